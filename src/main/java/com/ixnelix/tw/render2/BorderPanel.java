package com.ixnelix.tw.render2;

import com.ixnelix.tw.ViewHost;

import java.awt.Color;
import java.awt.Graphics;

/**
 * ImagePanel that outlines the host on every overlay paint. Pressed-and-hit uses pressedColor,
 * otherwise hit uses hoverColor, otherwise selected uses selectedColor, otherwise no outline.
 */
public class BorderPanel extends ImagePanel  {
    /**
     * Selected color
     */
    protected Color selectedColor = new Color(0,0,255);
    /**
     * Pressed color
     */
    protected Color pressedColor = new Color(255,0,0);
    /**
     * Hover color
     */
    protected Color hoverColor = new Color(255,0,0);
    /**
     * Current color
     */
    protected Color currentColor = null;

    /**
     * Construct decorator for specified component
     *
     * @param component Target view
     */
    public BorderPanel(ViewHost component) {
        super(component);
    }

    /**
     * Paint overlay
     *
     * @param g Graphics 2D
     */
    @Override
    public void paintOverlay(Graphics g) {
        // Update current color
        if (this.component.getLabel().isPressed() && this.component.getLabel().isHovered())
            this.currentColor = this.pressedColor;
        else if (this.component.getLabel().isHovered())
            this.currentColor = this.hoverColor;
        else if (this.component.getLabel().isSelected())
            this.currentColor = this.selectedColor;
        else
            this.currentColor = null;
        // Check current color
        if (this.currentColor != null) {
            g.setColor(this.currentColor);
            // Width and height minus 1 keep the one-pixel outline inside the bounds. Example: a
            // 100-wide host gets x 0 to 99.
            g.drawRect(0, 0, this.component.getBounds().width - 1, this.component.getBounds().height - 1);
        }
    }

    /**
     * Set selected color
     *
     * @param selectedColor New selected color
     */
    public void setSelectedColor(Color selectedColor) {
        // Null is accepted. In the state that picks it, no outline is drawn.
        this.selectedColor = selectedColor;
    }

    /**
     * Set pressed color
     *
     * @param pressedColor New pressed color
     */
    public void setPressedColor(Color pressedColor) {
        this.pressedColor = pressedColor;
    }

    /**
     * Set hover color
     *
     * @param hoverColor New hover color
     */
    public void setHoverColor(Color hoverColor) {
        this.hoverColor = hoverColor;
    }
}

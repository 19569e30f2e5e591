package com.ixnelix.tw.render2;

import com.ixnelix.tw.ViewHost;

import java.awt.Color;
import java.awt.Graphics;

/**
 * ImagePanel that outlines the host on every overlay paint. Pressed-and-hit uses activeColor,
 * otherwise hit uses focusColor, otherwise selected uses normalColor, otherwise no outline.
 */
public class BorderPanel extends ImagePanel  {
    /**
     * Normal color
     */
    protected Color normalColor = new Color(0,0,255);
    /**
     * Active color
     */
    protected Color activeColor = new Color(255,0,0);
    /**
     * Focus color
     */
    protected Color focusColor = new Color(255,0,0);
    /**
     * Current color
     */
    protected Color currentColor = null;

    /**
     * Construct decorator for specified component
     *
     * @param component Targe view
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
        if (this.component.getLabel().isHighlighted() && this.component.getLabel().isPressed())
            this.currentColor = this.activeColor;
        else if (this.component.getLabel().isPressed())
            this.currentColor = this.focusColor;
        else if (this.component.getLabel().isSelected())
            this.currentColor = this.normalColor;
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
     * Set normal color
     *
     * @param normalColor New normal color
     */
    public void setNormalColor(Color normalColor) {
        // Null is accepted. In the state that picks it, no outline is drawn.
        this.normalColor = normalColor;
    }

    /**
     * Set active color
     *
     * @param activeColor New active color
     */
    public void setActiveColor(Color activeColor) {
        this.activeColor = activeColor;
    }

    /**
     * Set focus color
     *
     * @param focusColor New focus color
     */
    public void setFocusColor(Color focusColor) {
        this.focusColor = focusColor;
    }
}

/*
 * Paints a control in layers: paintBackground calls paintForeground, which fills the whole bounds
 * with the control's background colour only when it is opaque, then paintChildren and
 * paintOverlay, both empty here for subclasses to override.
 */
package com.ixnelix.tw.render2;

import com.ixnelix.tw.Control;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/*
 * Component painter
 *
 */
public class ComponentPainter implements BorderDecorator {
    /**
     * Reference component
     */
    protected Control component = null;
    /**
     * Component margin
     */
    protected Insets margin = new Insets(0, 0, 0, 0);

    /**
     * Construct decorator for specified component
     *
     * @param component The component
     */
    public ComponentPainter(Control component) {
        // Save reference
        this.component = component;
    }

    /**
     * The order sets the stacking: the overlay is drawn last, so it sits above the fill and any
     * children.
     */
    @Override
    public void paintBackground(Graphics g) {
        // Paint foreground
        paintForeground(g);
        // Paint children
        paintChildren(g);
        // Paint overlay
        paintOverlay(g);
    }

    @Override
    public void paintForeground(Graphics g) {
        if (this.component.isOpaque()) {
            g.setColor(this.component.getBackground()); // 背景填充控件颜色
            g.fillRect(0, 0, this.component.getBounds().width, this.component.getBounds().height);
        }
    }

    public void paintChildren(Graphics g) {
        // Blank
    }

    @Override
    public void paintOverlay(Graphics g) {
        // Blank
    }

    /**
     * Returns null, so a caller that needs a size must get it elsewhere or from a subclass
     * override.
     */
    @Override
    public Dimension getPreferredSize() {
        // Blank
        return null;
    }

    @Override
    public Insets getInsets() {
        // Returns the stored Insets object itself, so a caller's changes to it affect this
        // painter.
        return this.margin;
    }

    public void setInsets(Insets margin) {
        this.margin = margin;
    }

    @Override
    public void destroyResource() {
        // Drops the control reference, so the paint methods that read it must not run after this.
        this.component = null;
    }
}

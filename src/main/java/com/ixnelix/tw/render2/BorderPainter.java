package com.ixnelix.tw.render2;

import com.ixnelix.tw.ControlHost;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Painter that draws a one-pixel border, black by default, over the host.
 */
public class BorderPainter extends ComponentPainter {
    /**
     * Border color
     */
    protected Color borderColor = Color.black;

    /**
     * Construct decorator for specified component
     *
     * @param host The component
     */
    public BorderPainter(ControlHost host) {
        // Construct super component
        super(host);
    }

    /**
     * Paint overlay
     *
     * @param g Graphics
     */
    @Override
    public void paintOverlay(Graphics g) {
        // Check border color
        if (this.borderColor == null)
            return;
        // Paint border
        g.setColor(this.borderColor);
        // Minus 1 keeps the border inside the bounds.
        g.drawRect(0, 0, this.component.getBounds().width - 1, this.component.getBounds().height - 1);
    }

    /**
     * Set border color
     *
     * @param color Border color
     */
    public void setBorderColor(Color color) {
        // Null is ignored and the current colour kept, so this setter cannot switch the border
        // off.
        if (color != null)
            this.borderColor = color;
    }
}

package com.ixnelix.tw.render2;

import com.ixnelix.tw.ViewHost;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Non-wrapping panel that clears to the host background whatever its opacity, then frames it in
 * black.
 */
public class FramePanel extends WrapTextPanel {
    /**
     * Construct decorator for specified component
     *
     * @param component Target view
     */
    public FramePanel(ViewHost component) {
        super(component, false);
    }

    /**
     * Paint foreground
     *
     * @param g Graphics 2D
     */
    @Override
    public void paintForeground(Graphics g) {
        // Check component
        if (this.component != null) {
            // Erase background
            g.setColor(this.component.getBackground());
            g.fillRect(0, 0, this.component.getBounds().width, this.component.getBounds().height);
        }
    }

    /**
     * Paint overlay
     *
     * @param g Graphics 2D
     */
    @Override
    public void paintOverlay(Graphics g) {
        // Draw black frame
        g.setColor(Color.black);
        // Minus 1 keeps the one-pixel frame inside the bounds.
        g.drawRect(0, 0, this.component.getBounds().width - 1, this.component.getBounds().height - 1);
    }
}

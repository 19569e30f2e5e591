/*
 * Hides the info overlay when a mouse press lands on a small square near its top-right corner, and
 * records every press as the overlay's drag origin, hit or miss.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.BufferedBasePanel;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Close button click handler on the info overlay.
 */
final class CloseButtonListener extends MouseAdapter {

    private final BufferedBasePanel infoOverlay;

    CloseButtonListener(BufferedBasePanel infoOverlay) {
        this.infoOverlay = infoOverlay;
    }

    public void mousePressed(MouseEvent e) {
        BufferedBasePanel.setDragOrigin(infoOverlay, e.getPoint());
        // For an overlay 200 wide, the square covers x 178 to 193 and y 5 to 20, which puts its
        // right edge 6 pixels in from the overlay's right edge.
        Rectangle rect = new Rectangle(infoOverlay.getBounds().width - 22, 5, 16, 16);
        if (rect.contains(BufferedBasePanel.getDragOrigin(infoOverlay))) {
            infoOverlay.setVisible(false);
        }
    }
}

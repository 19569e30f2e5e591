package com.ixnelix.viewer;

import com.ixnelix.tw.ViewHost;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Fires an action event on the panel when the mouse is released inside
 * its bounds.
 */
public final class ImageClickListener extends MouseAdapter {

    private final ViewHost imagePanel;

    public ImageClickListener(ViewHost imagePanel) {
        this.imagePanel = imagePanel;
    }

    public void mouseReleased(MouseEvent e) {
        // A release after dragging out of the panel fires nothing.
        if (e.getX() >= 0 &&
                e.getX() < imagePanel.getBounds().width &&
                e.getY() >= 0 &&
                e.getY() < imagePanel.getBounds().height) {
            // The event modifiers are passed through unchanged, and the command string is empty.
            imagePanel.fireAction(new ActionEvent(
                    imagePanel, ActionEvent.ACTION_PERFORMED, "", e.getModifiers()));
        }
    }
}

package com.ixnelix.viewer;

import com.ixnelix.tw.ViewHost;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Fires an action event on the button when the mouse is released inside
 * its bounds.
 */
public final class ImageClickListener extends MouseAdapter {

    private final ViewHost button;

    public ImageClickListener(ViewHost button) {
        this.button = button;
    }

    public void mouseReleased(MouseEvent e) {
        // A release after dragging out of the button fires nothing.
        if (e.getX() >= 0 &&
                e.getX() < button.getBounds().width &&
                e.getY() >= 0 &&
                e.getY() < button.getBounds().height) {
            // The event modifiers are passed through unchanged, and the command string is empty.
            button.fireAction(new ActionEvent(
                    button, ActionEvent.ACTION_PERFORMED, "", e.getModifiers()));
        }
    }
}

/*
 * Keeps a button state's hover and press flags in step with the mouse entering, leaving, pressing
 * and releasing, and on release passes the pointer position on only while the state reads as
 * active.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.ButtonState;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles hover, press, and click interactions for pressable buttons.
 */
final class PressableHoverListener extends MouseAdapter {

    private final ButtonState button;

    PressableHoverListener(ButtonState button) {
        this.button = button;
    }

    public void mouseEntered(MouseEvent e) {
        button.setHovered(true);
    }

    public void mouseExited(MouseEvent e) {
        button.setHovered(false);
    }

    public void mousePressed(MouseEvent e) {
        button.setPressed(true);
    }

    public void mouseReleased(MouseEvent e) {
        button.setPressed(false);
        // The pressed flag is cleared before this check, so it resets whether or not the point is
        // passed on.
        if (ButtonState.readActive(button)) {
            ButtonState.forwardHover(button, e.getPoint());
        }
    }
}

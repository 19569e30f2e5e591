/*
 * Each mouse callback writes one flag on the shared ButtonState. A release clears pressed and
 * then, if ButtonState.readActive reports the state active, passes the release point to
 * ButtonState.forwardHover.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.ButtonState;
import com.ixnelix.tw.Globals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Copies pointer activity into the component state: hovered while the pointer is inside,
 * pressed while a button is held.
 */
public final class ScrollBarMouseHandler extends MouseAdapter {
    final ButtonState buttonState;

    public ScrollBarMouseHandler(ButtonState buttonState) {
        this.buttonState = buttonState;
    }

    public void mouseEntered(MouseEvent event) {
        this.buttonState.setHovered(true);
    }

    public void mouseExited(MouseEvent event) {
        this.buttonState.setHovered(false);
    }

    public void mousePressed(MouseEvent event) {
        this.buttonState.setPressed(true);
    }

    public void mouseReleased(MouseEvent event) {
        boolean flag = Globals.enabled;
        // Pressed is cleared before the forward, so forwardHover sees the released state.
        this.buttonState.setPressed(false);
        ButtonState state = this.buttonState;
        if (!flag) {
            if (!ButtonState.readActive(state)) {
                return;
            }

            state = this.buttonState;
        }

        ButtonState.forwardHover(state, event.getPoint());
    }
}

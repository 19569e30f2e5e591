package com.ixnelix.viewer;

import com.ixnelix.tw.ButtonState;
import com.ixnelix.tw.Globals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Copies pointer activity into the component state: pressed while the pointer is inside,
 * highlighted while a button is held.
 */
public final class ScrollBarMouseHandler extends MouseAdapter {
    final ButtonState buttonState;

    public ScrollBarMouseHandler(ButtonState buttonState) {
        this.buttonState = buttonState;
    }

    public void mouseEntered(MouseEvent event) {
        this.buttonState.setPressed(true);
    }

    public void mouseExited(MouseEvent event) {
        this.buttonState.setPressed(false);
    }

    public void mousePressed(MouseEvent event) {
        this.buttonState.setHighlighted(true);
    }

    public void mouseReleased(MouseEvent event) {
        boolean flag = Globals.enabled;
        this.buttonState.setHighlighted(false);
        ButtonState state = this.buttonState;
        if (!flag) {
            // On release, hover is recomputed at the release point only for hoverable states.
            if (!ButtonState.readActive(state)) {
                return;
            }

            state = this.buttonState;
        }

        ButtonState.forwardHover(state, event.getPoint());
    }
}

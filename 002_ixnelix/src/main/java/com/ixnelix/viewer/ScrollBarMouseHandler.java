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
    final ButtonState scrollBar;

    public ScrollBarMouseHandler(ButtonState scrollBar) {
        this.scrollBar = scrollBar;
    }

    public void mouseEntered(MouseEvent event) {
        this.scrollBar.setPressed(true);
    }

    public void mouseExited(MouseEvent event) {
        this.scrollBar.setPressed(false);
    }

    public void mousePressed(MouseEvent event) {
        this.scrollBar.setHighlighted(true);
    }

    public void mouseReleased(MouseEvent event) {
        boolean flag = Globals.enabled;
        this.scrollBar.setHighlighted(false);
        ButtonState state = this.scrollBar;
        if (!flag) {
            // On release, hover is recomputed at the release point only for hoverable states.
            if (!ButtonState.readActive(state)) {
                return;
            }

            state = this.scrollBar;
        }

        ButtonState.forwardHover(state, event.getPoint());
    }
}

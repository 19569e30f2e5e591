package com.ixnelix.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Copies pointer activity into the component state: pressed while the pointer is inside,
 * highlighted while a button is held.
 */
final class ScrollBarMouseHandler extends MouseAdapter {
    final ComponentState scrollBar;

    ScrollBarMouseHandler(ComponentState scrollBar) {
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
        boolean flag = ActionButton.enabled2;
        this.scrollBar.setHighlighted(false);
        ComponentState state = this.scrollBar;
        if (!flag) {
            // On release, hover is recomputed at the release point only for hoverable states.
            if (!ComponentState.hoverableOf(state)) {
                return;
            }

            state = this.scrollBar;
        }

        ComponentState.updateHoverOf(state, event.getPoint());
    }
}

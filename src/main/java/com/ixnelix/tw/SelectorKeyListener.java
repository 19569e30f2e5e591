/*
 * Moves a list selection with the arrow keys and commits it with Enter. Up and Down step the
 * selected index by one through ListSelectionState.clampIndexOf, and Enter sets the focus index to
 * the clamped current selection.
 */
package com.ixnelix.tw;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SelectorKeyListener extends KeyAdapter {
    final ListSelectionState selector;

    SelectorKeyListener(ListSelectionState selector) {
        this.selector = selector;
    }

    public void keyPressed(KeyEvent keyEvent) {
        int code = keyEvent.getKeyCode();
        switch (code) {
        case KeyEvent.VK_UP:
            selector.setSelectedIndex(ListSelectionState.clampIndexOf(selector, selector.selectedIndex - 1));
            break;
        case KeyEvent.VK_DOWN:
            selector.setSelectedIndex(ListSelectionState.clampIndexOf(selector, selector.selectedIndex + 1));
            break;
        case KeyEvent.VK_ENTER:
            // Enter leaves the selection unchanged and only moves the focus index to it.
            selector.setFocusIndex(ListSelectionState.clampIndexOf(selector, selector.selectedIndex));
            break;
        }
    }
}

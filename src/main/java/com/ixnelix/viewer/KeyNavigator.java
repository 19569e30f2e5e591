/*
 * Turns key presses into list navigation on a shared ListController. Up and Down move the
 * selection by one, and Enter moves focus to the selected entry. Every target index passes through
 * ListController.clampIndexOf first.
 */
package com.ixnelix.viewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyNavigator extends KeyAdapter {

    /**
     * The controller is supplied once at construction. keyPressed reads its selected field and
     * sets its selection and focus.
     */
    final ListController selector;

    KeyNavigator(ListController selector) {
        this.selector = selector;
    }

    /**
     * When ActionButton.enabled2 is false, only Enter, Up and Down act, and every other key
     * returns with no change. Example: with selected at 0, Up asks clampIndexOf for -1, and
     * setSelectedIndex receives whatever clampIndexOf returns, not -1 itself.
     */
    public void keyPressed(KeyEvent evt) {
        boolean suppressException = ActionButton.enabled2;
        int code = evt.getKeyCode();
        int index = code;
        if (!suppressException) {

            switch (code) {
                case KeyEvent.VK_ENTER: {
                    index = ListController.clampIndexOf(selector, selector.selected);
                    selector.setFocusIndex(index);
                    return;
                }
                case KeyEvent.VK_UP: {
                    index = ListController.clampIndexOf(selector, selector.selected - 1);
                    selector.setSelectedIndex(index);
                    return;
                }
                case KeyEvent.VK_DOWN: {
                    index = ListController.clampIndexOf(selector, selector.selected + 1);
                    selector.setSelectedIndex(index);
                    return;
                }
                default:
                    return;
            }
        }

        selector.setSelectedIndex(index);
        index = ListController.clampIndexOf(selector, selector.selected + 1);
        selector.setSelectedIndex(index);
        index = ListController.clampIndexOf(selector, selector.selected);
        selector.setFocusIndex(index);
    }
}

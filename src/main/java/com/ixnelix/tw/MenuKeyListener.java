/*
 * Turns arrow and Enter key presses into menu actions. Up and Down move the selected index of the
 * host list's model by one, and Enter fires an ACTION_PERFORMED event whose source is the host.
 */
package com.ixnelix.tw;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class MenuKeyListener extends KeyAdapter {
    final ControlHost menu;

    MenuKeyListener(ControlHost menu) {
        this.menu = menu;
    }

    public void keyPressed(KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
        case KeyEvent.VK_UP:
            // The index is raised or lowered by one and handed to the model without clamping, so
            // keeping it inside the list is left to the model.
            menu.list.getModel().setSelectedIndex(menu.list.getModel().getSelectedIndex() - 1);
            break;
        case KeyEvent.VK_DOWN:
            menu.list.getModel().setSelectedIndex(menu.list.getModel().getSelectedIndex() + 1);
            break;
        case KeyEvent.VK_ENTER:
            menu.fireActionEvent(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, ""));
            break;
        }
    }
}

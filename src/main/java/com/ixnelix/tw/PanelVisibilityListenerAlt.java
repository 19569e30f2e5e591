/*
 * Flips panel visibility on each action by passing the opposite of the popup's current visibility
 * to setPanelVisible.
 */
package com.ixnelix.tw;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelVisibilityListenerAlt
        implements ActionListener {
    final ControlHost owner;

    PanelVisibilityListenerAlt(ControlHost owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.setPanelVisible(!owner.popup.isVisible());
    }
}

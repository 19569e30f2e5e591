/*
 * Re-fires any action it receives as a new ACTION_PERFORMED event, with the owning Selection as
 * source and an empty command string.
 */
package com.ixnelix.tw;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardActionListener
        implements ActionListener {
    final Selection owner;

    ForwardActionListener(Selection owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.fireAction(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED, ""));
    }
}

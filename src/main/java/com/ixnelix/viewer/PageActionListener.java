/*
 * Forwards a fixed command string to the viewer held by a Scene whenever its action fires,
 * ignoring the event itself.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageActionListener implements ActionListener {

    public String command;

    final Scene owner;

    public PageActionListener(final Scene owner, final String command) {
        this.owner = owner;
        this.command = null;
        this.command = command;
    }

    public void actionPerformed(ActionEvent e) {
        // The scene's viewer field is read at fire time, so it must still be set.
        owner.viewer.handleAction(command);
    }

}

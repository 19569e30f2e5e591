/*
 * Forwards a fixed command string to the viewer of a ViewerLayoutBuilder whenever its action
 * fires, ignoring the event's contents.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelActionListener implements ActionListener {

    public String command;

    final ViewerLayoutBuilder owner;


    public ChannelActionListener(final ViewerLayoutBuilder owner, final String command) {
        this.owner = owner;
        this.command = null;
        this.command = command;
    }

    public void actionPerformed(ActionEvent e) {
        // The viewer is looked up at each event rather than stored in this listener.
        ViewerLayoutBuilder.getViewer(owner).handleAction(command);
    }
}

package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelActionListener implements ActionListener {

    public String resourceName;

    final ViewerLayoutBuilder owner;


    public ChannelActionListener(final ViewerLayoutBuilder owner, final String resourceName) {
        this.owner = owner;
        this.resourceName = null;
        this.resourceName = resourceName;
    }

    public void actionPerformed(ActionEvent e) {
        ViewerLayoutBuilder.getViewer(owner).handleAction(resourceName);
    }
}

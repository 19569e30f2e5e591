package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageActionListener implements ActionListener {

    public String resourceName;

    final Scene owner;

    public PageActionListener(final Scene owner, final String resourceName) {
        this.owner = owner;
        this.resourceName = null;
        this.resourceName = resourceName;
    }

    public void actionPerformed(ActionEvent e) {
        owner.viewer.handleAction(resourceName);
    }

}

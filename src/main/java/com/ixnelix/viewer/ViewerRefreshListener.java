/*
 * Asks its TWViewer to refresh on every action event, ignoring the event itself.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ixnelix.tw.TWViewer;

final class ViewerRefreshListener implements ActionListener {

    final TWViewer viewer;

    ViewerRefreshListener(TWViewer applet) {
        super();
        viewer = applet;
    }

    public void actionPerformed(ActionEvent event) {
        viewer.refresh();
    }
}

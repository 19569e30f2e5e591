package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ixnelix.tw.TWViewer;

final class ViewerRefreshListener implements ActionListener {

    final TWViewer viewer;

    ViewerRefreshListener(TWViewer viewer1) {
        super();
        viewer = viewer1;
    }

    public void actionPerformed(ActionEvent actionevent) {
        viewer.refresh();
    }
}

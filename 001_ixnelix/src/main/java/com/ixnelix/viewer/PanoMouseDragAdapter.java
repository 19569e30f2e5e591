package com.ixnelix.viewer;

import com.ixnelix.tw.PanoViewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class PanoMouseDragAdapter extends MouseMotionAdapter
{
    final PanoViewer controller;

    PanoMouseDragAdapter(final PanoViewer controller) {
        this.controller = controller;
    }
    
    /**
     * Each drag overwrites the tracked position in the tracker also set on press.
     */
    public void mouseDragged(final MouseEvent event) {
        this.controller.pointer.gotoClickedPoint(event.getX(), event.getY());
    }
}

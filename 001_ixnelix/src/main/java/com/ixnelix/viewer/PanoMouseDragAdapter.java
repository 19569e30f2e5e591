package com.ixnelix.viewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class PanoMouseDragAdapter extends MouseMotionAdapter
{
    final PanoController controller;

    PanoMouseDragAdapter(final PanoController controller) {
        this.controller = controller;
    }
    
    /**
     * Each drag overwrites the tracked position in the tracker also set on press.
     */
    public void mouseDragged(final MouseEvent event) {
        this.controller.mouseTracker.updatePosition(event.getX(), event.getY());
    }
}

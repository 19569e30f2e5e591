package com.ixnelix.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanoMousePressAdapter extends MouseAdapter
{
    final PanoController controller;

    PanoMousePressAdapter(final PanoController controller) {
        this.controller = controller;
    }
    
    /**
     * Stores the press position in the same tracker that drag events update.
     */
    public void mousePressed(final MouseEvent event) {
        this.controller.mouseTracker.updatePosition(event.getX(), event.getY());
    }
}

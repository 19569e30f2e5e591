/*
 * Forwards every mouse drag to the viewer's mapPainter by passing the pointer's x and y, relative
 * to the listened component, to gotoClickedPoint.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.PanoViewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class PanoMouseDragAdapter extends MouseMotionAdapter
{
    final PanoViewer mapPanel;

    PanoMouseDragAdapter(final PanoViewer mapPanel) {
        this.mapPanel = mapPanel;
    }
    
    /**
     * This fires again and again while the button is held, so the target point follows the pointer
     * through the drag.
     */
    public void mouseDragged(final MouseEvent event) {
        this.mapPanel.mapPainter.gotoClickedPoint(event.getX(), event.getY());
    }
}

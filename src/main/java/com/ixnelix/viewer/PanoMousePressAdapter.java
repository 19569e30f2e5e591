/*
 * Sends the point of each mouse press to the viewer's mapPainter through gotoClickedPoint, using
 * coordinates relative to the listened component.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.PanoViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanoMousePressAdapter extends MouseAdapter
{
    final PanoViewer mapPanel;

    PanoMousePressAdapter(final PanoViewer mapPanel) {
        this.mapPanel = mapPanel;
    }
    
    /**
     * This uses the same call as the drag adapter, so a press and the drag after it are handled
     * the same way.
     */
    public void mousePressed(final MouseEvent event) {
        this.mapPanel.mapPainter.gotoClickedPoint(event.getX(), event.getY());
    }
}

/*
 * While the mouse is dragged, each move passes the pointer position to the viewer's
 * mapPainter.gotoClickedPoint, so click handling repeats along the drag.
 */
package com.ixnelix.tw;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DragPanListener extends MouseMotionAdapter {

   final PanoViewer viewer;

   DragPanListener(PanoViewer viewer) {
      this.viewer = viewer;
   }

   public void mouseDragged(MouseEvent event) {
      this.viewer.mapPainter.gotoClickedPoint(event.getX(), event.getY());
   }
}

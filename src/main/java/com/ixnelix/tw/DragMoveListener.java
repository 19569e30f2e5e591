/*
 * Moves a panel along with the mouse. Each drag event shifts the panel by the pointer's offset
 * from the drag origin recorded for that panel, so the grabbed point stays under the cursor.
 */
package com.ixnelix.tw;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DragMoveListener extends MouseMotionAdapter {
   final BufferedBasePanel panel;

    DragMoveListener(BufferedBasePanel panel) {
      this.panel = panel;
   }

    public void mouseDragged(MouseEvent event) {
      Point location = this.panel.getLocation();
      Point point = event.getPoint();
      // For example, a panel at (100,50) with origin (10,10) and the pointer at (15,12) in panel
      // coordinates moves to (105,52).
      this.panel.setLocation(location.x + point.x - BufferedBasePanel.getDragOrigin(this.panel).x, location.y + point.y - BufferedBasePanel.getDragOrigin(this.panel).y);
   }
}

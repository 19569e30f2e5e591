package com.ixnelix.tw;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DragMoveListener extends MouseMotionAdapter {
   final BasePanel panel;

    DragMoveListener(BasePanel panel) {
      this.panel = panel;
   }

    public void mouseDragged(MouseEvent event) {
      Point location = this.panel.getLocation();
      Point point = event.getPoint();
      this.panel.setLocation(location.x + point.x - BasePanel.getDragOrigin(this.panel).x, location.y + point.y - BasePanel.getDragOrigin(this.panel).y);
   }
}

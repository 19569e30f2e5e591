/*
 * Records where a mouse press lands on a ScrollBar, giving ScrollbarDragListener the start point
 * it measures thumb movement from.
 */
package com.ixnelix.tw;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DragStartListener extends MouseAdapter {

   final ScrollBar owner;

   DragStartListener(ScrollBar owner) {
      this.owner = owner;
   }

   public void mousePressed(MouseEvent event) {
      ScrollBar.setDragStart(this.owner, event.getPoint());
   }
}

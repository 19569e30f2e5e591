/*
 * Maps mouse events on a list to row indices through ListSelectionState.computeRow. Entering sets
 * the selected row, exiting resets it to -1, pressing calls selectIndex and releasing sets the
 * focus row. The row is computed again on release, so a press and a release on different rows
 * affect different indices.
 */
package com.ixnelix.tw;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HotspotMouseListener extends MouseAdapter {

   final ListSelectionState owner;

   HotspotMouseListener(ListSelectionState owner) {
      this.owner = owner;
   }

   public void mouseEntered(MouseEvent event) {
      int row = ListSelectionState.computeRow(this.owner, event.getPoint());
      this.owner.setSelectedIndex(row);
   }

   public void mouseExited(MouseEvent event) {
      this.owner.setSelectedIndex(-1);
   }

   public void mousePressed(MouseEvent event) {
      int row = ListSelectionState.computeRow(this.owner, event.getPoint());
      this.owner.selectIndex(row);
   }

   public void mouseReleased(MouseEvent event) {
      int row = ListSelectionState.computeRow(this.owner, event.getPoint());
      this.owner.setFocusIndex(row);
   }
}

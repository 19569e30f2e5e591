/*
 * Turns a thumb drag into a ScrollBar value. The drag distance from the recorded start is added to
 * the thumb's current offset, then scaled by the free track length into the min..max range.
 * setValue then applies the value read back from the bar. Bars whose max does not exceed min
 * ignore drags.
 */
package com.ixnelix.tw;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ScrollbarDragListener extends MouseMotionAdapter {

   final ScrollBar owner;

   ScrollbarDragListener(ScrollBar owner) {
      this.owner = owner;
   }

   public void mouseDragged(MouseEvent event) {
      int counter = Globals.counter;
      // max is used only for the empty-range test and is then overwritten; track and offset come
      // from the orientation branch.
      int max = ScrollBar.getMax(this.owner);
      if(counter == 0) {
         if(max <= ScrollBar.getMin(this.owner)) {
            return;
         }
         max = 1;
      }

      int track = max;
      int offset = 1;
      ScrollBar bar = this.owner;
      if(counter == 0) {
         int delta;
         switch(bar.orientation) {
         case Codes.VERTICAL:
            delta = event.getY() - ScrollBar.getDragStart(this.owner).y;
            // track is how far the thumb can travel, and offset is its dragged position. For
            // example, a 250 px bar with a 50 px thumb gives a track of 200; with offset 50, min 0
            // and max 100, the value becomes 0 + 50/200*100 = 25, and the cast to double keeps
            // that ratio from truncating to 0.
            track = this.owner.getBounds().height - this.owner.thumb.getBounds().height;
            offset = this.owner.thumb.getBounds().y + delta;
            break;
         case Codes.HORIZONTAL:
            {
               int deltaX = event.getX() - ScrollBar.getDragStart(this.owner).x;
               track = this.owner.getBounds().width - this.owner.thumb.getBounds().width;
               offset = this.owner.thumb.getBounds().x + deltaX;
               if(counter != 0) {
                  delta = event.getY() - ScrollBar.getDragStart(this.owner).y;
                  track = this.owner.getBounds().height - this.owner.thumb.getBounds().height;
                  offset = this.owner.thumb.getBounds().y + delta;
               }
               break;
            }
         default:
            break;
         }

         // map the thumb position onto the value range
         ScrollBar.setCurrent(this.owner, ScrollBar.getMin(this.owner) + (double)offset / track * (ScrollBar.getMax(this.owner) - ScrollBar.getMin(this.owner)));
         bar = this.owner;
      }

      bar.setValue(ScrollBar.getValue(this.owner));
   }
}

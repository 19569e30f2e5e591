/*
 * On each mouse move over a Control, asks the control's ComponentWatcher to show the control's tip
 * at the pointer. When the control has no watcher, the move is ignored.
 */
package com.ixnelix.tw;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class HoverTrackListener extends MouseMotionAdapter {

   final Control owner;

   HoverTrackListener(Control owner) {
      this.owner = owner;
   }

   public void mouseMoved(MouseEvent event) {
      ComponentWatcher watcher = Control.getWatcher(this.owner);
      if(Globals.counter == 0) {
         if(watcher == null) {
            return;
         }
         watcher = Control.getWatcher(this.owner);
      }
      watcher.show(this.owner, this.owner.tip, event.getX(), event.getY());
   }
}

package com.ixnelix.tw;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class HoverTrackListener extends MouseMotionAdapter {

   final Control owner;

   HoverTrackListener(Control owner) {
      this.owner = owner;
   }

   public void mouseMoved(MouseEvent event) {
      ComponentWatcher watcher = Control.getListener(this.owner);
      if(Globals.counter == 0) {
         if(watcher == null) {
            return;
         }
         watcher = Control.getListener(this.owner);
      }
      watcher.show(this.owner, this.owner.parentPanel, event.getX(), event.getY());
   }
}

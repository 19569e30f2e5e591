/*
 * Follows the same hover pattern for a TWViewer. Each mouse move asks the viewer's
 * ComponentWatcher to show at the pointer with a null tip, and returns early when the viewer has
 * no watcher.
 */
package com.ixnelix.tw;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class MoveTrackListener extends MouseMotionAdapter {

   final TWViewer viewer;

   MoveTrackListener(TWViewer viewer) {
      this.viewer = viewer;
   }

   public void mouseMoved(MouseEvent event) {
      ComponentWatcher watcher = TWViewer.getWatcher(this.viewer);
      if(Globals.counter == 0) {
         if(watcher == null) {
            return;
         }
         watcher = TWViewer.getWatcher(this.viewer);
      }
      watcher.show(this.viewer, null, event.getX(), event.getY());
   }
}

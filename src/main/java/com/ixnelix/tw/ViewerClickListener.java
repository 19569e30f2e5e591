/*
 * Closes the viewer's popup on every press. On release, opens it at the pointer when the release
 * is the platform popup trigger or carries the third-button modifier. Checking both covers
 * platforms where AWT reports the popup trigger on press rather than on release.
 */
package com.ixnelix.tw;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ViewerClickListener extends MouseAdapter {

   final TWViewer viewer;

   ViewerClickListener(TWViewer viewer) {
      this.viewer = viewer;
   }

   public void mousePressed(MouseEvent event) {
      this.viewer.setPopupShown(false);
   }

   public void mouseReleased(MouseEvent event) {
      int popupTrigger = event.isPopupTrigger() ? 1 : 0;
      if(Globals.counter == 0) {
         if(popupTrigger != 0) {
            this.viewer.showPopup(this.viewer, event.getX(), event.getY());
            return;
         }
         // popupTrigger is reused to hold the masked modifier bits, which equal BUTTON3_MASK only
         // when the third button is down.
         popupTrigger = event.getModifiers() & InputEvent.BUTTON3_MASK;
      }

      if(popupTrigger != InputEvent.BUTTON3_MASK) {
         return;
      }
      this.viewer.showPopup(this.viewer, event.getX(), event.getY());
   }
}

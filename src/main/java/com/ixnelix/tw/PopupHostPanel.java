/*
 * Hosts one Control as a popup panel. setContent stores the control, and showAt adds it, sizes the
 * panel to the control's preferred size and places it at the requested point. showAt shifts the
 * panel left or up when it would pass the right or bottom edge of the given area. Every hide
 * shrinks the panel to 1x1, a press on it goes to HidePopupOnPress, and destroyResource only drops
 * the content reference.
 */
package com.ixnelix.tw;

import com.ixnelix.viewer.HidePopupOnPress;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;

 public class PopupHostPanel extends Panel {

   private Control content = null;


   public PopupHostPanel() {
      // A 1x1 GridLayout makes the single content control fill the whole panel.
      this.setLayout(new GridLayout(1, 1));
      this.addMouseListener(new HidePopupOnPress(this));
   }

   /**
    * A null content hides the panel at once. A non-null content is only stored and is not
    * displayed until showAt runs.
    */
   public void setContent(Control content) {
      if(Globals.counter == 0) {
         this.content = content;
         if(content != null) {
            return;
         }
      }
      this.setVisible(false);
   }

   public void showAt(boolean visible, int x, int y, Rectangle area) {
      int counter = Globals.counter;
      if(this.content != null && area != null) {
         // Earlier children are removed so that only the current content is shown. The panel is
         // parked at (-100,-100) before it is sized and moved to its final position.
         this.removeAll();
         this.setLocation(-100, -100);
         this.setVisible(visible);
         Dimension size = null;
         Control current = this.content;
         if(counter == 0) {
            if(current != null) {
               this.add(this.content, xorDecodeText(""));
               current = this.content;
               size = current.getPreferredSize();
               this.setSize(size);
               this.doLayout();
            }
         } else {
            size = current.getPreferredSize();
            this.setSize(size);
            this.doLayout();
         }

         if(size != null) {
            // keep the popup inside the given area
            int edge = x + size.width;
            int limit = area.width;
            if(counter == 0) {
               // For example, x=300, width 120 and area width 400 give an edge of 420, which is
               // past 400, so x becomes 180 and the popup opens to the left of the point.
               if(edge > limit) {
                  x -= size.width;
               }
               edge = y + size.height;
               limit = area.height;
            }

            if(counter == 0) {
               // Flipping upward puts the top above y by the popup height plus twice
               // ComponentWatcher.frameDelay. For example, y=350, height 80 and frameDelay 5 give
               // y=260.
               if(edge > limit) {
                  edge = y;
                  limit = size.height + ComponentWatcher.frameDelay + ComponentWatcher.frameDelay;
                  y = edge - limit;
               }
            } else {
               y = edge - limit;
            }

            this.setLocation(x, y);
         }

         this.repaint();
         if(counter == 0) {
            return;
         }
      }

      // This is reached when there is no content or no area. A hide request is still carried out,
      // while a show request does nothing.
      if(!visible) {
         this.setVisible(visible);
      }
   }

    /**
     * Every hide also collapses the panel to 1x1, so a hidden popup keeps no earlier size.
     */
    public void setVisible(boolean visible) {
      if(!visible) {
         this.setSize(1, 1);
      }

      super.setVisible(visible);
   }

   public void destroyResource() {
      this.content = null;
   }

    // reverses the XOR obfuscation of string literals
    private static String xorDecodeText(String text) {
      char[] chars = text.toCharArray();
      int length = chars.length;
      int index = 0;
      int checkBounds;
      if(length == 1) {
         checkBounds = 0;
      } else {
         checkBounds = 1;
      }

      while(true) {
         if(checkBounds != 0) {
            if(index >= length) {
               return new String(chars);
            }
            checkBounds = 0;
            continue;
         }

         char[] target = chars;
         int position = index;
         while(true) {
            char c = target[position];
            int key;
            // The key depends only on the index modulo 5, so characters 0, 5, 10 and so on all
            // share one key.
            switch(index % 5) {
            case 0:
               key = 12;
               break;
            case 1:
               key = 70;
               break;
            case 2:
               key = 123;
               break;
            case 3:
               key = 67;
               break;
            default:
               key = 1;
               break;
            }

            target[position] = (char)(c ^ key);
            index++;
            if(length != 0) {
               checkBounds = 1;
               break;
            }
            target = chars;
            position = length;
         }
      }
   }
}

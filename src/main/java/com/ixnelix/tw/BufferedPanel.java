/*
 * Double-buffered popup panel owned by a ControlHost. paint renders the child components into an
 * offscreen image the size of the panel and copies it to the screen, and rebuilds the image when
 * the size changes.
 */
package com.ixnelix.tw;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

 class BufferedPanel extends Panel {

   final ControlHost owner;
   private Image image = null;
   private Graphics graphics = null;


   BufferedPanel(ControlHost owner) {
      this.owner = owner;
   }

   /**
    * Releases the buffer's Graphics and image. When nothing is allocated and Globals.counter is 0,
    * it returns at once.
    */
   public void disposeBuffer() {
      Graphics current = this.graphics;
      if(Globals.counter == 0) {
         if(current == null) {
            return;
         }
         current = this.graphics;
      }
      current.dispose();
      this.graphics = null;
      this.image = null;
   }

   public void update(Graphics g) {
      this.paint(g);
   }

   public void paint(Graphics g) {
      int counter = Globals.counter;
      if(counter == 0) {
         if(this.image == null || this.image.getWidth(this) != this.getBounds().width || this.image.getHeight(this) != this.getBounds().height) {
            Rectangle bounds = this.getBounds();
            int width = bounds.width;
            if(counter != 0) {
               return;
            }
            // A new buffer is made only when both sides are positive, so a zero-size panel keeps
            // its old buffer.
            if(width > 0) {
               int height = bounds.height;
               if(counter != 0) {
                  return;
               }
               if(height > 0) {
                  if(this.image != null) {
                     this.graphics.dispose();
                  }
                  this.image = this.createImage(bounds.width, bounds.height);
                  this.graphics = this.image.getGraphics();
               }
            }
         }
      }

      // Children are painted onto the buffer, which is then copied at the panel's origin.
      super.paint(this.graphics);
      g.drawImage(this.image, 0, 0, this);
   }
}

/*
 * Double-buffers a BufferedBasePanel. paint draws the superclass output into an offscreen image
 * the size of the panel, then copies that image to the screen in one drawImage call. The image is
 * rebuilt whenever the panel bounds change. destroyResource releases the image after the
 * superclass cleanup.
 */
package com.ixnelix.tw;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

class BufferedPanelSubclass extends BufferedBasePanel {

	final Panel owner;
   private Image buffer = null;
   private Graphics bufferGraphics = null;


    /**
     * Calling paint directly skips the default background clear that update would do, so no blank
     * frame shows before the buffered image is drawn.
     */
    public void update(Graphics g) {
      this.paint(g);
   }

   public void paint(Graphics g) {
      if(Globals.counter == 0) {
         // For example, a resize from 200x100 to 250x100 fails the width test, so the old Graphics
         // is disposed and a new 250x100 image replaces it.
         if(this.buffer == null || this.buffer.getWidth(this) != this.getBounds().width || this.buffer.getHeight(this) != this.getBounds().height) {
            Rectangle bounds = this.getBounds();
            if(this.buffer != null) {
               this.bufferGraphics.dispose();
            }
            this.buffer = this.createImage(bounds.width, bounds.height);
            this.bufferGraphics = this.buffer.getGraphics();
         }
      }

      // The superclass paints onto the offscreen Graphics, not the screen, so the visible copy
      // changes only at the drawImage below.
      super.paint(this.bufferGraphics);
      g.drawImage(this.buffer, 0, 0, this);
   }

   BufferedPanelSubclass(Panel owner) {
	   this.owner = owner;
   }

    /**
     * The Graphics is disposed before both references are cleared. Any exception here is
     * swallowed, so the superclass cleanup that already ran is not undone.
     */
    public void destroyResource() {
      super.destroyResource();
      try {
    	  if (this.buffer != null) {
    		  this.bufferGraphics.dispose();
    		  this.bufferGraphics = null;
    		  this.buffer = null;
    	  }
      } catch (Exception e) {
      }
   }
}

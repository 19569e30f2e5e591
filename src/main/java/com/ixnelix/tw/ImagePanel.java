/*
 * Paints the set image at offset 15,30 over a buffered panel and asks for a size 30 wider and 40
 * taller than that image, or 30x40 when Globals.counter is 0 and no image is set.
 */
package com.ixnelix.tw;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ImagePanel extends BufferedBasePanel {

   Image image = null;


   public void paintOverlay(Graphics g) {
		if (this.image != null) {
			g.drawImage(this.image, 15, 30, this);
		}
   }

   public void setImage(Image image) {
      this.image = image;
   }

   public Dimension getPreferredSize() {
      Image current = this.image;
      if (Globals.counter == 0) {
         if (current == null) {
            return new Dimension(30, 40);
         }
         // Blocks until the image is loaded, so its width and height are known.
         ImageUtils.waitForImage(this.image);
         current = this.image;
      }

      int width = current.getWidth(this);
      int height = this.image.getHeight(this);
      return new Dimension(width + 30, height + 40);
   }
}

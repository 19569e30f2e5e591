package com.ixnelix.tw;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

class BufferedPanelSubclass extends BufferedBasePanel {

	final Panel owner;
   private Image image2 = null;
   private Graphics graphics2 = null;


    public void update(Graphics g) {
      this.paint(g);
   }

   public void paint(Graphics g) {
      if(Globals.counter == 0) {
         if(this.image2 == null || this.image2.getWidth(this) != this.getBounds().width || this.image2.getHeight(this) != this.getBounds().height) {
            Rectangle bounds = this.getBounds();
            if(this.image2 != null) {
               this.graphics2.dispose();
            }
            this.image2 = this.createImage(bounds.width, bounds.height);
            this.graphics2 = this.image2.getGraphics();
         }
      }

      super.paint(this.graphics2);
      g.drawImage(this.image2, 0, 0, this);
   }

   BufferedPanelSubclass(Panel owner) {
	   this.owner = owner;
   }

    public void destroyResource() {
      super.destroyResource();
      try {
    	  if (this.image2 != null) {
    		  this.graphics2.dispose();
    		  this.graphics2 = null;
    		  this.image2 = null;
    	  }
      } catch (Exception e) {
      }
   }
}

/*
 * Double-buffered AWT panel. paint draws an underlay, an overlay, the child components and a
 * border into an offscreen image that matches the panel's bounds, then copies it to the screen in
 * one step. Subclasses override the empty paint hooks. The text and tip setters are empty
 * implementations of TextRenderer, and each panel stores its own drag origin for other code to
 * read and write.
 */
package com.ixnelix.tw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

public class BufferedBasePanel extends Panel implements TextRenderer {
  private Image image = null;
  private Graphics graphics = null;
  protected Color borderColor = null;
  private Point dragOrigin = null;

    /**
     * Skips the default clearing of the background, so the buffered image is copied without
     * flicker.
     */
    public void update(Graphics g) {
      this.paint(g);
   }

   public void paint(Graphics g) {
      if(Globals.counter == 0) {
         // The buffer is rebuilt whenever its size differs from the bounds, for example after a
         // resize from 200x100 to 300x100, and the old Graphics is disposed first.
         if(this.image == null || this.image.getWidth(this) != this.getBounds().width || this.image.getHeight(this) != this.getBounds().height) {
            if(this.image != null) {
               this.graphics.dispose();
            }
            this.image = this.createImage(this.getBounds().width, this.getBounds().height);
            this.graphics = this.image.getGraphics();
         }
         this.paintUnderlay(this.graphics);
         this.paintOverlay(this.graphics);
         super.paint(this.graphics);
      }

      // The border is drawn on the buffer, not on g, so it ends up in the copied image.
      this.drawBorder(this.graphics);
      g.drawImage(this.image, 0, 0, this);
   }

    public void paintUnderlay(Graphics g) {
   }

    public void drawBorder(Graphics g) {
      if(Globals.counter == 0) {
         if(this.borderColor == null) {
            return;
         }
         this.graphics.setColor(this.borderColor);
      }

      Rectangle bounds = this.getBounds();
      this.graphics.drawRect(0, 0, bounds.width - 1, bounds.height - 1);
   }

    public void paintOverlay(Graphics g) {
   }

    public void setBorderColor(Color color) {
      this.borderColor = color;
   }

    public void setText(String text) {
   }

    public void setTextWithColor(String text, Color color) {
   }

    public void setTextWithColors(String text, Color textColor, Color backgroundColor) {
   }

    public void setTip(Control tip) {
   }

    public void setWatcher(ComponentWatcher watcher) {
   }

    /**
     * Frees the buffer, and the next paint with Globals.counter at 0 creates a new one.
     */
    public void destroyResource() {
      if(this.image != null) {
         this.graphics.dispose();
         this.graphics = null;
         this.image = null;
      }

   }

    public static Point getDragOrigin(BufferedBasePanel panel) {
      return panel.dragOrigin;
   }

    public static void setDragOrigin(BufferedBasePanel panel, Point origin) {
      panel.dragOrigin = origin;
   }
}

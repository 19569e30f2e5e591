/*
 * A BufferedBasePanel overlay that draws one text string, produced by xorDecode, in the color
 * given at construction. The string is decoded again on every paint and drawn at a fixed position.
 */
package com.ixnelix.tw;

import java.awt.Color;
import java.awt.Graphics;

final class TextLabelPanel extends BufferedBasePanel {

    final TWViewer viewer;
   private final Color color;

   TextLabelPanel(TWViewer viewer, Color color) {
      this.viewer = viewer;
      this.color = color;
   }

	/**
	 * drawString takes a baseline, so the glyphs sit above y=50, starting 20 px in from the left
	 * edge.
	 */
	public void paintOverlay(Graphics g) {
		g.setColor(this.color);
		g.drawString(xorDecode(""), 20, 50);
	}

    // reverses the XOR obfuscation of string literals
    private static String xorDecode(String text) {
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
            // For example, the seventh character, at index 6, takes the key from case 1.
            switch(index % 5) {
            case 0:
               key = 68;
               break;
            case 1:
               key = 100;
               break;
            case 2:
               key = 74;
               break;
            case 3:
               key = 102;
               break;
            default:
               key = 75;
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

package com.ixnelix.tw.render2;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Painter for text
 */
public class TextPainter {
  /**
   * Normal text color
   */
  protected Color textColor = Color.black;

  /**
   * Highlight text color
   */
  protected Color highlightColor = new Color(0x800080);

  /**
   * Alert text color
   */
  protected Color alertColor = new Color(0xff0000);

  /**
   * Text color setting
   * @param c Color Normal text color
   */
  public void setTextColor(Color c) {
    // A null argument is ignored and the previous color stays.
    if (c != null)
      textColor = c;
  }

  /**
   * Highlighted text color setting
   * @param c Color Highlighted text color
   */
  public void setHighlightColor(Color c) {
    if (c != null)
      highlightColor = c;
  }

  /**
   * Alert text color setting
   * @param c Color Alert text color
   */
  public void setAlertColor(Color c) {
    if (c != null)
      alertColor = c;
  }

  /**
   * Draw text
   * @param g: Graphic context
   */
  public void drawText(Graphics g, Object text, boolean focused,
                       boolean selected, boolean chosen, int x,
                       int rowTop, int fontHeight,
                       int rowHeight, int ascent, int yOffset,
                       int descent) {

      // When this flag is 0, colors apply in this order: chosen, then focused, then
      // selected as alert, then normal. When it is nonzero, every path ends in textColor.
      int i=Decorator.flag;

    // Text
    String label = text.toString();

    // Determine color based on calculation result
    boolean state = chosen;
    if (i == 0) {
      if (state) {
        g.setColor(highlightColor);
        if (i == 0) {
          g.drawString(label, x,
                       rowTop + (rowHeight + ascent - descent) / 2 -
                       yOffset);
          return;
        }
      }
      state = focused;
    }
    if (i == 0) {
      if (state) {
        g.setColor(highlightColor);
        if (i == 0) {
          g.drawString(label, x,
                       rowTop + (rowHeight + ascent - descent) / 2 -
                       yOffset);
          return;
        }
      }
      state = selected;
    }
    if (state) {
      g.setColor(alertColor);
      if (i != 0) {
        g.setColor(textColor);
      }
    } else {
      g.setColor(textColor);
    }

    // Example: rowTop 10, rowHeight 20, ascent 14, descent 4, yOffset 2 gives 10 +
    // 30/2 - 2 = 23.
    g.drawString(label, x,
                 rowTop + (rowHeight + ascent - descent) / 2 -
                 yOffset);
  }
}

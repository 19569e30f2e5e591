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
  public void drawText(Graphics g, Object text, boolean selected,
                       boolean lastSelected, boolean highlight, int textOffsetX,
                       int y0, int fontHeight,
                       int xArrayOffset, int divWidthArray, int m_optionId,
                       int m_yOffeset) {

      // When this flag is 0, colors apply in this order: highlight, then selected, then
      // lastSelected as alert, then normal. When it is nonzero, every path ends in textColor.
      int i=Decorator.flag;

    // Text
    String s = text.toString();

    // Determine color based on calculation result
    boolean state = highlight;
    if (i == 0) {
      if (state) {
        g.setColor(highlightColor);
        if (i == 0) {
          g.drawString(s, textOffsetX,
                       y0 + (xArrayOffset + divWidthArray - m_yOffeset) / 2 -
                       m_optionId);
          return;
        }
      }
      state = selected;
    }
    if (i == 0) {
      if (state) {
        g.setColor(highlightColor);
        if (i == 0) {
          g.drawString(s, textOffsetX,
                       y0 + (xArrayOffset + divWidthArray - m_yOffeset) / 2 -
                       m_optionId);
          return;
        }
      }
      state = lastSelected;
    }
    if (state) {
      g.setColor(alertColor);
      if (i != 0) {
        g.setColor(textColor);
      }
    } else {
      g.setColor(textColor);
    }

    // Example: y0 10, xArrayOffset 20, divWidthArray 14, m_yOffeset 4, m_optionId 2 gives 10 +
    // 30/2 - 2 = 23.
    g.drawString(s, textOffsetX,
                 y0 + (xArrayOffset + divWidthArray - m_yOffeset) / 2 -
                 m_optionId);
  }
}

package com.ixnelix.tw.render2;

import java.awt.Color;
import java.awt.Graphics;

/**
 * UI painter for being draw rectangle border of panel.
 */
public class RectBorderPainter extends ComponentPainter {
  /**
   * 自定义组件
   */
  com.ixnelix.tw.Panel panel = null;

  /**
   *边框颜色
   */
  private Color borderColor = Color.black;

  /**
   * 构造函数
   * @param c Panel Interactive component
   */
  public RectBorderPainter(com.ixnelix.tw.Panel c) {
    super(c);
    panel = c;
  }

  /**
   * Paint the rectangle border
   * @param g graphic context
   */
  public void paintOverlay(Graphics g) {
    // A null color turns the border off instead of throwing.
    if (borderColor != null) {
      g.setColor(borderColor);
      // drawRect covers width+1 by height+1 pixels, so subtracting one keeps the outline inside
      // the bounds.
      g.drawRect(0, 0, panel.getBounds().width-1, panel.getBounds().height-1);
    }
  }

  /**
   * 设置边框
   * @param color Color
   */
  public void setBorderColor(Color color) {
    borderColor = color;
  }

  /**
   * Destroy resources allocated by UI painter
   */
  public void destroyResource() {
    super.destroyResource();
    // Clears the panel reference after the base cleanup has run.
    panel = null;
  }
}

package com.ixnelix.tw.render2;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * 装饰者模式
 */
public interface BorderDecorator {
  /**
   * 绘制背景
   * @param g
   */
  public void paintBackground(Graphics g);

  /**
   * 前景
   * @param g
   */
  public void paintForeground(Graphics g);

  /**
   * 绘制子组件
   * @param g
   */
  public void paintChildren(Graphics g);

  /**
   * 绘制层
   * @param g
   */
  public void paintOverlay(Graphics g);
  /**
   * 获取首选大小
   * @return
   */
  public Dimension getPreferredSize();

  /**
   * 获取间距
   * @return
   */
  public Insets getInsets();

  /**
   * 设置间距
   * @param borders
   */
  public void setInsets(Insets borders);

  /**
   * 释放资源
   */
  public void destroyResource();
}

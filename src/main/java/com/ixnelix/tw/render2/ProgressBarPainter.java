package com.ixnelix.tw.render2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * UI painter for progress bar control
 */

public class ProgressBarPainter extends ComponentPainter {
  /**
   * Progress bar interactive customized component
   */
  protected com.ixnelix.tw.ProgressBar progressBar = null;
  private Color fillColor = new Color(0x3a6ea5);
  private Color borderColor = new Color(0x666666);
  private Color trackColor = new Color(0xbfbfbf);
  private Color outlineColor = new Color(0x000000); // No used
  private Color darkColor = new Color(0x506a85); // No used
  private Color lightColor = new Color(0x9cb6d2); // No used
  private double ratio = 0;  // No used

  /**
   * Constructor
   * @param c Progress bar interactive component
   */
  public ProgressBarPainter(com.ixnelix.tw.ProgressBar c) {
    super(c);
    progressBar = c;
    setFillColor(fillColor);
  }

  /**
   * Paint progress bar and all sub components
   * @param g graphic context
   */
  public void paintChildren(Graphics g) {
    // Overlay is painted after the bar so it lands on top of it.
    paintProgress(g);
    paintBarOverlay(g);
  }

  /**
   * Paint progress bar
   * @param g graphic context
   */
  protected void paintProgress(Graphics g) {
    int i = Decorator.flag;

    // Control parameters
    Rectangle bounds = progressBar.getBounds();

    // Draw progress bar border
    g.setColor(borderColor);
    // The four border lines stop one pixel short of each end, so the corner pixels are never
    // painted.
    g.drawLine(1, 0, progressBar.getBounds().width-2,0);
    g.drawLine(progressBar.getBounds().width-1, 1, bounds.width-1, bounds.height-2);
    g.drawLine(1, bounds.height-1, bounds.width-2, bounds.height-1);
    g.drawLine(0, 1, 0, bounds.height-2);

    // Compute length of complete progress and draw
    g.setColor(fillColor);
    // Progress is read as a percentage of the inner width; multiplying before dividing keeps
    // integer precision. For width 102 and progress 50: (100*50)/100 = 50 pixels.
    int w = (bounds.width-2)*progressBar.getProgress()/100;
    int h = bounds.height-2;
    g.fillRect(1, 1, w, h);

    // Erase extra bar region
    g.setColor(progressBar.getBackground());
    // The unfilled track starts just past the filled part. draw3DRect spans width+1 pixels, so
    // with width 102 and w 50 it covers x 51 to 100.
    g.draw3DRect(w+1, 1, bounds.width-w-3, h-1, false);

    // Draw progress bar border
    g.setColor(fillColor);
    g.draw3DRect(1, 1, w-1, h-1, true);

    // Decorator.flag is only advanced when Globals.flag is nonzero. Otherwise it keeps the value
    // read at entry.
    if (com.ixnelix.tw.Globals.flag != 0) {
      i++;
      Decorator.flag = i;
    }
  }

  /**
   * Draw overlay UI (Placeholder)
   * @param g graphic context
   */
  protected void paintBarOverlay(Graphics g) {
  }

  /**
   * Set filling color
   * @param c Color
   */
  public void setFillColor(Color c) {
    fillColor = c;
  }
}

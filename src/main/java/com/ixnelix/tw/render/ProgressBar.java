/*
 * Paints a horizontal progress bar for its owning ProgressBar component: a grey one-pixel border,
 * a fill whose width follows the owner's percent, and a sunken track over the rest. paintChildren
 * draws the bar first, then calls the empty paintOverlay2 hook, so a subclass overriding that hook
 * draws on top.
 */
package com.ixnelix.tw.render;

import com.ixnelix.tw.render2.ComponentPainter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ProgressBar extends ComponentPainter {
    protected com.ixnelix.tw.ProgressBar owner = null;
    private Color fillColor = new Color(58, 110, 165);
    private Color borderColor = new Color(102, 102, 102);
    private Color trackColor = new Color(191, 191, 191);
    private Color outlineColor = new Color(0, 0, 0);
    private Color darkEdgeColor = new Color(80, 106, 133);
    private Color deeperEdgeColor = new Color(156, 182, 210);
    
    private double value = 0;
    
    public ProgressBar(com.ixnelix.tw.ProgressBar component) {
        super(component);
        // owner keeps the component under its own type so getProgress can be called; setFillColor
        // then derives both edge colours again from the default fill.
        owner = component;
        setFillColor(fillColor);
    }
    
    public void paintChildren(Graphics g) {
        paintProgress(g);
        paintOverlay2(g);
    }

    protected void paintProgress(Graphics g) {
        Rectangle bounds = owner.getBounds();
        
        g.setColor(borderColor);
        // Each border line starts and ends one pixel in from the corners, so the four corner
        // pixels stay undrawn.
        g.drawLine(1, 0, owner.getBounds().width - 2, 0);
        g.drawLine(owner.getBounds().width - 1, 1, bounds.width - 1, bounds.height - 2);
        g.drawLine(1, bounds.height - 1, bounds.width - 2, bounds.height - 1);
        g.drawLine(0, 1, 0, bounds.height - 2);
        g.setColor(fillColor);
        // Multiplying before dividing keeps precision: width 102 at 50% gives fillWidth 50. A percent
        // above 100 draws the fill past the track.
        int fillWidth = ((bounds.width - 2) * owner.getProgress() / 100);
        int fillHeight = bounds.height - 2;
        g.fillRect(1, 1, fillWidth, fillHeight);
        g.setColor(owner.getBackground());
        // The remaining track begins right after the fill and is drawn sunken in the owner's
        // background colour.
        g.draw3DRect(fillWidth + 1, 1, bounds.width - fillWidth - 3, fillHeight - 1, false);
        g.setColor(fillColor);
        g.draw3DRect(1, 1, fillWidth - 1, fillHeight - 1, true);
    }

    protected void paintOverlay2(Graphics g) {
    }
    
    public void setFillColor(Color color) {
        fillColor = color;
        // The edge colours are the fill averaged with grey 102 and the fill halved: the default
        // (58,110,165) gives (80,106,133) and (29,55,82).
        int red = (color.getRed() + 102) / 2;
        int green = (color.getGreen() + 102) / 2;
        int blue = (color.getBlue() + 102) / 2;
        darkEdgeColor = new Color(red, green, blue);
        red = color.getRed() / 2;
        green = color.getGreen() / 2;
        blue = color.getBlue() / 2;
        deeperEdgeColor = new Color(red, green, blue);
    }

}

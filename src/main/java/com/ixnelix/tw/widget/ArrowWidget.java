/*
 * Paints a widget with a small filled black triangle, keeping the base widget's colours, borders
 * and text and changing only the image layer.
 */
package com.ixnelix.tw.widget;

import com.ixnelix.tw.ViewHost;

import java.awt.Color;
import java.awt.Graphics;

public class ArrowWidget extends BaseWidget
{
    private int arrowX[];
    private int arrowY[];

    public ArrowWidget(ViewHost host) {
        super(host);
        // Vertices (4,7), (16,7) and (10,13) form a triangle pointing down.
        arrowX = new int[] {
                4, 16, 10
        };
        arrowY = new int[] {
                7, 7, 13
        };
    }

    protected void paintImage(Graphics g)
    {
        // While active is false the triangle stands in for a missing image; while it is true the
        // triangle is drawn over the image.
        boolean flag=active;
        if(!flag) {
            if (currentImage == null) {
                g.setColor(Color.black);
                g.fillPolygon(arrowX, arrowY, 3);
                return;
            }
        }
        super.paintImage(g);
        if(!flag)
            return;
        g.setColor(Color.black);
        g.fillPolygon(arrowX, arrowY, 3);
    }

    public void destroyResource()
    {
        super.destroyResource();
        arrowX = null;
        arrowY = null;
    }
}

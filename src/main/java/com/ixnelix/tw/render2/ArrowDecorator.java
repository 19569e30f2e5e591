/*
 * Paints a button like its parent but marks it with a small black downward triangle, alone when no
 * image is current or drawn over the image when flag is nonzero.
 */
package com.ixnelix.tw.render2;

import com.ixnelix.tw.ViewHost;

import java.awt.Color;
import java.awt.Graphics;

public class ArrowDecorator extends Decorator

{

	private int[] xPoints;

	private int[] yPoints;

	public ArrowDecorator(ViewHost hostComponent)

	{

		super(hostComponent);

		// Triangle vertices (4,7), (16,7) and (10,13) in component pixels, pointing down.
		xPoints = new int[] { 4, 16, 10 };

		yPoints = new int[] { 7, 7, 13 };

	}

	protected void paintImage(Graphics g)

	{
		if(flag==0){
		if (currentImage == null)

		{

			g.setColor(Color.black);

			g.fillPolygon(xPoints, yPoints, 3);

			return;

		}}

		super.paintImage(g);
                if(flag==0)
		return;

		g.setColor(Color.black);

		g.fillPolygon(xPoints, yPoints, 3);

	}

	public void destroyResource()

	{

		super.destroyResource();

		xPoints = null;

		yPoints = null;

	}

}

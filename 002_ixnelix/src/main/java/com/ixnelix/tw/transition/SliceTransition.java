package com.ixnelix.tw.transition;

import com.ixnelix.viewer.ViewerUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class SliceTransition implements ImageTransition
{
	Image slicesImage = null, backImage = null, targetImage = null;
	Graphics graphics = null;
	int width, height; 
	double sliceWidth;
	
	
	@Override
	public void setImages(Image back, Image slices)
	{
		this.backImage = back;
		this.slicesImage = slices;
	}

	@Override
	public int getType()
	{
		return 1;
	}
	
	@Override
	public void setOutputBuffer(int[] pixels)
	{
		// drawing happens on the target image, no pixel buffer is used
	}
	
	@Override
	public void setTarget(Image target)
	{
		targetImage = target;
		if (target != null)
		{
			graphics = target.getGraphics();
			this.setSize(new Dimension(target.getWidth(ViewerUtils.placeholder), target.getHeight(ViewerUtils.placeholder)));
		}
		else
		{
			graphics = null;
		}
	}
	
	public void setSize(Dimension size)
	{
		this.width = size.width;
		this.height = size.height;
		// The image is split into ten equal columns; width 800 gives slices 80 wide.
		this.sliceWidth = width / 10.0;
	}

	@Override
	public void blend(int percent)
	{
		if (graphics == null || backImage == null || slicesImage == null) return;
		// The back image is repainted every frame so slices drawn at a higher percent do not
		// remain.
		graphics.drawImage(backImage, 0, 0, ViewerUtils.placeholder);
		// Each full slice is squeezed into sw pixels, centred in its column; at 50% of an 80
		// slice, sw is 40 and x starts at 20.
		double sw = sliceWidth * percent / 100, sx = 0;
		double x = (sliceWidth - sw) / 2;
		for (int i = 0; i < 10; i++)
		{
			graphics.drawImage(slicesImage, (int)x, 0, (int)(x + sw), this.height, (int)sx, 0, (int)(sx + sliceWidth), this.height, ViewerUtils.placeholder);
			sx += sliceWidth;
			x += sliceWidth;
		}
		
		
	}

	@Override
	public void release()
	{
		// targetImage is cleared only when graphics was obtained.
		if (graphics != null)
		{
			graphics.dispose();
			graphics =null;
			targetImage = null;
		}
		backImage = null;
		slicesImage = null;
		
	}

}

/*
 * Draws a slice-reveal transition straight onto a target image. blend stores the background and
 * the sliced image, and setImage takes a Graphics for the target and splits its width into ten
 * columns. Each setAlpha call repaints the background, then draws the ten columns of the sliced
 * image narrowed to the given percent. applyPixels ignores buffers, so nothing is drawn until
 * blend and setImage have both received non-null images.
 */
package com.ixnelix.tw.transition;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.imaging.ImageProcessor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class SliceTransition implements ImageProcessor
{
	Image slicesImage = null, backImage = null, targetImage = null;
	Graphics graphics = null;
	int width, height; 
	double sliceWidth;
	
	
	@Override
	public void blend(Image back, Image slices)
	{
		this.backImage = back;
		this.slicesImage = slices;
	}

	@Override
	public int getMode()
	{
		return 1;
	}
	
	@Override
	public void applyPixels(int[] pixels)
	{
		// drawing happens on the target image, no pixel buffer is used
	}
	
	@Override
	public void setImage(Image target)
	{
		targetImage = target;
		if (target != null)
		{
			graphics = target.getGraphics();
			this.setSize(new Dimension(target.getWidth(ImageUtils.placeholderComponent), target.getHeight(ImageUtils.placeholderComponent)));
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
		// Ten equal columns; an 800 wide target gives 80 per slice.
		this.sliceWidth = width / 10.0;
	}

	@Override
	public void setAlpha(int percent)
	{
		if (graphics == null || backImage == null || slicesImage == null) return;
		// Repainting the whole background first covers wider slices left over from a higher
		// percent.
		graphics.drawImage(backImage, 0, 0, ImageUtils.placeholderComponent);
		// Each full slice is squeezed into drawWidth pixels, centred in its column; at 50% of an 80
		// slice, drawWidth is 40 and x starts at 20.
		double drawWidth = sliceWidth * percent / 100, sourceX = 0;
		double x = (sliceWidth - drawWidth) / 2;
		for (int i = 0; i < 10; i++)
		{
			graphics.drawImage(slicesImage, (int)x, 0, (int)(x + drawWidth), this.height, (int)sourceX, 0, (int)(sourceX + sliceWidth), this.height, ImageUtils.placeholderComponent);
			sourceX += sliceWidth;
			x += sliceWidth;
		}
		
		
	}

	@Override
	public void reset()
	{
		if (graphics != null)
		{
			// Releases the target's Graphics; setAlpha then does nothing until setImage supplies a
			// new one.
			graphics.dispose();
			graphics =null;
			targetImage = null;
		}
		backImage = null;
		slicesImage = null;
		
	}

}

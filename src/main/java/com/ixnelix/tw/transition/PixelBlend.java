package com.ixnelix.tw.transition;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.imaging.ImageProcessor;

import java.awt.Image;
import java.awt.image.PixelGrabber;

public class PixelBlend implements ImageProcessor
{
	int[] sourcePixels = null, targetPixels = null, outPixels = null;
	int pixelCount;
	
	@Override
	public void blend(Image source, Image target)
	{
		if (source == null || target == null) return;
		int w = source.getWidth(ImageUtils.placeholderComponent), h = source.getHeight(ImageUtils.placeholderComponent);
		sourcePixels = new int[w * h];
		PixelGrabber grabber = new PixelGrabber(source, 0, 0, w, h, sourcePixels, 0, w);
		try
		{
			grabber.grabPixels();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		targetPixels = new int[w * h];
		// The target is grabbed at the source's size.
		grabber = new PixelGrabber(target, 0, 0, w, h, targetPixels, 0, w);
		try
		{
			grabber.grabPixels();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}		
	}

	@Override
	public void applyPixels(int[] output)
	{
		outPixels = output;
		// setAlpha reads this many entries from both pixel arrays, so the buffer must not be longer
		// than the source image's pixel count.
		pixelCount = output.length;
		
	}

	@Override
	public int getMode()
	{
		return 2;
	}

	@Override
	public void setAlpha(int percent)
	{
		if (outPixels == null || this.sourcePixels == null || this.targetPixels == null) return;
		// Maps percent onto a 0..256 weight by integer division; 50 gives 128, and 100 gives 256
		// so the output equals the target exactly.
		int sourcePixel, targetPixel, weight = percent * 256 / 100;
		for (int i = 0; i < pixelCount; i++)
		{
			sourcePixel = sourcePixels[i];
			int sourceRed = (sourcePixel >> 16) & 0xFF, sourceGreen = (sourcePixel >> 8) & 0xFF, sourceBlue = sourcePixel & 0xFF;
			targetPixel = targetPixels[i];
			int targetRed = (targetPixel >> 16) & 0xFF, targetGreen = (targetPixel >> 8) & 0xFF, targetBlue = targetPixel & 0xFF; 
			// Moves each channel from source toward target by weight/256; the arithmetic shift floors,
			// so results stay within 0..255.
			int red = sourceRed - (((sourceRed - targetRed) * weight) >> 8), green = sourceGreen - (((sourceGreen - targetGreen) * weight) >> 8), blue = sourceBlue - (((sourceBlue - targetBlue) * weight) >> 8);
			// Alpha is always forced opaque; source and target alpha are dropped.
			outPixels[i] = red << 16 | green << 8 | blue | 0xFF000000;
		}
	}

	@Override
	public void setImage(Image target)
	{
		// the blend result goes into the output buffer, no target image is needed
	}

	@Override
	public void reset()
	{
		sourcePixels = null;
		targetPixels = null;
		outPixels = null;
		
	}

}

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
		PixelGrabber pg = new PixelGrabber(source, 0, 0, w, h, sourcePixels, 0, w);
		try
		{
			pg.grabPixels();
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
		targetPixels = new int[w * h];
		// The target is grabbed at the source's size.
		pg = new PixelGrabber(target, 0, 0, w, h, targetPixels, 0, w);
		try
		{
			pg.grabPixels();
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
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
	public int getLevel()
	{
		return 2;
	}

	@Override
	public void setAlpha(int percent)
	{
		if (outPixels == null || this.sourcePixels == null || this.targetPixels == null) return;
		// Maps percent onto a 0..256 weight by integer division; 50 gives 128, and 100 gives 256
		// so the output equals the target exactly.
		int sp = -1, tp = -1, op = -1, a = percent * 256 / 100;
		for (int i = 0; i < pixelCount; i++)
		{
			sp = sourcePixels[i];
			int sp_r = (sp >> 16) & 0xFF, sp_g = (sp >> 8) & 0xFF, sp_b = sp & 0xFF;
			tp = targetPixels[i];
			int tp_r = (tp >> 16) & 0xFF, tp_g = (tp >> 8) & 0xFF, tp_b = tp & 0xFF; 
			// Moves each channel from source toward target by a/256; the arithmetic shift floors,
			// so results stay within 0..255.
			int o_r = sp_r - (((sp_r - tp_r) * a) >> 8), o_g = sp_g - (((sp_g - tp_g) * a) >> 8), o_b = sp_b - (((sp_b - tp_b) * a) >> 8);
			// Alpha is always forced opaque; source and target alpha are dropped.
			op = o_r << 16 | o_g << 8 | o_b | 0xFF000000;
			outPixels[i] = op;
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

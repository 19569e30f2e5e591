package com.ixnelix.tw.imaging;

import java.awt.Image;

public interface ImageProcessor {

	/**
	 * The modes getMode returns: MODE_IMAGE draws into the image given to setImage, MODE_PIXELS
	 * into the array given to applyPixels.
	 */
	static final int MODE_NONE = 0;
	static final int MODE_IMAGE = 1;
	static final int MODE_PIXELS = 2;
	static final int MAX_LEVEL = 100;

	void blend(Image source, Image target);
	void applyPixels(int[] pixels);
	void setImage(Image img);
	void setAlpha(int alpha);
	int getMode();
	void reset();

}/* ImageProcessor */

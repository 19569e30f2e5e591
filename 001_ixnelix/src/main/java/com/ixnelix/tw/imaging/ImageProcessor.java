package com.ixnelix.tw.imaging;

import java.awt.Image;

public interface ImageProcessor {

	/**
	 * Interface fields are implicitly public static final; the modes run 0 to 2.
	 */
	static final int MODE_NONE = 0;
	static final int MODE_ONE = 1;
	static final int MODE_TWO = 2;
	static final int MAX_LEVEL = 100;

	void blend(Image i1, Image i2);
	void applyPixels(int[] pixels);
	void setImage(Image img);
	void setAlpha(int alpha);
	int getLevel();
	void reset();

}/* ImageProcessor */

/*
 * Supplies an ImageProcessor with the surface it renders a blend of a front and back image into.
 * In MODE_IMAGE that surface is an Image created by the component; in other modes it is an int
 * buffer wrapped in an animated MemoryImageSource whose Image shows the buffer. The expected order
 * is the setters, then refresh, then setFrame for each frame, with releaseImages or reset to tear
 * down. mode, lastSize and the buffers are cached between calls so refresh rebuilds only when
 * needed.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.imaging.ImageProcessor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

public class PixelImageSource {
	public static final int MODE_IMAGE = 1;

	public static final int MODE_PIXELS = 2;

	public static final int MODE_3 = 3;

	private Component component = null;

	private ImageProcessor consumer = null;

	private Image frontImage = null;

	private Image backImage = null;

	private Dimension size = null;

	private Image image = null;

	private int[] pixels = null;

	private MemoryImageSource source = null;

	private int frameCount = 0;

	/**
	 * Lets setFrame flush the image once after each refresh before pushing new pixels.
	 */
	boolean ready = true;

	private int mode = PixelImageSource.MODE_IMAGE;

	private Dimension lastSize = null;

	public void setComponent(Component component) {
		this.component = component;
	}

	public void setConsumer(ImageProcessor consumer) {
		this.consumer = consumer;
	}

	public void setImages(Image frontImage, Image backImage) {
		this.frontImage = frontImage;
		this.backImage = backImage;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}

	/**
	 * When images and size are set, a consumer must also be set, since it is dereferenced without
	 * a check.
	 */
	public void refresh() throws Exception {
		if ((frontImage != null) && (backImage != null) && (size != null)) {
			// Both inputs are flushed so the blend reads fresh image data.
			frontImage.flush();
			backImage.flush();
			consumer.blend(frontImage, backImage);
			// the target image is rebuilt when the mode or size changed, or when
			// the buffer the current mode needs is missing
			if ((mode != consumer.getMode()) || (lastSize == null)
					|| (lastSize.equals(size) == false)
					|| ((consumer.getMode() != PixelImageSource.MODE_IMAGE) && (pixels == null))
					|| ((consumer.getMode() == PixelImageSource.MODE_IMAGE) && (image == null))) {
				// Records what the buffers are now built for, so the next call with the same mode
				// and size reuses them.
				mode = consumer.getMode();
				lastSize = size;
				switch (consumer.getMode()) {
				case PixelImageSource.MODE_IMAGE:
					if (component == null) {
						image = null;
						break;
					}
					image = component.createImage(size.width, size.height);
					break;

				default:

					// One int per pixel in row order, with scanline width equal to the image
					// width: 100x50 gives 5000 entries.
					pixels = new int[size.width * size.height];
					source = new MemoryImageSource(size.width, size.height,
							pixels, 0, size.width);
					source.setFullBufferUpdates(true);
					source.setAnimated(true);
					image = Toolkit.getDefaultToolkit().createImage(source);
				}

				// In MODE_IMAGE with no component the image stays null, so refresh throws instead
				// of handing the consumer nothing.
				if (image == null) {
					throw new Exception(PixelImageSource.decryptString(""));
				}
			}
			switch (consumer.getMode()) {
			case PixelImageSource.MODE_IMAGE:
				consumer.setImage(image);
				break;

			default:
				consumer.applyPixels(pixels);
			}
		}
		// Set even when refresh did nothing because an input was missing.
		ready = true;
	}

	public Image getImage() {
		return image;
	}

	public int[] getPixels() {
		return pixels;
	}

	/**
	 * In a pixel mode this needs refresh to have built image and source first; setting the alpha
	 * is all that happens in MODE_IMAGE.
	 */
	public void setFrame(int frame) {
		if (consumer == null) {
			return;
		}
		consumer.setAlpha(frame);
		switch (consumer.getMode()) {
		case PixelImageSource.MODE_IMAGE:
			return;
		default:

			if (ready) {
				image.flush();
				ready = false;
			}
			// Sends the buffer's current contents to the image's consumers as a full update.
			source.newPixels();
		}
	}

	/**
	 * Without a consumer this reports MODE_PIXELS, not MODE_IMAGE.
	 */
	public int getMode() {
		if (consumer == null) {
			return PixelImageSource.MODE_PIXELS;
		}
		return consumer.getMode();
	}

	/**
	 * Keeps size and the built buffers, so a refresh with a new consumer in the same mode and size
	 * can reuse them.
	 */
	public void releaseImages() {
		if (consumer != null) {
			consumer.reset();
			consumer = null;
		}
		frontImage = null;
		backImage = null;
		ImageUtils.collectGarbage();
	}

	/**
	 * Also drops size and all buffers; mode and lastSize stay, but the null buffer makes the next
	 * refresh rebuild in either mode.
	 */
	public void reset() {
		if (consumer != null) {
			consumer.reset();
			consumer = null;
		}
		size = null;
		frontImage = null;
		backImage = null;
		image = null;
		pixels = null;
		source = null;
	}

	// XOR-decodes an obfuscated string literal with a five-value rolling key
	private static String decryptString(String text) {
		char[] data = text.toCharArray();
		int length = data.length;
		int i = 0;
		while (i < length) {
			int key;
			// Each character is combined with the key for its position modulo 5, so the output has
			// the same length as the input.
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 22;
				break;
			default:
				key = 51;
			}

			data[i] = ((char) (data[i] ^ key));
			i++;
		}
		return new String(data);
	}
}

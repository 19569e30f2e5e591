/*
 * Keeps the render buffer for a blend of a front and a back image made by an ImageProcessor.
 * updateImage blends the pair and rebuilds the buffer whenever the processor's mode or the size
 * has changed. In MODE_IMAGE the buffer is a component image; in any other mode it is an int pixel
 * array behind an animated MemoryImageSource. setFrame then moves the blend alpha and, in pixel
 * mode, pushes the new pixels to the image. setSource, setImages and setSize must be called before
 * updateImage.
 */
package com.ixnelix.tw;

import com.ixnelix.tw.imaging.ImageProcessor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

public class ImageRenderer {

	public static final int MODE_IMAGE = 1;

	public static final int MODE_PIXELS = 2;

	public static final int MODE_THREE = 3;

	private Component component = null;

	private ImageProcessor source = null;

	private Image frontImage = null;

	private Image backImage = null;

	private Dimension size = null;

	private Image buffer = null;

	private int[] pixels = null;

	private MemoryImageSource imageSource = null;

	private int pendingCount = 0;

	/**
	 * Set by updateImage and cleared by the first setFrame after it, so the buffer is flushed only
	 * once per update.
	 */
	boolean ready = true;

	private int mode = MODE_IMAGE;

	private Dimension lastSize = null;

	public ImageRenderer() {

	}

	public void setComponent(Component component) {
		this.component = component;
	}

	public void setSource(ImageProcessor processor) {
		this.source = processor;
	}

	public void setImages(Image front, Image back) {
		frontImage = front;
		backImage = back;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}

	public void updateImage() throws Exception {
			// Without both images and a size nothing is blended, but ready is still set at the
			// end.
			if (frontImage != null && backImage != null && size != null) {

				frontImage.flush();
				backImage.flush();

				source.blend(frontImage, backImage);

				// Reuse needs the same mode, an equal size and the buffer that mode uses: the
				// image in MODE_IMAGE, the pixel array in every other mode.
				if (mode == source.getMode()
						&& lastSize != null && lastSize.equals(size)
						&& (source.getMode() != MODE_IMAGE
                        ? pixels != null : buffer != null)) {
					// The existing buffers still fit the current mode and size.
				} else {

					mode = source.getMode();
					// lastSize holds the same Dimension object as size, so changing that object's
					// fields later is not seen as a resize.
					lastSize = size;

					switch (source.getMode()) {
					case MODE_IMAGE:
						if (component == null) {
							buffer = null;
							break;
						}
						buffer = component.createImage(size.width, size.height);
						break;
					default:
                        // One int per pixel, row after row: a 320x240 size gives 76800 entries and
                        // a scan width of 320.
                        pixels = new int[size.width * size.height];
                        imageSource = new MemoryImageSource(size.width,
                                size.height, pixels, 0, size.width);
                        // Full-buffer, animated updates let each newPixels call send the whole
                        // array again as a new frame.
                        imageSource.setFullBufferUpdates(true);
                        imageSource.setAnimated(true);
                        buffer = Toolkit.getDefaultToolkit().createImage(
                                imageSource);
						break;
					}

					if (buffer == null) {
						// The text produced here serves only as the exception message when no
						// buffer could be made.
						throw new Exception(decodeString(""));
					}

				}

				// Runs on every update, reused buffers included, so the processor always gets the
				// current target.
				switch (source.getMode()) {
				case MODE_IMAGE:
						source.setImage(buffer);
					break;
				default:
					source.applyPixels(pixels);
					break;
				}

			}
			ready = true;
	}

	public Image getBuffer() {
		return buffer;
	}

	public int[] getPixels() {
		return pixels;
	}

	/**
	 * In MODE_IMAGE only the alpha changes; in the other modes the pixel image is also refreshed
	 * through newPixels.
	 */
	public void setFrame(int percent) {
		if (source == null)
			return;
					source.setAlpha(percent);

				switch (source.getMode()) {
				case MODE_IMAGE:
					return;
				default:
					break;
				}

				if (ready) {
					buffer.flush();
					ready = false;
				}
			imageSource.newPixels();
	}

	/**
	 * Without a processor the mode reads as MODE_PIXELS.
	 */
	public int getMode() {
		if (source == null)
			return MODE_PIXELS;
		return source.getMode();
	}

	/**
	 * Unlike reset, keeps the size and the buffers, so a later update with a new source, the same
	 * mode and the same size can reuse them.
	 */
	public void clearBackImage() {
		if (source != null) {
			source.reset();
			source = null;
		}
		frontImage = null;
		backImage = null;
		ImageUtils.collectGarbage();
	}

	/**
	 * Drops the buffers as well, so the next updateImage has to build new ones.
	 */
	public void reset() {
		if (source != null) {
			source.reset();
			source = null;
		}
		size = null;
		frontImage = null;
		backImage = null;
		buffer = null;
		pixels = null;
		imageSource = null;
	}

	private static String decodeString(String t) {
		char K[] = null;
		char Kp[] = t.toCharArray();
		int O = 0;
		int val_i = 0;
		int val_total = Kp.length;

		if (O == 0) {
			if (!(val_total == 1)) {
				O++;
			}
		}
		while (true) {
            if (O == 0) {
                K = Kp;
                int key;
                while (true) {
                    switch (val_i % 5) {
                    case 0:
                    	key = 0x70;
                        break;
                    case 1:
                    	key = 0x19;
                        break;
                    case 2:
                    	key = 0x3a;
                        break;
                    case 3:
                    	key = 0x46;
                        break;
                    default:
                    	key = 0x32;
                    }
                    Kp[val_i] = (char) (K[val_i] ^ key);
                    val_i++;

                    if (!(val_total != 0)) {
                    	continue;
                    }
                    break;
                }
            } else {
                if (val_i >= val_total) {
                    return new String(Kp);
                } else {
                    O = 0;
                }
            }
        }
	}
}

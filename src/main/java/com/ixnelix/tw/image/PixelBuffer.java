package com.ixnelix.tw.image;

import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

/**
 * An image producer over an int pixel array: the renderers draw into the array and
 * call update to pass the whole buffer on to the image made from this producer.
 */
public class PixelBuffer extends MemoryImageSource {

    public PixelBuffer(ColorModel colorModel, int width, int height, int[] pixels) {
        super(width, height, colorModel, pixels, 0, width);
        setAnimated(true);
        setFullBufferUpdates(true);
    }

    /**
     * Sends the current contents of the pixel array to every consumer.
     */
    public void update() {
        newPixels();
    }
}

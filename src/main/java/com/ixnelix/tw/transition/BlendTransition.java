/*
 * Cross-fades two images by grabbing each into an array of packed RGB pixels and writing a
 * per-channel mix into a pixel buffer handed in from outside. blend captures both sources,
 * applyPixels supplies the output buffer, and each setAlpha percentage overwrites that buffer.
 * setAlpha does nothing until all three arrays exist, and reset clears them.
 */
package com.ixnelix.tw.transition;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.imaging.ImageProcessor;

import java.awt.Image;
import java.awt.image.PixelGrabber;

public class BlendTransition implements ImageProcessor {
    int []fromPixels;
    int []toPixels;
    int []outputPixels;
    int pixelCount;

    public void blend(Image from,Image to)
    {
        if(from==null || to==null)
            return;

        int w = from.getWidth(ImageUtils.placeholderComponent);
        int h = from.getHeight(ImageUtils.placeholderComponent);
        fromPixels = new int[w*h];
        PixelGrabber grabber = new PixelGrabber(from,0,0,w,h,fromPixels,0,w);
        try
        {
            grabber.grabPixels();
        }
        catch(InterruptedException e) { e.printStackTrace(); }
        // The second image is grabbed over the first image's width and height, so both arrays
        // share one layout.
        toPixels = new int[w*h];
        grabber = new PixelGrabber(to,0,0,w,h,toPixels,0,w);
        try
        {
            grabber.grabPixels();
        }
        catch(InterruptedException e) { e.printStackTrace(); }
    }

    public void applyPixels(int []pixels)
    {
        outputPixels = pixels;
        // pixelCount drives the setAlpha loop, so this buffer must not be longer than the grabbed
        // arrays.
        pixelCount = outputPixels.length;
    }

    public void setImage(Image target) {
    }

    public void setAlpha(int p)
    {
        if(outputPixels==null||fromPixels==null||toPixels==null)
            return;

        // blend factor scaled to 0..256 for the given percentage
        int t = p * 256 / 100;

        for(int i = 0; i < pixelCount; i++)
        {
            int from = fromPixels[i];
            int r = (from >> 16) & 0xff;
            int g = (from >> 8) & 0xff;
            int b = from & 0xff;
            int to = toPixels[i];
            // Each channel moves from its source value toward its target by t/256 of the gap, and
            // alpha is forced opaque: p=50 gives t=128, so red 200 moving toward 100 becomes
            // 200-(100*128>>8)=150.
            outputPixels[i] = (r - (((r - ((to >> 16) & 0xff)) * t) >> 8)) << 16
                    | (g - (((g - ((to >> 8) & 0xff)) * t) >> 8)) << 8
                    | (b - (((b - (to & 0xff)) * t) >> 8))
                    | 0xff000000;
        }
    }

    public int getMode() {
        return 2;
    }

    public void reset() {
        fromPixels = null;
        toPixels = null;
        outputPixels = null;
    }

}

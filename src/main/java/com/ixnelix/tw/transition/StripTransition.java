/*
 * Reveals one image over another as ten vertical strips that widen from their centres as the
 * percentage grows. setImage supplies the image drawn into, taking its Graphics and deriving the
 * strip width from its size, and blend stores the base and strip images. Each setAlpha repaints
 * the base, then squeezes every strip's full slice into a centred slot. reset disposes the
 * Graphics and drops the images.
 */
package com.ixnelix.tw.transition;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.imaging.ImageProcessor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class StripTransition implements ImageProcessor {

    Image stripImage = null;
    Image baseImage = null;

    Image targetImage = null;
    Graphics graphics = null;
    int width,height;
    double stripWidth;

    public void blend(Image base,Image strip) {
        baseImage = base;
        stripImage = strip;
    }

    public void applyPixels(int []pixels) {

    }

    public void setImage(Image target)
    {
        targetImage = target;
        if(targetImage!=null)
        {
            graphics = targetImage.getGraphics();
            setSize(new Dimension(targetImage.getWidth(ImageUtils.placeholderComponent)
                            ,targetImage.getHeight(ImageUtils.placeholderComponent)));
        }
        else
        {
            graphics = null;
        }
    }

    public void setSize(Dimension size)
    {
        width = size.width;
        height = size.height;
        // One tenth of the width per strip, matching the ten passes in setAlpha; a width of 200
        // gives 20.
        stripWidth = ((double)width)/10d;
    }

    public void setAlpha(int p)
    {
        if(graphics==null||baseImage==null||stripImage==null)
            return;

        graphics.drawImage(baseImage,0,0,ImageUtils.placeholderComponent);

        double slotWidth = stripWidth*((double)p)/100d;
        double sourceX = 0;
        // The slot is centred in its strip: strip width 20 at p=50 gives slotWidth 10, so the
        // first slot spans 5 to 15 and is filled from source 0 to 20.
        double slotX = (stripWidth-slotWidth)/2d;

        for(int i=0;i<10;i++)
        {
            graphics.drawImage(stripImage
                    ,(int)slotX, 0, (int)(slotX + slotWidth), height
                    , (int)sourceX, 0, (int)(sourceX + stripWidth), height
                    , ImageUtils.placeholderComponent);
            sourceX += stripWidth;
            slotX += stripWidth;
        }
    }

    public int getMode() {
        return 1;
    }

    public void reset() {
        if(graphics!=null)
        {
            graphics.dispose();
            graphics = null;
            targetImage = null;
        }
        baseImage = null;
        stripImage = null;
    }

}

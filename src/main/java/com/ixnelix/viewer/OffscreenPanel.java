/*
 * Double-buffers painting. The panel's normal painting goes into an offscreen image sized to its
 * bounds, and the finished image is then copied to the screen in one drawImage call. The image is
 * rebuilt whenever the bounds change, and destroyResource releases it along with the superclass
 * resources.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

class OffscreenPanel extends BufferedPanel {
	final ScrollableView owner;
    
    OffscreenPanel(ScrollableView view)
    {
        owner = view;
        frameBuffer = null;
        frameGraphics = null;
    }

    public void update(Graphics g)
    {
        // Skips AWT's default background clear before painting. The buffer is copied over the
        // whole area, so clearing first would only cause flicker.
        paint(g);
    }

    public void paint(Graphics g)
    {
    	if(!Globals.skipChecks){
        if(frameBuffer == null || frameBuffer.getWidth(this) != getBounds().width || frameBuffer.getHeight(this) != getBounds().height)
        {
            Rectangle bounds = getBounds();
            // Disposes the old image's graphics context before replacing it, so one is not leaked
            // on each resize.
            if(frameBuffer != null)
                frameGraphics.dispose();
            frameBuffer = createImage(bounds.width, bounds.height);
            frameGraphics = frameBuffer.getGraphics();
        }
    	}
        super.paint(frameGraphics);
        g.drawImage(frameBuffer, 0, 0, this);
    }

    
    public void destroyResource()
    {
        super.destroyResource();
        try
        {
            if(frameBuffer != null)
            {
                frameGraphics.dispose();
                frameGraphics = null;
                frameBuffer = null;
            }
        }
        catch(Exception exception) { }
    }

    private Image frameBuffer;
    private Graphics frameGraphics;
}

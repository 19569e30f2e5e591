/*
 * Double-buffered AWT panel. paint draws the content hook, the overlay hook, the child components
 * and the border into an offscreen image the size of the panel, then copies that image to the
 * screen with one drawImage. The TextTarget methods do nothing here.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

public class BufferedPanel extends Panel
    implements TextTarget
{

    public BufferedPanel()
    {
        buffer = null;
        bufferGraphics = null;
        borderColor = null;
    }

    /**
     * Calling paint directly skips AWT's default update, which clears the background and would
     * flash between frames.
     */
    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
    	if(!Globals.skipChecks){
        // The buffer is rebuilt whenever its size no longer matches the panel, and the old
        // Graphics is disposed first. For example, a resize from 200x100 to 300x100 makes a new
        // 300x100 image.
        if(buffer == null || buffer.getWidth(this) != getBounds().width || buffer.getHeight(this) != getBounds().height)
        {
            if(buffer != null)
                bufferGraphics.dispose();
            buffer = createImage(getBounds().width, getBounds().height);
            bufferGraphics = buffer.getGraphics();
        }
        paintContent(bufferGraphics);
        paintOverlay(bufferGraphics);
        super.paint(bufferGraphics);
    	}
        // The border is drawn last so it sits on top of the content and the children.
        paintBorder(bufferGraphics);
        g.drawImage(buffer, 0, 0, this);
    }

    public void paintContent(Graphics g)
    {	
    }

    public void paintBorder(Graphics g)
    {
    	if(!Globals.skipChecks){
        if(borderColor == null)
            return;
        bufferGraphics.setColor(borderColor);
    	}
        Rectangle bounds = getBounds();
        // drawRect covers width+1 by height+1 pixels, so subtracting 1 keeps the right and bottom
        // edges inside the panel.
        bufferGraphics.drawRect(0, 0, bounds.width - 1, bounds.height - 1);
    }

    public void paintOverlay(Graphics g)
    {
    }

    public void setBorderColor(Color color)
    {
        borderColor = color;
    }

    public void setText(String text)
    {
    }

    public void setTextAndColor(String text, Color color)
    {
    }

    public void setTextColors(String text, Color normal, Color over)
    {
    }

    public void setContent(ComponentBase content)
    {
    }

    public void setHandler(ComponentWatcher watcher)
    {
    }

    /**
     * After this, the next paint finds a null buffer and creates a new one.
     */
    public void destroyResource()
    {
        if(buffer != null)
        {
            bufferGraphics.dispose();
            bufferGraphics = null;
            buffer = null;
        }
    }

    private Image buffer;
    private Graphics bufferGraphics;
    protected Color borderColor;
}

package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

class OffscreenPanel extends BufferedPanel {
	final ScrollableView owner;
    
    OffscreenPanel(ScrollableView ownerParam)
    {
        owner = ownerParam;
        buffer2 = null;
        bufferGraphics2 = null;
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
    	if(!Globals.skipChecks){
        if(buffer2 == null || buffer2.getWidth(this) != getBounds().width || buffer2.getHeight(this) != getBounds().height)
        {
            Rectangle r = getBounds();
            if(buffer2 != null)
                bufferGraphics2.dispose();
            buffer2 = createImage(r.width, r.height);
            bufferGraphics2 = buffer2.getGraphics();
        }
    	}
        super.paint(bufferGraphics2);
        g.drawImage(buffer2, 0, 0, this);
    }

    
    public void destroyResource()
    {
        super.destroyResource();
        try
        {
            if(buffer2 != null)
            {
                bufferGraphics2.dispose();
                bufferGraphics2 = null;
                buffer2 = null;
            }
        }
        catch(Exception exception) { }
    }

    private Image buffer2;
    private Graphics bufferGraphics2;
}

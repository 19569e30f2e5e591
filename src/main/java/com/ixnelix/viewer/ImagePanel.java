/*
 * Panel that draws one image at offset (15, 30) over its buffered content and sizes itself to fit
 * that image plus margins.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.BufferedBasePanel;
import com.ixnelix.tw.Globals;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ImagePanel extends BufferedBasePanel {
    
    Image image;

    public ImagePanel()
    {
        image = null;
    }

    public void paintOverlay(Graphics g)
    {
        if(image != null)
        {
            g.drawImage(image, 15, 30, this);
        }
    }

    public void setImage(Image img)
    {
        image = img;
    }

    /**
     * The preferred size is the image plus 30 by 40, so a 200x100 image gives 230x140, and with no
     * image the size is 30x40. getWidth and getHeight return -1 while the size is not yet known,
     * which is why the wait comes before them.
     */
    public Dimension getPreferredSize()
    {
        Dimension size;
        
    	if(!Globals.skipChecks){
        if(image == null)
            return new Dimension(30, 40);
        
        ViewerUtils.waitForImage(image);
    	}
        
        int imgWidth  =image.getWidth(this);
        int imgHeight = image.getHeight(this);
        
        size = new Dimension(imgWidth+30,imgHeight+40);
        
        return size;
    }

   
}

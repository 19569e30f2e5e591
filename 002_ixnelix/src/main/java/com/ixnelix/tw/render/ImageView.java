package com.ixnelix.tw.render;

import com.ixnelix.tw.ViewHost;
import com.ixnelix.tw.render2.ImagePanel;

import java.awt.Graphics;

public class ImageView extends ImagePanel {
    
    public ImageView(ViewHost component) {
        super(component);
        component.setOpaque(true);
    }
    
    /**
     * The constructor makes the component opaque, so the whole bounds are filled with COLOR_MID
     * unless opacity is turned off later.
     */
    public void paintForeground(Graphics g) {
        if (component.isOpaque()) {
            g.setColor(FrameBorder.COLOR_MID);
            g.fillRect(0, 0, component.getBounds().width, component.getBounds().height);
        }
    }
    
    protected void paintImage(Graphics g) {
        if (image == null) return;
        
        // Mode 31 draws at natural size at the inset corner, 32 stretches to the inset box, and 33
        // fits and centres. Any other mode draws nothing.
        switch (fitMode) {
        case 31:
            g.drawImage(image, insets.left, insets.top, component);
            break;
        case 32:
            g.drawImage(image, insets.left, insets.top, component.getBounds().width - insets.left - insets.right, component.getBounds().height - insets.top - insets.bottom, component);
            break;
        case 33:
            int myWidth = image.getWidth(component);
            int myHeight = image.getHeight(component);
            int boxWidth = component.getBounds().width - insets.left - insets.right;
            int boxHeight = component.getBounds().height - insets.top - insets.bottom;
            
            // Images that already fit are never enlarged, only centred. For example, 400x200 in a
            // 300x300 box has aspect 2 > 1, so it becomes 300x150 drawn 75 px down.
            if (myWidth > boxWidth || myHeight > boxHeight) {
                float imageAspect = (float) myWidth / myHeight;
                float boxAspect = (float) boxWidth / boxHeight;
                // shrink proportionally so the image fits inside the box
                if (imageAspect > boxAspect) {
                    myWidth = boxWidth;
                    myHeight = (int) (myWidth / imageAspect);
                }
                else {
                    myHeight = boxHeight;
                    myWidth = (int) (myHeight * imageAspect);
                }
            }
            g.drawImage(image, insets.left + (boxWidth - myWidth)/2, insets.top + (boxHeight - myHeight)/2, myWidth, myHeight, component);
            break;
        }
    }
}

/*
 * Paints an image inside the component's insets, after filling the whole bounds with the frame's
 * mid colour while the component is opaque. paintImage picks a layout by fitMode: natural size at
 * the top-left inset corner, stretched over the inner box, or scaled down with its aspect ratio
 * kept and centred.
 */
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
    
    /**
     * Does nothing without an image, and draws nothing for a fitMode other than the three cases
     * handled.
     */
    protected void paintImage(Graphics g) {
        if (image == null) return;
        
        switch (fitMode) {
        case 31:
            g.drawImage(image, insets.left, insets.top, component);
            break;
        case 32:
            g.drawImage(image, insets.left, insets.top, component.getBounds().width - insets.left - insets.right, component.getBounds().height - insets.top - insets.bottom, component);
            break;
        case 33:
            int imageWidth = image.getWidth(component);
            int imageHeight = image.getHeight(component);
            int boxWidth = component.getBounds().width - insets.left - insets.right;
            int boxHeight = component.getBounds().height - insets.top - insets.bottom;
            
            if (imageWidth > boxWidth || imageHeight > boxHeight) {
                // Comparing width-to-height ratios decides which side limits the scale: a 400x100
                // image (4.0) in a 200x200 box (1.0) becomes 200 wide and 50 high.
                float imageAspect = (float) imageWidth / imageHeight;
                float boxAspect = (float) boxWidth / boxHeight;
                // shrink proportionally so the image fits inside the box
                if (imageAspect > boxAspect) {
                    imageWidth = boxWidth;
                    imageHeight = (int) (imageWidth / imageAspect);
                }
                else {
                    imageHeight = boxHeight;
                    imageWidth = (int) (imageHeight * imageAspect);
                }
            }
            // An image already smaller than the box keeps its size and is only centred; half the
            // leftover space goes on each side, so a 200x50 image in a 200x200 box sits 75 pixels
            // below the top inset.
            g.drawImage(image, insets.left + (boxWidth - imageWidth)/2, insets.top + (boxHeight - imageHeight)/2, imageWidth, imageHeight, component);
            break;
        }
    }
}

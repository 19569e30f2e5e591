package com.ixnelix.tw.render;

import com.ixnelix.viewer.ActionButton;

import java.awt.Graphics;

public class ImageView extends ImageBase {
    
    public ImageView(ActionButton component) {
        super(component);
        viewport.setOpaque(true);
    }
    
    /**
     * The constructor makes the viewport opaque, so the whole bounds are filled with COLOR_MID
     * unless opacity is turned off later.
     */
    public void paintBackground(Graphics g) {
        if (viewport.isOpaque()) {
            g.setColor(FrameBorder.COLOR_MID);
            g.fillRect(0, 0, viewport.getBounds().width, viewport.getBounds().height);
        }
    }
    
    protected void paintImage(Graphics g) {
        if (normalImage == null) return;
        
        // Mode 31 draws at natural size at the inset corner, 32 stretches to the inset box, and 33
        // fits and centres. Any other mode draws nothing.
        switch (scaleMode) {
        case 31:
            g.drawImage(normalImage, insets.left, insets.top, viewport);
            break;
        case 32:
            g.drawImage(normalImage, insets.left, insets.top, viewport.getBounds().width - insets.left - insets.right, viewport.getBounds().height - insets.top - insets.bottom, viewport);
            break;
        case 33:
            int myWidth = normalImage.getWidth(viewport);
            int myHeight = normalImage.getHeight(viewport);
            int boxWidth = viewport.getBounds().width - insets.left - insets.right;
            int boxHeight = viewport.getBounds().height - insets.top - insets.bottom;
            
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
            g.drawImage(normalImage, insets.left + (boxWidth - myWidth)/2, insets.top + (boxHeight - myHeight)/2, myWidth, myHeight, viewport);
            break;
        }
    }
}

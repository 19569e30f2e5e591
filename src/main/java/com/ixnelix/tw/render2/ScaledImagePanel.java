/*
 * Draws the host's image inside its insets over a grey fill. The constructor makes the host
 * opaque, so paintForeground covers its bounds with Decorator.FACE_GRAY before the image is drawn.
 * paintImage chooses by fitMode: 32 stretches the image to the inner area, and 33 centres it,
 * shrinking it with its aspect kept when either side is too large. Any other mode draws it at its
 * own size at the inset corner.
 */
package com.ixnelix.tw.render2;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.ViewHost;

import java.awt.Graphics;
import java.awt.Image;

public class ScaledImagePanel extends ImagePanel  {
    /**
     * Construct a scaled image panel
     *
     */
    public ScaledImagePanel(ViewHost component) {
        // Construct super component
        super(component);
        // Set opaque
        this.component.setOpaque(true);
    }

    /**
     * Paint foreground
     *
     * @param g Graphics 2D
     */
    @Override
    public void paintForeground(Graphics g) {
        // Check opaque
        if (this.component.isOpaque()) {
            // Draw background
            g.setColor(Decorator.FACE_GRAY);
            g.fillRect(0, 0, this.component.getBounds().width, this.component.getBounds().height);
        }
    }

    /**
     * Paint image
     *
     * @param g Graphics 2D
     */
    @Override
    protected void paintImage(Graphics g) {
        // Check current image
        if (this.image == null)
            return;
        switch (this.fitMode) {
            // Taken for every mode other than 32 and 33, including the default mode 31.
            default: {
                g.drawImage(this.image, insets.left, insets.top, this.component);
                break;
            }
            case 32: {
                // Draw image
                int panelWidth = this.component.getBounds().width;
                int panelHeight = this.component.getBounds().height;
                g.drawImage(this.image, insets.left, insets.top, (panelWidth - insets.left - insets.right),
                        (panelHeight - insets.top - insets.bottom), this.component);
                break;
            }
            case 33: {
                int imageWidth = this.image.getWidth(this.component);
                int imageHeight = this.image.getHeight(this.component);
                // Inner area with the insets taken off both sides; the image is centred within it
                // and then shifted by the left and top insets.
                int panelWidth = this.component.getBounds().width - insets.left - insets.right;
                int panelHeight = this.component.getBounds().height - insets.top - insets.bottom;
                // Check image size
                if ((imageWidth <= panelWidth) && (imageHeight <= panelHeight)) {
                    // Draw image
                    g.drawImage(this.image, insets.left + (panelWidth - imageWidth) / 2,
                            insets.top + (panelHeight - imageHeight) / 2, this.component);
                } else {
                    // Calculate scale rectangle
                    float imageRatio = (float) imageWidth / (float) imageHeight;
                    // Example: a 200x100 image in a 100x100 inner area gives ratios 2.0 and 1.0,
                    // so the width becomes 100 and the height 50, drawn 25 pixels below
                    // insets.top.
                    float panelRatio = (float) panelWidth / (float) panelHeight;
                    // The relatively wider side is fitted exactly and the other follows from the
                    // image ratio; the scaled copy then replaces this.image, so a later paint
                    // finds it already fits and draws it centred without scaling again.
                    if (imageRatio > panelRatio) {
                        imageWidth = panelWidth;
                        imageHeight = (int) (imageWidth / imageRatio);
                    } else {
                        imageHeight = panelHeight;
                        imageWidth = (int) (imageHeight * imageRatio);
                    }
                    // Scale image
                    this.image = this.image.getScaledInstance(imageWidth, imageHeight, Image.SCALE_DEFAULT);
                    ImageUtils.waitForImage(this.image);
                    // Draw image
                    g.drawImage(this.image, insets.left + (panelWidth - imageWidth) / 2, insets.top + (panelHeight - imageHeight) / 2, this.component);
                }
                break;
            }
        }
    }
}

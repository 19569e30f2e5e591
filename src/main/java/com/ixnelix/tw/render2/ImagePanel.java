package com.ixnelix.tw.render2;

import com.ixnelix.tw.ViewHost;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Decorator that paints only the image and never text. Its fit mode starts at 31.
 */
public class ImagePanel extends WrapTextPanel  {

    /**
     * Image fit mode
     */
    protected int fitMode = 31;

    /**
     * Construct decorator for specified component
     *
     * @param component Target view
     */
    public ImagePanel(ViewHost component) {
        super(component, false);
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
        // Check fit mode
        switch (this.fitMode) {
            case 31: {
                // Draw image at its own size
                g.drawImage(this.image, 0, 0, this.component);
                break;
            }
            case 32: {
                // Draw image
                Rectangle rect = this.component.getBounds();
                // Stretches to the full bounds, ignoring aspect ratio and insets.
                g.drawImage(this.image, 0, 0, rect.width, rect.height, this.component);
                break;
            }
            // Reached for mode 33. The image is centred and is shrunk, keeping its aspect ratio,
            // only when it exceeds the panel.
            default: {
                // AWT reports -1 for a dimension that is not yet known.
                int imageWidth = this.image.getWidth(this.component);
                int imageHeight = this.image.getHeight(this.component);
                int panelWidth = this.component.getBounds().width;
                int panelHeight = this.component.getBounds().height;
                // Check image size
                if ((imageWidth <= panelWidth) && (imageHeight <= panelHeight)) {
                    // Draw image
                    g.drawImage(this.image, (panelWidth - imageWidth) / 2, (panelHeight - imageHeight) / 2, imageWidth, imageHeight, this.component);
                } else {
                    // Calculate scale rectangle
                    float imageRatio = (float) imageWidth / (float) imageHeight;
                    float panelRatio = (float) panelWidth / (float) panelHeight;
                    // Example: image 400x200 (ratio 2) in panel 300x300 (ratio 1) becomes 300x150,
                    // drawn at y 75.
                    if (imageRatio > panelRatio) {
                        imageWidth = panelWidth;
                        imageHeight = (int) (imageWidth / imageRatio);
                    } else {
                        imageHeight = panelHeight;
                        imageWidth = (int) (imageHeight * imageRatio);
                    }
                    // Draw image
                    g.drawImage(this.image, (panelWidth - imageWidth) / 2, (panelHeight - imageHeight) / 2, imageWidth, imageHeight, this.component);
                }
                break;
            }
        }
    }

    /**
     * Paint text
     *
     * @param g Graphics 2D
     */
    @Override
    protected void paintText(Graphics g) {
        // Blank
    }
    /**
     * Set image fit mode
     *
     * @param fitMode New image fit mode
     */
    public void setFitMode(int fitMode) {
        // Values other than 31, 32 and 33 are ignored and the current mode is kept.
        switch (fitMode) {
            case 31:
            case 32:
            case 33: {
                this.fitMode = fitMode;
                break;
            }
        }
    }
}

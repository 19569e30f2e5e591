package com.ixnelix.tw.widget;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.ViewHost;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Variant of ImageRenderer that keeps the image inside the insets.
 */
public class ScaledImageRenderer extends ImageRenderer {

	public ScaledImageRenderer(ViewHost component) {
		super(component);
		// Opaque, so paintForeground fills with FACE_GRAY, not the component background.
		component.setOpaque(true);
	}

	public void paintForeground(Graphics g) {
		if(component.isOpaque()) {
			g.setColor(FACE_GRAY);
			g.fillRect(0, 0, component.getBounds().width, component.getBounds().height);
		}
	}

	protected void paintImage(Graphics g) {
		if(image == null) {
			return;
		}
		
		switch(fitMode) {
		case 32:
			g.drawImage(image, insets.left, insets.top, component.getBounds().width - insets.left - insets.right,
					component.getBounds().height - insets.top - insets.bottom, component);
			return;
		
		case 33: {
			//Scales the image down to the padded box if it does not fit, keeping the result, and centers it
			int imageWidth = image.getWidth(component);
			int imageHeight = image.getHeight(component);
			int boxWidth = component.getBounds().width - insets.left - insets.right;
			int boxHeight = component.getBounds().height - insets.top - insets.bottom;

			if(imageWidth > boxWidth || imageHeight > boxHeight) {
				float imageRatio = (float)imageWidth / imageHeight;
				float boxRatio = (float)boxWidth / boxHeight;

				if(imageRatio > boxRatio) {
					imageWidth = boxWidth;
					imageHeight = (int)(imageWidth / imageRatio);
				}
				else {
					imageHeight = boxHeight;
					imageWidth = (int)(imageHeight * imageRatio);
				}

				// The image field is replaced by the smaller copy, so if the box grows later the
				// image is not enlarged back.
				image = image.getScaledInstance(imageWidth, imageHeight, Image.SCALE_DEFAULT);
				ImageUtils.waitForImage(image);
			}

			// Drawn at its own size, centered in the padded box.
			g.drawImage(image, insets.left + (boxWidth - imageWidth) / 2, insets.top + (boxHeight - imageHeight) / 2, component);
			return;
		}

		default:
			// Modes other than 32 and 33 draw unscaled at the padding offset.
			g.drawImage(image, insets.left, insets.top, component);
		}
	}
}

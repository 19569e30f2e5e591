/*
 * Paints only the image, since paintText is empty. Mode 31 draws it at natural size from the
 * top-left, and 32 stretches it to the bounds. Any other mode centers the image and shrinks it,
 * keeping the aspect ratio, when it does not fit.
 */
package com.ixnelix.tw.widget;

import com.ixnelix.tw.ViewHost;

import java.awt.Graphics;
import java.awt.Rectangle;

public class ImageRenderer extends WrappedTextRenderer {

	protected int fitMode;
	public ImageRenderer(ViewHost component) {
		super(component,false);
		fitMode = 31;
	}
	
	protected void paintImage(Graphics g) {
		if(image == null) {
			return;
		}
		
		// Any fitMode other than 31 or 32 reaches the centering code below. setFitMode only stores
		// 31, 32 or 33.
		switch(fitMode) {
			case 31:
				g.drawImage(image, 0, 0, component);
				return;
			case 32:
				Rectangle bounds = component.getBounds();
				g.drawImage(image, 0, 0, bounds.width, bounds.height, component);
				return;
		}
		
		//Centers the image, scaling it down to the box if it does not fit
		int imageWidth = image.getWidth(component);
		int imageHeight = image.getHeight(component);
		int boxWidth = component.getBounds().width;
		int boxHeight = component.getBounds().height;
		
		// When both sides fit, the image is centered at natural size. Integer division rounds an
		// odd offset down.
		if(imageWidth <= boxWidth && imageHeight <= boxHeight) {
			g.drawImage(image, (boxWidth - imageWidth) / 2, (boxHeight - imageHeight) / 2, imageWidth, imageHeight, component);
			return;
		}
		
		float imageRatio = (float)imageWidth / imageHeight;
		float boxRatio = (float)boxWidth / boxHeight;
		
		// Example: a 200x100 image in a 100x100 box gives imageRatio 2.0 > boxRatio 1.0. Width
		// becomes 100 and height 50, so the image is drawn at (0, 25).
		if(imageRatio > boxRatio) {
			imageWidth = boxWidth;
			imageHeight = (int)(imageWidth / imageRatio);
		}
		else {
			imageHeight = boxHeight;
			imageWidth = (int)(imageHeight * imageRatio);
		}

		g.drawImage(image, (boxWidth - imageWidth) / 2, (boxHeight - imageHeight) / 2, imageWidth, imageHeight, component);
	}

	protected void paintText(Graphics g) {
	}

	/**
	 * Other values are ignored and the current mode is kept.
	 */
	public void setFitMode(int fitMode) {
		if(fitMode == 31) {
			this.fitMode = fitMode;
			return;
		}

		if(fitMode == 32) {
			this.fitMode = fitMode;
			return;
		}

		if(fitMode == 33) {
			this.fitMode = fitMode;
		}
	}

}

/*
 * Shows one image inset at (15, 30) through paintOverlay, and sizes itself to fit that image.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.BufferedBasePanel;
import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ImagePanel extends BufferedBasePanel {
	
	Image image = null;

	public ImagePanel() {
	}

	public void paintOverlay(Graphics g) {
		if (image != null)
			g.drawImage(image, 15, 30, this);
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/**
	 * Adds 30 by 40 around the image, so a 100x50 image gives 130x90, and no image gives 30x40.
	 * waitForImage runs first because AWT reports -1 for a size it does not yet know.
	 */
	public Dimension getPreferredSize() {
		if (!Globals.flowFlag) {
			if (image == null) {
				return(new Dimension(30, 40));
			}
			ImageUtils.waitForImage(image);
		}
		int width = image.getWidth(this);
		int height = image.getHeight(this);
		return(new Dimension(width + 30,height + 40));
	}

}

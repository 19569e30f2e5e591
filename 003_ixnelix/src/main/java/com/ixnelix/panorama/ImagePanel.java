package com.ixnelix.panorama;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ImagePanel extends BasePaintPanel {
	
	Image image = null;

	public ImagePanel() {
	}

	public void paintOverlay(Graphics g) {
		if (image != null)
			g.drawImage(image, 0 + 15, 0 + 30, this);
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public Dimension getPreferredSize() {
		if (!Config2.flowFlag) {
			if (image == null) {
				return(new Dimension(0 + 30, 40));
			}
			ImageUtils.waitForImage(image);
		}
		int width = image.getWidth(this);
		int height = image.getHeight(this);
		return(new Dimension(width + 0 + 30,height + 40));
	}

}

/*
 * Renders an ItemView and keeps its own reference to it. It turns off focus, shows a hand cursor
 * and skips image painting when there is no current image.
 */
package com.ixnelix.tw.widget;

import com.ixnelix.tw.ItemView;

import java.awt.Cursor;
import java.awt.Graphics;

public class HostedRenderer extends WrappedTextRenderer {

	protected static final int DEFAULT_SIZE = 15;

	protected ItemView host;
	public HostedRenderer(ItemView host) {
		super(host,false);

		this.host = null;

		this.host = host;
		this.host.setFocusAllowed(false);
		this.host.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	public void paintImage(Graphics g) {
        if(currentImage == null) {
    		return;
    	}
		
		super.paintImage(g);
	}	
	
	public void destroyResource() {
		// Releases the base class's resources before dropping the host reference.
		super.destroyResource();
		host = null;
	}
}

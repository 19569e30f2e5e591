/*
 * Fills the whole bounds with the component background, whether or not the component is opaque,
 * then draws a black one-pixel outline. Text wrapping is off.
 */
package com.ixnelix.tw.widget;

import com.ixnelix.tw.ViewHost;

import java.awt.Color;
import java.awt.Graphics;

public class FrameRenderer extends WrappedTextRenderer {

	public FrameRenderer(ViewHost component) {
		super(component,false);
	}

	public void paintForeground(Graphics g) {
		if(component != null) {
			g.setColor(component.getBackground());
			g.fillRect(0, 0, component.getBounds().width, component.getBounds().height);
		}
	}

	public void paintOverlay(Graphics g) {
		g.setColor(Color.black);
		// Subtracting one keeps the outline's right and bottom edges inside the bounds.
		g.drawRect(0, 0, component.getBounds().width - 1, component.getBounds().height - 1);
	}
}

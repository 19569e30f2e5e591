/*
 * Draws a one-pixel outline, black by default, as the overlay step that runs after the base
 * painter's fill.
 */
package com.ixnelix.tw.widget;

import com.ixnelix.tw.ControlHost;

import java.awt.Color;
import java.awt.Graphics;

public class BorderPainter extends ComponentPainter {

	protected Color borderColor;
	public BorderPainter(ControlHost component) {
		super(component);
		borderColor = Color.black;
	}

	public void paintOverlay(Graphics g) {
		if(borderColor != null) {
			g.setColor(borderColor);
			// Subtracting one keeps the right and bottom edges inside the bounds, because drawRect
			// covers width + 1 by height + 1 pixels.
			g.drawRect(0, 0, component.getBounds().width - 1, component.getBounds().height - 1);
		}
	}

	/**
	 * Null is ignored, so the previous color stays in use.
	 */
	public void setColor(Color borderColor) {
		if(borderColor != null) {
			this.borderColor = borderColor;
		}
	}
}

package com.ixnelix.tw.widget;

import com.ixnelix.viewer.ContentPane;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Paints background, content and border in that order, so the border lands on top of the content.
 */
public class ComponentPainter implements Painter {
	protected ContentPane component;
	protected Insets padding;

	public ComponentPainter(ContentPane component) {
		this.component = null;
		padding = new Insets(0, 0, 0, 0);

		this.component = component;
	}

	public void paint(Graphics g) {
		paintBackground(g);
		paintContent(g);
		paintBorder(g);
	}

	public void paintBackground(Graphics g) {
		if(component.isOpaque()) {
			g.setColor(component.getBackground());
			g.fillRect(0, 0, component.getBounds().width, component.getBounds().height);
		}
	}

	public void paintContent(Graphics g) {
	}

	public void paintBorder(Graphics g) {
	}

	public Dimension getPreferredSize() {
		// null means this painter gives no preferred size.
		return null;
	}

	public Insets getPadding() {
		return padding;
	}

	/**
	 * The Insets object is stored as given and returned by getPadding, so later changes to it
	 * affect painting.
	 */
	public void setPadding(Insets padding) {
		this.padding = padding;
	}

	public void destroyResource() {
		// After this the paint methods must not be called, since they use component.
		component = null;
	}
}

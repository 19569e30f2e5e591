/*
 * Base painter for a component: paintBackground runs the fill, children and overlay steps in that
 * order. Subclasses override single steps, and overlays land on top of everything else. The class
 * also keeps the padding Insets that getInsets returns.
 */
package com.ixnelix.tw.widget;

import com.ixnelix.tw.Control;
import com.ixnelix.tw.render2.BorderDecorator;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

public class ComponentPainter implements BorderDecorator {
	protected Control component;
	protected Insets padding;

	public ComponentPainter(Control component) {
		this.component = null;
		padding = new Insets(0, 0, 0, 0);

		this.component = component;
	}

	public void paintBackground(Graphics g) {
		paintForeground(g);
		paintChildren(g);
		paintOverlay(g);
	}

	public void paintForeground(Graphics g) {
		// Only opaque components get the background fill. Otherwise whatever is beneath the
		// component shows through.
		if(component.isOpaque()) {
			g.setColor(component.getBackground());
			g.fillRect(0, 0, component.getBounds().width, component.getBounds().height);
		}
	}

	public void paintChildren(Graphics g) {
	}

	public void paintOverlay(Graphics g) {
	}

	public Dimension getPreferredSize() {
		return null;
	}

	public Insets getInsets() {
		return padding;
	}

	/**
	 * The Insets object is stored as given and returned by getInsets, so later changes to it
	 * affect painting.
	 */
	public void setInsets(Insets padding) {
		this.padding = padding;
	}

	/**
	 * Clears the component reference. The paint steps dereference component, so they must not run
	 * after this call.
	 */
	public void destroyResource() {
		component = null;
	}
}

package com.ixnelix.tw.widget;

import com.ixnelix.tw.ViewHost;

import java.awt.Color;
import java.awt.Graphics;

public class BorderRenderer extends ImageRenderer {
	protected Color normalColor;
	protected Color activeColor;
	protected Color focusColor;
	protected Color currentColor;

	public BorderRenderer(ViewHost component) {
		super(component);
		normalColor = new Color(0, 0, 0xFF);
		activeColor = new Color(0xFF, 0, 0);
		focusColor = new Color(0xFF, 0, 0);
		currentColor = null;
	}
	 
	/**
	 * Precedence: highlighted and pressed uses activeColor, pressed alone focusColor, selected
	 * normalColor; otherwise no border. Pressed wins over selected.
	 */
	public void paintOverlay(Graphics g) {
		if(component.getLabel().isHighlighted() && component.getLabel().isPressed()) {
			currentColor = activeColor;
		}
		else if(component.getLabel().isPressed()) {
			currentColor = focusColor;
		}
		else if(component.getLabel().isSelected()) {
			currentColor = normalColor;
		}
		else {
			currentColor = null;
		}

		if(currentColor != null) {
			g.setColor(currentColor);
			// Width and height minus 1 keep the right and bottom edges inside the bounds.
			g.drawRect(0, 0, component.getBounds().width - 1, component.getBounds().height - 1);
		}
	}

	public void setNormalColor(Color normalColor) {
		this.normalColor = normalColor;
	}

	public void setActiveColor(Color activeColor) {
		this.activeColor = activeColor;
	}

	public void setFocusColor(Color focusColor) {
		this.focusColor = focusColor;
	}


}

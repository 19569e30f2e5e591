package com.ixnelix.tw.widget;

import com.ixnelix.tw.ViewHost;

import java.awt.Color;
import java.awt.Graphics;

public class BorderRenderer extends ImageRenderer {
	protected Color borderColor;
	protected Color focusColor;
	protected Color errorColor;
	protected Color currentColor;

	public BorderRenderer(ViewHost component) {
		super(component);
		borderColor = new Color(0, 0, 0xFF);
		focusColor = new Color(0xFF, 0, 0);
		errorColor = new Color(0xFF, 0, 0);
		currentColor = null;
	}
	 
	/**
	 * Precedence: checked and focused uses focusColor, checked alone errorColor, hovered
	 * borderColor; otherwise no border. Checked wins over hover.
	 */
	public void paintOverlay(Graphics g) {
		if(component.getLabel().isHighlighted() && component.getLabel().isPressed()) {
			currentColor = focusColor;
		}
		else if(component.getLabel().isPressed()) {
			currentColor = errorColor;
		}
		else if(component.getLabel().isSelected()) {
			currentColor = borderColor;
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

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public void setFocusColor(Color focusColor) {
		this.focusColor = focusColor;
	}

	public void setErrorColor(Color errorColor) {
		this.errorColor = errorColor;
	}


}

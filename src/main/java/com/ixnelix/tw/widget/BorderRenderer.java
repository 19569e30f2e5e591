/*
 * Draws a one-pixel outline whose color comes from the label's pressed, hovered and selected
 * state. The color is chosen again on every overlay paint, and when none of these states holds, no
 * outline is drawn.
 */
package com.ixnelix.tw.widget;

import com.ixnelix.tw.ViewHost;

import java.awt.Color;
import java.awt.Graphics;

public class BorderRenderer extends ImageRenderer {
	protected Color selectedColor;
	protected Color pressedColor;
	protected Color hoverColor;
	/**
	 * Holds the color chosen by the last paintOverlay call. It is reassigned on every call, so no
	 * value carries over between paints.
	 */
	protected Color currentColor;

	public BorderRenderer(ViewHost component) {
		super(component);
		selectedColor = new Color(0, 0, 0xFF);
		pressedColor = new Color(0xFF, 0, 0);
		// Pressed and hover both start as the same red, so by default pressing a hovered label
		// does not change the border.
		hoverColor = new Color(0xFF, 0, 0);
		currentColor = null;
	}
	 
	/**
	 * Precedence: pressed and hovered uses pressedColor, hovered alone hoverColor, selected
	 * selectedColor; otherwise no border. Hovered wins over selected.
	 */
	public void paintOverlay(Graphics g) {
		// A pressed label that is not hovered falls through to the hover and selected checks.
		if(component.getLabel().isPressed() && component.getLabel().isHovered()) {
			currentColor = pressedColor;
		}
		else if(component.getLabel().isHovered()) {
			currentColor = hoverColor;
		}
		else if(component.getLabel().isSelected()) {
			currentColor = selectedColor;
		}
		else {
			currentColor = null;
		}

		if(currentColor != null) {
			g.setColor(currentColor);
			g.drawRect(0, 0, component.getBounds().width - 1, component.getBounds().height - 1);
		}
	}

	/**
	 * These setters accept null, unlike BorderPainter.setColor. A null color makes currentColor
	 * null in that state, so no border is drawn.
	 */
	public void setSelectedColor(Color selectedColor) {
		this.selectedColor = selectedColor;
	}

	public void setPressedColor(Color pressedColor) {
		this.pressedColor = pressedColor;
	}

	public void setHoverColor(Color hoverColor) {
		this.hoverColor = hoverColor;
	}


}

/*
 * Holds the label, tooltip and interaction flags for one ActionButton, keeping them in step with
 * that button. Each setter except setHoverable returns early on an unchanged value and otherwise
 * calls the button's selectChild, so the button reacts only to real changes. setActive also fires
 * a property change through the button's changeSupport, while setActiveQuiet changes the same flag
 * without notifying listeners. The static hoverableOf and updateHoverOf give other classes in the
 * package access to private members. Subclasses override setters to copy the flags onto other
 * objects.
 */
package com.ixnelix.viewer;

import java.awt.Point;
import java.awt.Rectangle;

public class ComponentState {
	private String label = "";

	private String tooltip = "";

	private boolean active = false;

	private boolean pressed = false;

	private boolean hovered = false;

	private boolean hoverable = true;

	/**
	 * The owning button; every setter and isEnabled dereference it, so it must be non-null before
	 * any state changes.
	 */
	ActionButton component = null;

	public ComponentState(ActionButton component) {
		this.component = component;
	}

	// activates the state when the point lies strictly inside the component
	private void updateHover(Point point) {
		// Bounds are used only for width and height, so the point must be in the component's own
		// coordinates: in a 10x10 button, (1,5) activates and (0,5) or (10,5) does not.
		Rectangle bounds = component.getBounds();
		if ((point.x <= 0) || (point.x >= bounds.width) || (point.y <= 0)
				|| (point.y >= bounds.height)) {
			return;
		}
		// A point outside never clears the active flag; only a caller of setActive can turn it
		// off.
		setActive(true);
	}

	public void setLabel(String label) {
		if (this.label.equals(label)) {
			return;
		}
		this.label = label;
		component.selectChild();

	}

	public void setTooltip(String tooltip) {
		if (this.tooltip.equals(tooltip)) {
			return;
		}
		this.tooltip = tooltip;
		component.selectChild();

	}

	public String getLabel() {
		return label;
	}

	public String getTooltip() {
		return tooltip;
	}

	public boolean isEnabled() {
		return component.isEnabled();
	}

	public void setActive(boolean active) {
		if (this.active == active) {
			return;
		}
		this.active = active;
		// The button itself is passed as the old value and the new flag as a Boolean new value, so
		// listeners must read the state from the event's new value.
		component.changeSupport.firePropertyChange(ComponentState
				.decryptString(""), component, new Boolean(active));

		component.selectChild();
	}

	/**
	 * Same change check and selectChild call as setActive, but no property change is fired, for
	 * updates that listeners must not see.
	 */
	public void setActiveQuiet(boolean active) {
		if (this.active == active) {
			return;
		}
		this.active = active;

		component.selectChild();
	}

	public boolean isActive() {
		return active;
	}

	public void setPressed(boolean pressed) {
		if (this.pressed == pressed) {
			return;
		}
		this.pressed = pressed;
		component.selectChild();

	}

	public boolean isPressed() {
		return pressed;
	}

	public void setHovered(boolean hovered) {
		if (this.hovered == hovered) {
			return;
		}
		this.hovered = hovered;
		component.selectChild();

	}

	public boolean isHovered() {
		return hovered;
	}

	/**
	 * Unlike the other setters, this neither checks for a change nor calls selectChild.
	 */
	public void setHoverable(boolean hoverable) {
		this.hoverable = hoverable;
	}

	public boolean isHoverable() {
		return hoverable;
	}

	static boolean hoverableOf(ComponentState state) {
		return state.hoverable;
	}

	static void updateHoverOf(ComponentState state, Point point) {
		state.updateHover(point);
	}

	// XOR-decodes an obfuscated string literal with a five-value rolling key
	private static String decryptString(String text) {
		char[] data = text.toCharArray();
		int length = data.length;
		int i = 0;
		while (i < length) {
			int key;
			// The key repeats every five characters; character 7 uses the case for 7 % 5 = 2.
			switch (i % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 84;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 127;
			}

			data[i] = ((char) (data[i] ^ key));
			i++;
		}
		return new String(data);
	}
}

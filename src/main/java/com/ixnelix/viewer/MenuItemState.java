/*
 * Component state for a menu entry that mirrors its active, pressed and hovered flags onto the
 * owner Selection's label. Active is copied as the label's selected state. The copy runs even when
 * the superclass ignored an unchanged value.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Selection;

final class MenuItemState extends ComponentState {
	final Selection owner;

	MenuItemState(Selection owner, ActionButton component) {
		super(component);
		this.owner = owner;
	}

	public void setActive(boolean active) {
		super.setActive(active);

		owner.getLabel().setSelected(active);
	}

	public void setPressed(boolean pressed) {
		super.setPressed(pressed);

		owner.getLabel().setPressed(pressed);
	}

	public void setHovered(boolean hovered) {
		super.setHovered(hovered);

		owner.getLabel().setHovered(hovered);
	}
}

package com.ixnelix.viewer;

final class MenuItemState extends ComponentState {
	final ImageItem owner;

	MenuItemState(ImageItem owner, ActionButton component) {
		super(component);
		this.owner = owner;
	}

	public void setActive(boolean active) {
		super.setActive(active);

		(owner.getModel()).setActive(active);
	}

	public void setHighlighted(boolean highlighted) {
		super.setHighlighted(highlighted);

		(owner.getModel()).setHighlighted(highlighted);
	}

	public void setPressed(boolean pressed) {
		super.setPressed(pressed);

		(owner.getModel()).setPressed(pressed);
	}
}

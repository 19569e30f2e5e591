package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionForwarder implements ActionListener {
	final ImageItem owner;

	OwnerActionForwarder(ImageItem owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		owner.fireAction(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED,
				""));
	}
}

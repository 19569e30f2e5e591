package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VisibilityToggleListener implements ActionListener {
	final SliderField owner;

	VisibilityToggleListener(SliderField owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		owner.setVisibleState(!(owner.container.isVisible()));
	}
}

package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionChangeListener implements ItemListener {
	final SliderField owner;

	SelectionChangeListener(SliderField owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent event) {
		((owner.comboBox.getTextTarget())).setText((String) owner.scrollBar
				.getController().getItems().elementAt(
						owner.scrollBar.getController().getFocusedIndex()));

		owner.fireAction(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED,
				""));
	}
}

/*
 * On a selection change, sets the label title of the owner's text field to the combo item at the
 * model's focus index, then fires an ACTION_PERFORMED event with an empty command from the owner.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.ControlHost;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionChangeListener implements ItemListener {
	final ControlHost owner;

	SelectionChangeListener(ControlHost owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent event) {
		// The items must be Strings, or the cast throws.
		owner.getTextField().getLabel().setTitle((String) owner.getCombo()
				.getModel().getItems().elementAt(
						owner.getCombo().getModel().getFocusIndex()));

		owner.fireActionEvent(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED,
				""));
	}
}

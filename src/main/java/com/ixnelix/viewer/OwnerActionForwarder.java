/*
 * Re-raises any action it receives as a new ACTION_PERFORMED event from the owner Selection, so
 * listeners see the owner as the source rather than the original component.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionForwarder implements ActionListener {
	final Selection owner;

	OwnerActionForwarder(Selection owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		owner.fireAction(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED,
				""));
	}
}

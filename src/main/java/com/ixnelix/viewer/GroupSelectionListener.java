/*
 * Keeps a single selected Selection inside an ItemSelector when items report actions. ItemSelector
 * attaches one instance to each added item; on an action it clears the previous item's selected
 * label and records the source as the owner's selected item.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GroupSelectionListener implements ActionListener {
	final ItemSelector owner;

	GroupSelectionListener(ItemSelector owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		Selection source = (Selection) event.getSource();
		// An action from the item that is already selected changes nothing.
		if (ItemSelector.getSelectedItemOf(owner) != null
				&& ItemSelector.getSelectedItemOf(owner).equals(source)) {
			return;
		}
		if (ItemSelector.getSelectedItemOf(owner) != null) {
			ItemSelector.getSelectedItemOf(owner).getLabel().setSelected(false);
		}
		// Only the selected item is stored; the owner's cached index is left stale and is
		// corrected later by getSelectedIndex.
		ItemSelector.setSelectedItemOf(owner, source);
	}
}

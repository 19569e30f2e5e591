package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GroupSelectionListener implements ActionListener {
	final ItemSelector owner;

	GroupSelectionListener(ItemSelector owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		ImageItem source = (ImageItem) e.getSource();
		if ((ItemSelector.getSelectedItemOf(owner) != null)
				&& (ItemSelector.getSelectedItemOf(owner).equals(source) == true)) {
			return;
		}
		if (ItemSelector.getSelectedItemOf(owner) != null) {
			ItemSelector.getSelectedItemOf(owner).getModel().setActive(false);
		}
		ItemSelector.setSelectedItemOf(owner, source);
	}
}

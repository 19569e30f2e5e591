/*
 * Flips the host's panel on each action: it is shown if its popup is hidden and hidden if the
 * popup is visible.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.ControlHost;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VisibilityToggleListener implements ActionListener {
	final ControlHost owner;

	VisibilityToggleListener(ControlHost owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		owner.setPanelVisible(!(owner.getPopup().isVisible()));
	}
}

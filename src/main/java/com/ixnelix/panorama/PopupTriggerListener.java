/*
 * Shows the viewer's popup menu on a right-button release. Each press first clears the popup-shown
 * flag on the viewer that ViewerCore.getViewer returns.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.viewer.ViewerCore;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupTriggerListener extends MouseAdapter {
final ViewerCore view;

PopupTriggerListener(ViewerCore view) {
	this.view = view;
}

public void mousePressed(MouseEvent event)
{
	ViewerCore.getViewer(view).setPopupShown(false);
}

public void mouseReleased(MouseEvent event)
{
	// The platform popup-trigger test comes first. If it fails, the variable is reused to hold the
	// masked button-3 bit, so a right-button release still opens the popup on platforms that do
	// not flag the release as a trigger.
	int popupTrigger = event.isPopupTrigger() ? 1 : 0;
	if (!Globals.flowFlag)
	{
		if (popupTrigger != 0)
		{
			ImageUtils.viewer.showPopup(view, event.getX(), event.getY());
			return;
		}
		popupTrigger = event.getModifiers() & InputEvent.BUTTON3_MASK;
	}
	if (popupTrigger != InputEvent.BUTTON3_MASK)
		return;
	// The popup is shown through ImageUtils.viewer, with this view as the invoker.
	ImageUtils.viewer.showPopup(view, event.getX(), event.getY());
}
}

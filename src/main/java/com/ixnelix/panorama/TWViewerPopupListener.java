/*
 * Opens the viewer's popup menu on a right-button release. The viewer is both the host of the
 * popup and the component it is shown over. Each press clears the popup-shown flag.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.TWViewer;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TWViewerPopupListener extends MouseAdapter {

final TWViewer viewer;

TWViewerPopupListener(TWViewer applet)
{
	viewer = applet;
}

public void mousePressed(MouseEvent event)
{
	viewer.setPopupShown(false);
}

public void mouseReleased(MouseEvent event)
{
	int popupTrigger = event.isPopupTrigger() ? 1 : 0;
	if (!Globals.flowFlag)
	{
		if (popupTrigger != 0)
		{
			viewer.showPopup(viewer, event.getX(), event.getY());
			return;
		}
		// When the platform does not mark this release as a popup trigger, a release with button 3
		// held still shows the popup.
		popupTrigger = event.getModifiers() & InputEvent.BUTTON3_MASK;
	}
	if (popupTrigger != InputEvent.BUTTON3_MASK)
		return;
	viewer.showPopup(viewer, event.getX(), event.getY());
}
}

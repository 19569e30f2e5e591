package com.ixnelix.panorama;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupTriggerListener extends MouseAdapter {
final Navigator navigator;

PopupTriggerListener(Navigator navigator) {
	this.navigator = navigator;
}

public void mousePressed(MouseEvent mouseevent)
{
	Navigator.getViewer(navigator).setPopupShown(false);
}

public void mouseReleased(MouseEvent mouseevent)
{
	int popupTrigger = mouseevent.isPopupTrigger() ? 1 : 0;
	if (!Config2.flowFlag)
	{
		if (popupTrigger != 0)
		{
			ImageUtils.popupOwner.showPopup(navigator, mouseevent.getX(), mouseevent.getY());
			return;
		}
		// 8 = right mouse button modifier
		popupTrigger = mouseevent.getModifiers() & 8;
	}
	if (popupTrigger != 8)
		return;
	ImageUtils.popupOwner.showPopup(navigator, mouseevent.getX(), mouseevent.getY());
}
}

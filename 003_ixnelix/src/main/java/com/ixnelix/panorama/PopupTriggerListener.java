package com.ixnelix.panorama;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.viewer.ViewerCore;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupTriggerListener extends MouseAdapter {
final ViewerCore navigator;

PopupTriggerListener(ViewerCore navigator) {
	this.navigator = navigator;
}

public void mousePressed(MouseEvent mouseevent)
{
	ViewerCore.getOverlay(navigator).setPopupShown(false);
}

public void mouseReleased(MouseEvent mouseevent)
{
	int popupTrigger = mouseevent.isPopupTrigger() ? 1 : 0;
	if (!Globals.flowFlag)
	{
		if (popupTrigger != 0)
		{
			ImageUtils.viewer.showPopup(navigator, mouseevent.getX(), mouseevent.getY());
			return;
		}
		// 4 = right mouse button modifier
		popupTrigger = mouseevent.getModifiers() & 4;
	}
	if (popupTrigger != 4)
		return;
	ImageUtils.viewer.showPopup(navigator, mouseevent.getX(), mouseevent.getY());
}
}

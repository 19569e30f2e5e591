package com.ixnelix.panorama;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.TWViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TWViewerPopupListener extends MouseAdapter {

final TWViewer viewer;

TWViewerPopupListener(TWViewer twviewer)
{
	viewer = twviewer;
}

public void mousePressed(MouseEvent mouseevent)
{
	viewer.setPopupShown(false);
}

public void mouseReleased(MouseEvent mouseevent)
{
	int popupTrigger = mouseevent.isPopupTrigger() ? 1 : 0;
	if (!Globals.flowFlag)
	{
		if (popupTrigger != 0)
		{
			viewer.showPopup(viewer, mouseevent.getX(), mouseevent.getY());
			return;
		}
		// 4 = right mouse button modifier
		popupTrigger = mouseevent.getModifiers() & 4;
	}
	if (popupTrigger != 4)
		return;
	viewer.showPopup(viewer, mouseevent.getX(), mouseevent.getY());
}
}

package com.ixnelix.panorama;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Globals;
import com.ixnelix.tw.TWViewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class TWViewerHoverListener extends MouseMotionAdapter {
final TWViewer viewer;

TWViewerHoverListener(TWViewer twviewer)
{
	viewer = twviewer;
}

public void mouseMoved(MouseEvent mouseevent)
{
	ComponentWatcher handler = TWViewer.getEventHandler(viewer);
	if (!Globals.flowFlag)
	{
		if (handler == null)
			return;
		handler = TWViewer.getEventHandler(viewer);
	}
	handler.show(viewer, null, mouseevent.getX(), mouseevent.getY());
}
}

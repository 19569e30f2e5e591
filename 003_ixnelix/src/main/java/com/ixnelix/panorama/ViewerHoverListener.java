package com.ixnelix.panorama;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Globals;
import com.ixnelix.viewer.ViewerCore;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ViewerHoverListener extends MouseMotionAdapter {
final ViewerCore viewer;

ViewerHoverListener(ViewerCore navigator)
{
	viewer = navigator;
}

public void mouseMoved(MouseEvent mouseevent)
{
	ComponentWatcher handler = ViewerCore.getWatcher(viewer);
	if (!Globals.flowFlag)
	{
		if (handler == null)
			return;
		handler = ViewerCore.getWatcher(viewer);
	}
	handler.show(viewer, viewer.parentPanel, mouseevent.getX(), mouseevent.getY());
}
}

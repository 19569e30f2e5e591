package com.ixnelix.panorama;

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
	HoverHandler handler = TWViewer.getHoverHandler(viewer);
	if (!Config2.flowFlag)
	{
		if (handler == null)
			return;
		handler = TWViewer.getHoverHandler(viewer);
	}
	handler.showHover(viewer, null, mouseevent.getX(), mouseevent.getY());
}
}

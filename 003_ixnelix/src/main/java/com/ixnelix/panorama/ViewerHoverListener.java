package com.ixnelix.panorama;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ViewerHoverListener extends MouseMotionAdapter {
final Navigator viewer;

ViewerHoverListener(Navigator navigator)
{
	viewer = navigator;
}

public void mouseMoved(MouseEvent mouseevent)
{
	HoverHandler handler = Navigator.getHoverHandler(viewer);
	if (!Config2.flowFlag)
	{
		if (handler == null)
			return;
		handler = Navigator.getHoverHandler(viewer);
	}
	handler.showHover(viewer, viewer.hoverTarget, mouseevent.getX(), mouseevent.getY());
}
}

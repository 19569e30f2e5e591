/*
 * Shows a viewer's tip through the viewer's ComponentWatcher on each mouse move, at the pointer's
 * position.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Globals;
import com.ixnelix.viewer.ViewerCore;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ViewerHoverListener extends MouseMotionAdapter {
final ViewerCore viewer;

ViewerHoverListener(ViewerCore view)
{
	viewer = view;
}

public void mouseMoved(MouseEvent event)
{
	ComponentWatcher watcher = ViewerCore.getWatcher(viewer);
	if (!Globals.flowFlag)
	{
		// Without a watcher the move is ignored.
		if (watcher == null)
			return;
		watcher = ViewerCore.getWatcher(viewer);
	}
	// The viewer's tip is passed as it stands, and a null tip lets the watcher hide a popup that
	// is already showing.
	watcher.show(viewer, viewer.tip, event.getX(), event.getY());
}
}

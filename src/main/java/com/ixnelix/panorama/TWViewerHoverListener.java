/*
 * Forwards each mouse move over a TWViewer to that viewer's ComponentWatcher, passing the cursor
 * coordinates to its show method.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Globals;
import com.ixnelix.tw.TWViewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class TWViewerHoverListener extends MouseMotionAdapter {
final TWViewer viewer;

TWViewerHoverListener(TWViewer applet)
{
	viewer = applet;
}

public void mouseMoved(MouseEvent event)
{
	ComponentWatcher watcher = TWViewer.getWatcher(viewer);
	if (!Globals.flowFlag)
	{
		// When Globals.flowFlag is unset, a missing watcher ends the handling here.
		if (watcher == null)
			return;
		watcher = TWViewer.getWatcher(viewer);
	}
	watcher.show(viewer, null, event.getX(), event.getY());
}
}

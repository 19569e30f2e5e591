/*
 * Mouse-motion listener that asks the content control's watcher to show that control's tip at the
 * pointer position.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Control;
import com.ixnelix.tw.Globals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ContentHoverListener extends MouseMotionAdapter {
final Control content;

ContentHoverListener(Control control)
{
	content = control;
}

public void mouseMoved(MouseEvent event)
{
	ComponentWatcher watcher = Control.getWatcher(content);
	if (!Globals.flowFlag)
	{
		// In the normal branch, a control with no watcher gets no tip.
		if (watcher == null)
			return;
		watcher = Control.getWatcher(content);
	}
	watcher.show(content, content.tip, event.getX(), event.getY());
}
}

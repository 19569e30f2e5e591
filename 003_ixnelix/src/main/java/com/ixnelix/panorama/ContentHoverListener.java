package com.ixnelix.panorama;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Control;
import com.ixnelix.tw.Globals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ContentHoverListener extends MouseMotionAdapter {
final Control content;

ContentHoverListener(Control config)
{
	content = config;
}

public void mouseMoved(MouseEvent mouseevent)
{
	ComponentWatcher handler = Control.getListener(content);
	if (!Globals.flowFlag)
	{
		if (handler == null)
			return;
		handler = Control.getListener(content);
	}
	handler.show(content, content.parentPanel, mouseevent.getX(), mouseevent.getY());
}
}

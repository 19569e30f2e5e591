package com.ixnelix.panorama;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ContentHoverListener extends MouseMotionAdapter {
final Config content;

ContentHoverListener(Config config)
{
	content = config;
}

public void mouseMoved(MouseEvent mouseevent)
{
	HoverHandler handler = Config.getHoverHandler(content);
	if (!Config2.flowFlag)
	{
		if (handler == null)
			return;
		handler = Config.getHoverHandler(content);
	}
	handler.showHover(content, content.hoverTarget, mouseevent.getX(), mouseevent.getY());
}
}

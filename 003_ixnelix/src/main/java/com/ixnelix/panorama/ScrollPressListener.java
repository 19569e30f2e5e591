package com.ixnelix.panorama;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ScrollBar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ScrollPressListener extends MouseAdapter {
final ScrollBar scrollBar;

ScrollPressListener(ScrollBar itempanel)
{
	scrollBar = itempanel;
}

public void mousePressed(MouseEvent mouseevent)
{
	boolean flag = Globals.flowFlag;
	scrollBar.thumb.requestFocus();
	switch (scrollBar.orientation)
	{
	case 42:
		if (mouseevent.getX() > scrollBar.thumb.getBounds().x)
		{
			scrollBar.setValue(((ScrollBar.getValue(scrollBar)) + scrollBar.increment.getPercent()));
			if (!flag)
				break;
		}
		scrollBar.setValue(((ScrollBar.getValue(scrollBar)) - scrollBar.increment.getPercent()));
		break;

	case 41:
		if (mouseevent.getY() > scrollBar.thumb.getBounds().y)
		{
			scrollBar.setValue(((ScrollBar.getValue(scrollBar)) + scrollBar.increment.getPercent()));
			if (!flag)
				break;
		}
		scrollBar.setValue(((ScrollBar.getValue(scrollBar)) - scrollBar.increment.getPercent()));
		break;

	default:
		break;
	}
}
}

package com.ixnelix.panorama;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ScrollPressListener extends MouseAdapter {
final ItemPanel scrollBar;

ScrollPressListener(ItemPanel itempanel)
{
	scrollBar = itempanel;
}

public void mousePressed(MouseEvent mouseevent)
{
	boolean flag = Config2.flowFlag;
	scrollBar.thumb.requestFocus();
	switch (scrollBar.orientation)
	{
	case 42:
		if (mouseevent.getX() > scrollBar.thumb.getBounds().x)
		{
			scrollBar.setValue(((ItemPanel.getValue(scrollBar)) + scrollBar.scrollModel.getIncrement()));
			if (!flag)
				break;
		}
		scrollBar.setValue(((ItemPanel.getValue(scrollBar)) - scrollBar.scrollModel.getIncrement()));
		break;

	case 41:
		if (mouseevent.getY() > scrollBar.thumb.getBounds().y)
		{
			scrollBar.setValue(((ItemPanel.getValue(scrollBar)) + scrollBar.scrollModel.getIncrement()));
			if (!flag)
				break;
		}
		scrollBar.setValue(((ItemPanel.getValue(scrollBar)) - scrollBar.scrollModel.getIncrement()));
		break;

	default:
		break;
	}
}
}

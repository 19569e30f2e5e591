package com.ixnelix.panorama;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ScrollDragListener extends MouseMotionAdapter {
final ItemPanel scrollBar;

ScrollDragListener(ItemPanel itempanel)
{
	scrollBar = itempanel;
}

public void mouseDragged(MouseEvent mouseevent)
{
	boolean flag = Config2.flowFlag;
	if (!flag)
	{
		if (ItemPanel.getMaximum(scrollBar) <= ItemPanel.getMinimum(scrollBar))
			return;
		int range = 1;
		int position = 1;
		switch (scrollBar.orientation)
		{
		case 41:
		{
			int d2 = mouseevent.getY() - ItemPanel.getDragOrigin(scrollBar).y;
			range = scrollBar.getBounds().height - scrollBar.thumb.getBounds().height;
			position = scrollBar.thumb.getBounds().y + d2;
			break;
		}

		case 42:
		{
			int d1 = mouseevent.getX() - ItemPanel.getDragOrigin(scrollBar).x;
			range = scrollBar.getBounds().width - scrollBar.thumb.getBounds().width;
			position = scrollBar.thumb.getBounds().x + d1;
			break;
		}

		default:
			break;
		}
		ItemPanel.assignValue(scrollBar, ((ItemPanel.getMinimum(scrollBar)) + ((double) position / range * (ItemPanel.getMaximum(scrollBar) - ItemPanel.getMinimum(scrollBar)))));
	}
	scrollBar.setValue(ItemPanel.getValue(scrollBar));
}
}

/*
 * Moves a scroll bar's value as its thumb is dragged. The thumb's offset from the drag start point
 * is mapped onto the range from min to max.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ScrollBar;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ScrollDragListener extends MouseMotionAdapter {
final ScrollBar scrollBar;

ScrollDragListener(ScrollBar bar)
{
	scrollBar = bar;
}

public void mouseDragged(MouseEvent event)
{
	boolean flag = Globals.flowFlag;
	if (!flag)
	{
		// When max is not greater than min, the drag leaves the value unchanged.
		if (ScrollBar.getMax(scrollBar) <= ScrollBar.getMin(scrollBar))
			return;
		// When the orientation is neither 41 nor 42, both values stay 1, so the ratio is 1 and the
		// value becomes max.
		int range = 1;
		int position = 1;
		switch (scrollBar.orientation)
		{
		case 41:
		{
			int dy = event.getY() - ScrollBar.getDragStart(scrollBar).y;
			range = scrollBar.getBounds().height - scrollBar.thumb.getBounds().height;
			position = scrollBar.thumb.getBounds().y + dy;
			break;
		}

		case 42:
		{
			int dx = event.getX() - ScrollBar.getDragStart(scrollBar).x;
			range = scrollBar.getBounds().width - scrollBar.thumb.getBounds().width;
			position = scrollBar.thumb.getBounds().x + dx;
			break;
		}

		default:
			break;
		}
		// The cast to double keeps 80 / 160 from becoming 0. With track height 200 and thumb
		// height 40 the range is 160, and a thumb at y 40 dragged down 40 reaches position 80.
		// With min 0 and max 100 the value becomes 50.
		ScrollBar.setCurrent(scrollBar, ScrollBar.getMin(scrollBar) + (double) position / range * (ScrollBar.getMax(scrollBar) - ScrollBar.getMin(scrollBar)));
	}
	// Passes the stored value through setValue, which applies it to the bar.
	scrollBar.setValue(ScrollBar.getValue(scrollBar));
}
}

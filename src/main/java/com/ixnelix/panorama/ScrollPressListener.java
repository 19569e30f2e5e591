/*
 * Pages a scroll bar by one model step when its track is clicked. A click past the thumb's leading
 * edge steps up, and any other click steps down.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ScrollBar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ScrollPressListener extends MouseAdapter {
final ScrollBar scrollBar;

ScrollPressListener(ScrollBar bar)
{
	scrollBar = bar;
}

public void mousePressed(MouseEvent event)
{
	boolean flag = Globals.flowFlag;
	// Focus moves to the thumb before the value changes.
	scrollBar.thumb.requestFocus();
	switch (scrollBar.orientation)
	{
	case 42:
		// Horizontal bars compare x; the vertical case below compares y in the same way.
		if (event.getX() > scrollBar.thumb.getBounds().x)
		{
			scrollBar.setValue(ScrollBar.getValue(scrollBar) + scrollBar.model.getStepPercent());
			if (!flag)
				break;
		}
		scrollBar.setValue(ScrollBar.getValue(scrollBar) - scrollBar.model.getStepPercent());
		break;

	case 41:
		if (event.getY() > scrollBar.thumb.getBounds().y)
		{
			scrollBar.setValue(ScrollBar.getValue(scrollBar) + scrollBar.model.getStepPercent());
			if (!flag)
				break;
		}
		scrollBar.setValue(ScrollBar.getValue(scrollBar) - scrollBar.model.getStepPercent());
		break;

	default:
		break;
	}
}
}

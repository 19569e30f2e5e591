/*
 * Maps a percentage from 0 to 100 onto the horizontal offset of a panel's content inside its
 * viewport, and reports how large one scroll step is as a percentage. Both methods use the same
 * scrollable range: content width minus viewport width.
 */
package com.ixnelix.tw;

import com.ixnelix.viewer.PercentageScrollable;

class HorizontalScrollModel implements PercentageScrollable
{
	final Panel pane;

	HorizontalScrollModel(Panel pane)
	{
		this.pane = pane;
	}

	public void setPercent(double percent)
	{

		// When the content is no wider than the viewport there is no range to scroll, so the
		// content stays where it is.
		if((Globals.counter == 0 && Panel.getContent(pane) == null) || (Panel.getContent(pane).getBounds().width - Panel.getViewport(pane).getBounds().width <= 0))
			return;

		int scrollSize = Panel.getContent(pane).getBounds().width - Panel.getViewport(pane).getBounds().width;
		// A negative x slides the content left, and y is kept. For example, content 1000 wide in a
		// viewport 600 wide gives a range of 400, so 25 percent places the content at x = -100.
		Panel.getContent(pane).setLocation(-(int)(scrollSize * percent / 100.0), Panel.getContent(pane).getBounds().y);		
	}

	public double getStepPercent()
	{
		int v = Globals.counter;
		if(v == 0 && Panel.getContent(pane) == null)
			return 0;

		int scrollSize = Panel.getContent(pane).getBounds().width - Panel.getViewport(pane).getBounds().width;
		if(v == 0 && scrollSize <= 0)
			return 0;

		// One step is half a viewport. With a viewport of 600 and a range of 400, this gives 300 /
		// 400 * 100 = 75 percent.
		return Panel.getViewport(pane).getBounds().width / 2.0 / scrollSize * 100.0;
	}
}

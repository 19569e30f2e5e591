/*
 * Maps a percentage from 0 to 100 onto the vertical offset of a panel's content inside its
 * viewport, and reports how large one scroll step is as a percentage. Both methods use the same
 * scrollable range: content height minus viewport height.
 */
package com.ixnelix.tw;

import com.ixnelix.viewer.PercentageScrollable;

class VerticalScrollModel implements PercentageScrollable
{
	final Panel pane;

	VerticalScrollModel(Panel pane)
	{
		this.pane = pane;
	}

	public void setPercent(double percent)
	{
		// When the content is no taller than the viewport there is no range, so the content is
		// left in place.
		if((Globals.counter == 0 && Panel.getContent(pane) == null) || (Panel.getContent(pane).getBounds().height - Panel.getViewport(pane).getBounds().height <= 0))
			return;

		int scrollSize = Panel.getContent(pane).getBounds().height - Panel.getViewport(pane).getBounds().height;
		
		// A negative y moves the content up, and x is kept. A range of 400 at 50 percent puts the
		// content at y = -200.
		Panel.getContent(pane).setLocation(Panel.getContent(pane).getBounds().x, -(int)(scrollSize * percent / 100.0));
	}

	public double getStepPercent()
	{
		int v = Globals.counter;
		if(v == 0 && Panel.getContent(pane) == null)
			return 0;

		int scrollSize = Panel.getContent(pane).getBounds().height - Panel.getViewport(pane).getBounds().height;
		if(v == 0 && scrollSize <= 0)
			return 0;

		// One step is half the viewport height. A viewport of 300 and a range of 600 give 150 /
		// 600 * 100 = 25 percent.
		return Panel.getViewport(pane).getBounds().height / 2.0 / scrollSize * 100.0;
	}
}

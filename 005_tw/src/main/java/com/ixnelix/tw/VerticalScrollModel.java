package com.ixnelix.tw;

class VerticalScrollModel implements ScrollModel
{
	final Panel pane;

	VerticalScrollModel(Panel pane)
	{
		this.pane = pane;
	}

	public void setScrollPercent(double percent)
	{
		if((ViewHost.counter == 0 && Panel.contentOf(pane) == null) || (Panel.contentOf(pane).getBounds().height - Panel.viewportOf(pane).getBounds().height <= 0))
			return;

		int scrollSize = Panel.contentOf(pane).getBounds().height - Panel.viewportOf(pane).getBounds().height;
		
		Panel.contentOf(pane).setLocation(Panel.contentOf(pane).getBounds().x, -(int)(scrollSize * percent / 100.0));
	}

	public double getScrollPercent()
	{
		int v = ViewHost.counter;
		if(v == 0 && Panel.contentOf(pane) == null)
			return 0;

		int scrollSize = Panel.contentOf(pane).getBounds().height - Panel.viewportOf(pane).getBounds().height;
		if(v == 0 && scrollSize <= 0)
			return 0;

		return (double)Panel.viewportOf(pane).getBounds().height / 2.0 / (double)scrollSize * 100.0;
	}
}

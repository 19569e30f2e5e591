package com.ixnelix.tw;

class HorizontalScrollModel implements ScrollModel
{
	final Panel pane;

	HorizontalScrollModel(Panel pane)
	{
		this.pane = pane;
	}

	public void setScrollPercent(double percent)
	{

		if((ViewHost.counter == 0 && Panel.contentOf(pane) == null) || (Panel.contentOf(pane).getBounds().width - Panel.viewportOf(pane).getBounds().width <= 0))
			return;

		int scrollSize = Panel.contentOf(pane).getBounds().width - Panel.viewportOf(pane).getBounds().width;
		Panel.contentOf(pane).setLocation(-(int)(scrollSize * percent / 100.0), Panel.contentOf(pane).getBounds().y);		
	}

	public double getScrollPercent()
	{
		int v = ViewHost.counter;
		if(v == 0 && Panel.contentOf(pane) == null)
			return 0;

		int scrollSize = Panel.contentOf(pane).getBounds().width - Panel.viewportOf(pane).getBounds().width;
		if(v == 0 && scrollSize <= 0)
			return 0;

		return (double)Panel.viewportOf(pane).getBounds().width / 2.0 / (double)scrollSize * 100.0;
	}
}

package com.ixnelix.panorama;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class IndexBarMotionListener extends MouseMotionAdapter {
final IndexBar indexBar;

IndexBarMotionListener(IndexBar indexbar)
{
	indexBar = indexbar;
}

public void mouseMoved(MouseEvent event)
{
	int i = IndexBar.indexAt(indexBar, event.getPoint());
	indexBar.hoverIndex(i);
}

public void mouseDragged(MouseEvent mouseevent)
{
	int i = IndexBar.indexAt(indexBar, mouseevent.getPoint());
	indexBar.dragIndex(i);
}
}

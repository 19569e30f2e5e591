package com.ixnelix.panorama;

import com.ixnelix.tw.ListSelectionState;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class IndexBarMotionListener extends MouseMotionAdapter {
final ListSelectionState indexBar;

IndexBarMotionListener(ListSelectionState indexbar)
{
	indexBar = indexbar;
}

public void mouseMoved(MouseEvent event)
{
	int i = ListSelectionState.computeRow(indexBar, event.getPoint());
	indexBar.setSelectedIndex(i);
}

public void mouseDragged(MouseEvent mouseevent)
{
	int i = ListSelectionState.computeRow(indexBar, mouseevent.getPoint());
	indexBar.selectIndex(i);
}
}

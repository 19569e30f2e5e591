/*
 * Forwards pointer motion over a list to its selection state, using the row that computeRow finds
 * under the pointer.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.ListSelectionState;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class IndexBarMotionListener extends MouseMotionAdapter {
final ListSelectionState list;

IndexBarMotionListener(ListSelectionState state)
{
	list = state;
}

public void mouseMoved(MouseEvent event)
{
	int row = ListSelectionState.computeRow(list, event.getPoint());
	list.setSelectedIndex(row);
}

/**
 * Dragging calls selectIndex, while a plain move calls setSelectedIndex.
 */
public void mouseDragged(MouseEvent event)
{
	int row = ListSelectionState.computeRow(list, event.getPoint());
	list.selectIndex(row);
}
}

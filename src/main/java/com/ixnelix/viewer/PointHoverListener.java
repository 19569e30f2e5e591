/*
 * Makes a list's selection follow the pointer. Moving sets the selected index to the row under the
 * pointer, and dragging calls selectIndex for that row. Both rows are computed by
 * ListSelectionState.computeRow from the event point.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.ListSelectionState;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public final class PointHoverListener extends MouseMotionAdapter {
	final ListSelectionState owner;
	
    public PointHoverListener(ListSelectionState list)
    {
        owner = list;
    }

    public void mouseMoved(MouseEvent event)
    {
        Point point = event.getPoint();
      int hoverIndex =  ListSelectionState.computeRow(owner, point);
      owner.setSelectedIndex(hoverIndex);
    }

    public void mouseDragged(MouseEvent event)
    {
        Point point = event.getPoint();
        int dragIndex =  ListSelectionState.computeRow(owner,point);
        owner.selectIndex(dragIndex);
    }
}

package com.ixnelix.viewer;

import com.ixnelix.tw.ListSelectionState;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public final class PointHoverListener extends MouseMotionAdapter {
	final ListSelectionState owner;
	
    public PointHoverListener(ListSelectionState ownerParam)
    {
        owner = ownerParam;
    }

    public void mouseMoved(MouseEvent evt)
    {
        Point p = evt.getPoint();
      int hoverIndex =  ListSelectionState.computeRow(owner, p);
      owner.setSelectedIndex(hoverIndex);
    }

    public void mouseDragged(MouseEvent evt)
    {
        Point p = evt.getPoint();
        int dragIndex =  ListSelectionState.computeRow(owner,p);
        owner.selectIndex(dragIndex);
    }
}

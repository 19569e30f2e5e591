package com.ixnelix.viewer;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class PointHoverListener extends MouseMotionAdapter {
	final ListController owner;
	
    PointHoverListener(ListController ownerParam)
    {
        owner = ownerParam;
    }

    public void mouseMoved(MouseEvent evt)
    {
        Point p = evt.getPoint();
      int hoverIndex =  ListController.indexAt(owner, p);
      owner.setSelectedIndex(hoverIndex);
    }

    public void mouseDragged(MouseEvent evt)
    {
        Point p = evt.getPoint();
        int dragIndex =  ListController.indexAt(owner,p);
        owner.selectRow(dragIndex);
    }
}

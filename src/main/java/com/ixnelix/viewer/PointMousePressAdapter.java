package com.ixnelix.viewer;

import com.ixnelix.tw.ScrollBar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PointMousePressAdapter extends MouseAdapter
{
    final ScrollBar scrollBar;

    PointMousePressAdapter(final ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }
    
    public void mousePressed(final MouseEvent event) {
        // Calls ScrollBar's static handler, passing this bar and the press point.
        ScrollBar.setDragStart(this.scrollBar, event.getPoint());
    }
}

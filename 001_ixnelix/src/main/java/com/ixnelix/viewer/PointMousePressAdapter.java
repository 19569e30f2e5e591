package com.ixnelix.viewer;

import com.ixnelix.tw.ScrollBar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PointMousePressAdapter extends MouseAdapter
{
    final ScrollBar panel;

    PointMousePressAdapter(final ScrollBar panel) {
        this.panel = panel;
    }
    
    public void mousePressed(final MouseEvent event) {
        // Calls ScrollBar's static handler, passing this panel and the press point.
        ScrollBar.setDragStart(this.panel, event.getPoint());
    }
}

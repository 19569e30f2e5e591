package com.ixnelix.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PointMousePressAdapter extends MouseAdapter
{
    final PointPanel panel;

    PointMousePressAdapter(final PointPanel panel) {
        this.panel = panel;
    }
    
    public void mousePressed(final MouseEvent event) {
        // Calls PointPanel's static handler, passing this panel and the press point.
        PointPanel.handlePress(this.panel, event.getPoint());
    }
}

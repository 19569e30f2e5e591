/*
 * Mouse listener that maps the pointer to a row with ListController.rowAtOf: entry sets the
 * selected index to that row, exit sets it to -1, a press calls selectRow and a release sets the
 * focus index.
 */
package com.ixnelix.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TabMouseHandler extends MouseAdapter {
    final ListController tabs;

    TabMouseHandler(ListController tabs) {
        this.tabs = tabs;
    }

    /**
     * No motion events are handled, so the selected index changes on entry and exit only, not as
     * the pointer moves across rows.
     */
    public void mouseEntered(MouseEvent event) {
        int row = ListController.rowAtOf(this.tabs, event.getPoint());
        this.tabs.setSelectedIndex(row);
    }

    public void mouseExited(MouseEvent event) {
        this.tabs.setSelectedIndex(-1);
    }

    public void mousePressed(MouseEvent event) {
        int row = ListController.rowAtOf(this.tabs, event.getPoint());
        this.tabs.selectRow(row);
    }

    public void mouseReleased(MouseEvent event) {
        int row = ListController.rowAtOf(this.tabs, event.getPoint());
        this.tabs.setFocusIndex(row);
    }
}

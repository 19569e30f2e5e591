package com.ixnelix.viewer;

import com.ixnelix.tw.ListSelectionState;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener on the hotspot grid. Passes the index of the cell under
 * the mouse on hover, press and release.
 */
final class HotspotMouseListener extends MouseAdapter {

    private final ListSelectionState hotspotGrid;

    HotspotMouseListener(ListSelectionState hotspotGrid) {
        this.hotspotGrid = hotspotGrid;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // The cell index is worked out again on each event.
        int index = ListSelectionState.computeRow(hotspotGrid, e.getPoint());
        hotspotGrid.setSelectedIndex(index);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving the grid always clears the hover, whatever cell was last under the mouse.
        hotspotGrid.setSelectedIndex(-1);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        int index = ListSelectionState.computeRow(hotspotGrid, e.getPoint());
        hotspotGrid.selectIndex(index);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Press and release each compute their own index, so a release can land on a different
        // cell than the press.
        int index = ListSelectionState.computeRow(hotspotGrid, e.getPoint());
        hotspotGrid.setFocusIndex(index);
    }
}

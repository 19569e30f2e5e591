package com.ixnelix.viewer;

import com.ixnelix.tw.ListSelectionState;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener on the combo list. Passes the index of the row under
 * the mouse on hover, press and release.
 */
final class HotspotMouseListener extends MouseAdapter {

    private final ListSelectionState list;

    HotspotMouseListener(ListSelectionState list) {
        this.list = list;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // The row index is worked out again on each event.
        int index = ListSelectionState.computeRow(list, e.getPoint());
        list.setSelectedIndex(index);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving the list always clears the hover, whatever row was last under the mouse.
        list.setSelectedIndex(-1);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        int index = ListSelectionState.computeRow(list, e.getPoint());
        list.selectIndex(index);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Press and release each compute their own index, so a release can land on a different
        // row than the press.
        int index = ListSelectionState.computeRow(list, e.getPoint());
        list.setFocusIndex(index);
    }
}

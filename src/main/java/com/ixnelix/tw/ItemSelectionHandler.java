/*
 * Reacts to an action from a Selection by making that Selection the model's selected item. A
 * repeat on the current item does nothing; otherwise the previous item's label is deselected
 * first.
 */
package com.ixnelix.tw;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ItemSelectionHandler
        implements ActionListener {
    final ItemSelectionModel owner;

    ItemSelectionHandler(ItemSelectionModel owner) {
        this.owner = owner;
    }

    /**
     * The event source must be a Selection or the cast throws; selectedIndex is left stale here
     * and is recomputed later by getSelectedIndex.
     */
    public void actionPerformed(ActionEvent event) {
        int counter = Globals.counter;
        Selection item = (Selection) event.getSource();
        if (counter == 0) {
            if (ItemSelectionModel.getSelectedItemOf(owner) != null) {
                if (ItemSelectionModel.getSelectedItemOf(owner)
                        .equals(item)) {
                    return;
                }
            }

            if (ItemSelectionModel.getSelectedItemOf(owner) != null) {
                ItemSelectionModel.getSelectedItemOf(owner)
                        .getLabel().setSelected(false);
            }
            ItemSelectionModel.setSelectedItemOf(owner, item);
        }
    }
}

/*
 * Keeps an ItemSelector's single selected Selection in step with property-change events from its
 * items, then notifies the selector's item listeners. When the flag read from
 * ActionButton.enabled2 is false, only events with one fixed property name are handled, and the
 * event's old value is taken as the item. A new value of TRUE makes that item the selection and
 * unselects the previous item's label. Any other value clears the selection, but only when the
 * selection is that same item. Each handled event ends with one ITEM_STATE_CHANGED event that
 * carries the selection as it stands after the update.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Selection;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ActiveItemListener
        implements PropertyChangeListener {

    /**
     * Selector whose selection this listener reads and writes through ItemSelector's static
     * accessors; it is also the source of every fired event.
     */
    final ItemSelector owner;

    ActiveItemListener(ItemSelector owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent event) {
        boolean flag = ActionButton.enabled2;
        Object value = event.getPropertyName();
        if (!flag) {
            // Events with any other property name return here, so nothing is fired for them.
            if (!((String) value).equals(unscramble("")))
                return;
            value = event.getOldValue();
        }
        // A value that is not a Selection throws ClassCastException here, before any state
        // changes.
        Selection item = (Selection) value;
        ItemSelector group;
        update: {
            // Only Boolean.TRUE counts as selecting; a null new value throws NullPointerException
            // on this call.
            if (event.getNewValue().equals(Boolean.TRUE)) {
                Selection selected = ItemSelector.getSelectedItemOf(owner);
                if (!flag) {
                    // With nothing selected yet, the item simply becomes the selection and there
                    // is no previous label to clear.
                    if (selected == null) {
                        ItemSelector.setSelectedItemOf(owner, item);
                        if (!flag) {
                            group = owner;
                            break update;
                        }
                    }
                    group = owner;
                    if (flag)
                        break update;
                    selected = ItemSelector.getSelectedItemOf(group);
                }
                // Re-selecting the item that is already selected changes nothing, but the event
                // below is still fired.
                if (selected.equals(item)) {
                    group = owner;
                    break update;
                }
                // deselect the previously selected item before switching
                ItemSelector.getSelectedItemOf(owner).getLabel().setSelected(false);
                // The old label must be read and cleared before this call replaces the selection;
                // in the other order the new item's own label would be cleared.
                ItemSelector.setSelectedItemOf(owner, item);
                if (!flag) {
                    group = owner;
                    break update;
                }
            }
            ItemSelector selector = owner;
            if (!flag) {
                // A different item reporting deselection leaves the current selection alone; for
                // example, with A selected and B going false, A stays selected.
                if (ItemSelector.getSelectedItemOf(selector) != null) {
                    group = owner;
                    if (!flag) {
                        if (ItemSelector.getSelectedItemOf(group).equals(item))
                            ItemSelector.setSelectedItemOf(owner, null);
                        group = owner;
                    }
                } else {
                    ItemSelector.setSelectedItemOf(owner, null);
                    group = owner;
                }
            } else {
                ItemSelector.setSelectedItemOf(selector, null);
                group = owner;
            }
        }
        // The item carried by the event is the selection after the update, so it is null when the
        // selection was just cleared.
        group.fireItemEvent(new ItemEvent(owner, ItemEvent.ITEM_STATE_CHANGED, ItemSelector.getSelectedItemOf(owner), ItemEvent.SELECTED));
    }

    /**
     * Maps each character independently, so the result always has the same length as the argument.
     */
    private static String unscramble(String scrambled) {
        char[] innerArray = scrambled.toCharArray();
        int outIndex = 0;
        // XOR each character with a rotating five-value key
        while (outIndex < innerArray.length) {
            int n2 = innerArray[outIndex];
            // The key depends on position modulo 5; for example, index 7 gives 7 % 5 = 2 and uses
            // the third key.
            switch (outIndex % 5) {
                case 0:
                    n2 ^= 0x15;
                    break;
                case 1:
                    n2 ^= 6;
                    break;
                case 2:
                    n2 ^= 0x33;
                    break;
                case 3:
                    n2 ^= 0x6f;
                    break;
                default:
                    n2 ^= 0x77;
            }
            innerArray[outIndex] = (char) n2;
            outIndex++;
        }

        String result = new String(innerArray);
        return result;
    }
}

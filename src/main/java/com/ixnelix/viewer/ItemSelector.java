/*
 * Models a group of Selection items with at most one selected at a time. addItem binds each item
 * to this model and attaches a GroupSelectionListener and an ActiveItemListener, so actions on
 * items update the selection through the static accessors. selectedIndex is a cache that
 * getSelectedIndex checks against selectedItem, since the listener changes the item without
 * touching the index. Item listeners are kept separately and notified by fireItemEvent. After
 * destroyResource both vectors are null, so any later call that uses them throws
 * NullPointerException.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.ItemSelectionModel;
import com.ixnelix.tw.Selection;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class ItemSelector extends ItemSelectionModel implements ItemSelectable {
	private Vector items = new Vector();

	private Selection selectedItem = null;

	/**
	 * -1 means no selection; this may fall out of step with selectedItem and is corrected on read.
	 */
	private int selectedIndex = -1;

	private Vector listeners = new Vector();

	public void addItem(Selection item) {
		item.setSelectionModel(this);
		item.addActionListener(new GroupSelectionListener(this));
		item.addPropertyChangeListener(new ActiveItemListener(this));
		items.addElement(item);
	}

	public Selection getItem(int index) {
		return (Selection) items.elementAt(index);
	}

	public int getCount() {
		return items.size();
	}

	public int getSelectedIndex() {
		if (selectedItem == null) {
			selectedIndex = -1;
			return selectedIndex;
		}
		// Example: items [a, b, c], cached 0, then the listener selects c; elementAt(0) is a, not
		// c, so indexOf gives 2. If the item is not in the list, indexOf returns -1.
		if (selectedIndex < items.size() && selectedIndex >= 0) {
			// the cached index is looked up again when it no longer points at the selected item
			if (!items.elementAt(selectedIndex).equals(selectedItem)) {
				selectedIndex = items.indexOf(selectedItem);
			}
			return selectedIndex;
		}
		selectedIndex = items.indexOf(selectedItem);
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		// A negative or out-of-range index is ignored and leaves the current selection as it was.
		if (index < 0) {
			return;
		}
		if (index < items.size()) {
			if (selectedItem != null) {
				selectedItem.getLabel().setSelected(false);
			}
			selectedItem = getItem(index);
			selectedIndex = index;
			selectedItem.getLabel().setSelected(true);
		}
	}

	/**
	 * Same swap as setSelectedIndex, but labels change through setSelectedSilently instead of
	 * setSelected.
	 */
	public void setHighlightedIndex(int index) {
		if (index < 0) {
			return;
		}
		if (index < items.size()) {
			if (selectedItem != null) {
				selectedItem.getLabel().setSelectedSilently(false);
			}
			selectedItem = getItem(index);
			selectedIndex = index;
			selectedItem.getLabel().setSelectedSilently(true);
		}
	}

	public synchronized void addItemListener(ItemListener listener) {
		listeners.addElement(listener);
	}

	public synchronized void removeItemListener(ItemListener listener) {
		listeners.removeElement(listener);
	}

	public Object[] getSelectedObjects() {
		return null;
	}

	protected void fireItemEvent(ItemEvent event) {
		Vector targets = null;
		// The listener list is cloned under the lock and walked outside it, so a listener may add
		// or remove listeners during dispatch without disturbing this loop.
		synchronized (this) {
			targets = (Vector) listeners.clone();
		}
		for (int i = 0; i < targets.size(); i++)
			((ItemListener) targets.elementAt(i)).itemStateChanged(event);
	}

	public void destroyResource() {
		items.removeAllElements();
		items = null;
		listeners.removeAllElements();
		listeners = null;
	}

	static Selection getSelectedItemOf(ItemSelector selector) {
		return selector.selectedItem;
	}

	static void setSelectedItemOf(ItemSelector selector, Selection item) {
		selector.selectedItem = item;
	}
}

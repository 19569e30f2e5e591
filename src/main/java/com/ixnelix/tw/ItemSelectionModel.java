/*
 * Stores Selection items in insertion order and tracks one selected item with a cached index.
 * addItem wires each item to this model through an ItemSelectionHandler and a SelectionListener.
 * selectIndex and selectIndexHighlight switch the selection by position, and getSelectedIndex
 * repairs the cached index when it no longer matches the selected item. Item listeners are
 * notified from a snapshot.
 */
package com.ixnelix.tw;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

// Selection model: holds the Selection items and keeps at most one of them selected, deselecting the others.
public class ItemSelectionModel implements ItemSelectable {

	private Vector items = new Vector();

	private Selection selectedItem = null;

	/**
	 * A value of -1 means nothing is selected; it can lag selectedItem when that is changed
	 * through setSelectedItemOf.
	 */
	private int selectedIndex = -1;

	private Vector itemListeners = new Vector();

	public ItemSelectionModel() {

	}

	/**
	 * Adding the same item twice stores it twice and registers a second pair of listeners.
	 */
	public void addItem(Selection item) {
		item.setSelectionModel(this);
		item.addActionListener(new ItemSelectionHandler(this));
		item.addPropertyChangeListener(
				new SelectionListener(this));
		items.addElement(item);
	}

	public Selection getItem(int index) {
		return (Selection) items.elementAt(index);
	}

	public int getItemCount() {
		return items.size();
	}

	public int getSelectedIndex() {

		int counter = Globals.counter;

		if (counter == 0) {
			if (selectedItem == null) {
				selectedIndex = -1;
				if (counter == 0) {
					return selectedIndex;
				}
			}
		}

		if (counter == 0) {
			if (!(selectedIndex < items.size())
					|| selectedIndex < 0) {
				selectedIndex = items.indexOf(selectedItem);
				if (counter == 0) {
					return selectedIndex;
				}
			}
		}

		// Here the cached index is checked against the selected item: for items a, b, c with b
		// selected and a cached 0, element a differs, so indexOf resets the index to 1.
		Object item = items.elementAt(selectedIndex);
		boolean same = item.equals(selectedItem);

		if (!(same)) {
			selectedIndex = items.indexOf(selectedItem);
		}

		return selectedIndex;
	}

	/**
	 * Out-of-range indexes are ignored. The old label is deselected through setSelected, which
	 * notifies listeners, whereas selectIndexHighlight uses setSelectedSilently.
	 */
	public void selectIndex(int index) {
		if (index < 0)
			return;
		if (index < items.size()) {
			if (selectedItem != null) {
				selectedItem.getLabel().setSelected(false);
			}
			selectedItem = getItem(index);
			selectedIndex = index;
			selectedItem.getLabel().setSelected(true);
		}
	}

	public void selectIndexHighlight(int index) {
		if (index < 0)
			return;
		if (index < items.size()) {
			if (selectedItem != null) {
				selectedItem.getLabel().setSelectedSilently(
						false);
			}
			selectedItem = getItem(index);
			selectedIndex = index;
			selectedItem.getLabel().setSelectedSilently(true);
		}
	}

	public synchronized void addItemListener(ItemListener listener) {
		itemListeners.addElement(listener);
	}

	public synchronized void removeItemListener(ItemListener listener) {
		itemListeners.removeElement(listener);
	}

	public Object[] getSelectedObjects() {
		return null;
	}

	protected void fireItemStateChanged(ItemEvent event) {

		Vector targets = null;
		synchronized (this) {
			// Copying under the lock lets listeners add or remove listeners during dispatch
			// without changing this loop.
			targets = (Vector) itemListeners.clone();
		}

		int i = 0;
		while (true) {
			if (i >= targets.size())
				break;
			ItemListener listener = (ItemListener) targets.elementAt(i);
			listener.itemStateChanged(event);
			i++;
		}
	}

	/**
	 * Nulls both vectors, so any later call that uses items or listeners throws
	 * NullPointerException; call it last.
	 */
	public void destroyResource() {
		items.removeAllElements();
		items = null;

		itemListeners.removeAllElements();
		itemListeners = null;
	}

	static Selection getSelectedItemOf(ItemSelectionModel target) {
		return target.selectedItem;
	}

	static void setSelectedItemOf(ItemSelectionModel target, Selection value) {
		target.selectedItem = value;
	}
}

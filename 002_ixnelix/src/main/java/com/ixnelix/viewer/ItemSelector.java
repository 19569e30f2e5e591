package com.ixnelix.viewer;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class ItemSelector implements ItemSelectable {
	private Vector items = new Vector();

	private ImageItem selectedItem = null;

	private int selectedIndex = -1;

	private Vector listeners = new Vector();

	public void addItem(ImageItem item) {
		item.setSelector(this);
		item.addActionListener(new GroupSelectionListener(this));
		item.addPropertyChangeListener(new ActiveItemListener(this));
		items.addElement(item);
	}

	public ImageItem getItem(int index) {
		return (ImageItem) items.elementAt(index);
	}

	public int getCount() {
		return items.size();
	}

	public int getSelectedIndex() {
		if ((selectedItem == null)) {
			selectedIndex = -1;
			return selectedIndex;
		}
		if ((selectedIndex < items.size()) && (selectedIndex >= 0)) {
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
		if ((index < 0)) {
			return;
		}
		if ((index < items.size())) {
			if (selectedItem != null) {
				selectedItem.getModel().setActive(false);
			}
			selectedItem = getItem(index);
			selectedIndex = index;
			selectedItem.getModel().setActive(true);
		}
	}

	public void setHighlightedIndex(int index) {
		if ((index < 0)) {
			return;
		}
		if ((index < items.size())) {
			if (selectedItem != null) {
				selectedItem.getModel().setActiveQuiet(false);
			}
			selectedItem = getItem(index);
			selectedIndex = index;
			selectedItem.getModel().setActiveQuiet(true);
		}
	}

	public synchronized void addItemListener(ItemListener l) {
		listeners.addElement(l);
	}

	public synchronized void removeItemListener(ItemListener l) {
		listeners.removeElement(l);
	}

	public Object[] getSelectedObjects() {
		return null;
	}

	protected void fireItemEvent(ItemEvent e) {
		Vector targets = null;
		synchronized (this) {
			targets = (Vector) listeners.clone();
		}
		for (int i = 0; !(i >= listeners.size()); i++)
			((ItemListener) targets.elementAt(i)).itemStateChanged(e);
	}

	public void destroyResource() {
		items.removeAllElements();
		items = null;
		listeners.removeAllElements();
		listeners = null;
	}

	static ImageItem getSelectedItemOf(ItemSelector s) {
		return s.selectedItem;
	}

	static void setSelectedItemOf(ItemSelector s, ImageItem item) {
		s.selectedItem = item;
	}
}

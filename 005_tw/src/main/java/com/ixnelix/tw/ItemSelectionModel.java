package com.ixnelix.tw;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

// 选择项模型：持有所有 Selection 子项并负责单选/清除同级选中组件的逻辑。
public class ItemSelectionModel implements ItemSelectable {

	private Vector items = new Vector();

	private Selection selectedItem = null;

	private int selectedIndex = -1;

	private Vector itemListeners = new Vector();

	public ItemSelectionModel() {

	}

	public void addItem(Selection c) {
		c.setSelectionModel(this);
		c.addActionListener(new ItemSelectionHandler(this));
		c.addPropertyChangeListener(
				new SelectionListener(this));
		items.addElement(c);
	}

	public Selection getItem(int idx) {
		return (Selection) items.elementAt(idx);
	}

	public int getItemCount() {
		return items.size();
	}

	public int getSelectedIndex() {

		int O = Globals.counter;

		if (O == 0) {
			if (selectedItem == null) {
				selectedIndex = -1;
				if (O == 0) {
					return selectedIndex;
				}
			}
		}

		if (O == 0) {
			if (!(selectedIndex < items.size())
					|| selectedIndex < 0) {
				selectedIndex = items.indexOf(selectedItem);
				if (O == 0) {
					return selectedIndex;
				}
			}
		}

		Object e2 = items.elementAt(selectedIndex);
		boolean eq = e2.equals(selectedItem);

		if (!(eq)) {
			selectedIndex = items.indexOf(selectedItem);
		}

		return selectedIndex;
	}

	public void selectIndex(int idx) {
		if (idx < 0)
			return;
		if (idx < items.size()) {
			if (selectedItem != null) {
				selectedItem.getLabel().setSelected(false);
			}
			selectedItem = (Selection) getItem(idx);
			selectedIndex = idx;
			selectedItem.getLabel().setSelected(true);
		}
	}

	public void selectIndexHighlight(int idx) {
		if (idx < 0)
			return;
		if (idx < items.size()) {
			if (selectedItem != null) {
				selectedItem.getLabel().setSelectedSilently(
						false);
			}
			selectedItem = (Selection) getItem(idx);
			selectedIndex = idx;
			selectedItem.getLabel().setSelectedSilently(true);
		}
	}

	public synchronized void addItemListener(ItemListener l) {
		itemListeners.addElement(l);
	}

	public synchronized void removeItemListener(ItemListener l) {
		itemListeners.removeElement(l);
	}

	public Object[] getSelectedObjects() {
		return null;
	}

	protected void fireItemStateChanged(ItemEvent ie) {

		Vector v = null;
		synchronized (this) {
			v = (Vector) itemListeners.clone();
		}

		int i = 0;
		while (true) {
			if (i >= v.size())
				break;
			ItemListener il = (ItemListener) v.elementAt(i);
			il.itemStateChanged(ie);
			i++;
		}
	}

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

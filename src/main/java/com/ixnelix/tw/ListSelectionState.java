/*
 * Tracks a ComboBox's items with a selected, a last-chosen and a focus index, each -1 when unset,
 * and registers mouse, motion and key listeners on the box. The static computeRow and clampIndexOf
 * expose row lookup and clamping. Selection changes redraw the list, and focus changes also notify
 * the box.
 */
package com.ixnelix.tw;

import com.ixnelix.viewer.PointHoverListener;

import java.awt.Point;
import java.util.Vector;

// List selection state: keeps the marked and the chosen row and binds the mouse and key listeners.
public class ListSelectionState {

	ComboBox list = null;

	Vector items = new Vector(); // Object

	int selectedIndex = -1;

	int lastIndex = -1;

	int focusIndex = -1;

	public ListSelectionState(ComboBox box) {
		list = box;
		box.addMouseListener(new HotspotMouseListener(this));
		list.addMouseMotionListener(new PointHoverListener(this));
		list.addKeyListener(new SelectorKeyListener(this));
	}

	/**
	 * Uses integer division by the row height: with a height of 20, a y of 45 gives row 2.
	 */
	private int rowAt(Point point) {
		return point.y / list.getRowHeight();
	}

	/**
	 * On an empty list every index ends as -1, because 0 is then not below a size of 0.
	 */
	private int clampIndex(int index) {
		if (index < 0) {
			index = 0;
		}
		if (index >= items.size()) {
			index = items.size() - 1;
		}
		return index;
	}

	public void setSelectedIndex(int index) {
		if (index == selectedIndex)
			return;
		selectedIndex = index;
		// Clearing lastIndex lets a later selectIndex with the same index run again.
		lastIndex = -1;
		repaintList();
	}

	public void selectIndex(int index) {
		if (index == lastIndex)
			return;
		selectedIndex = index;
		lastIndex = selectedIndex;
		list.ensureIndexVisible(selectedIndex);
		repaintList();
	}

	/**
	 * Scrolls before the equality check, so an unchanged focus is still brought into view;
	 * setFocusIndexAndRedraw does the same but only redraws.
	 */
	public void setFocusIndex(int index) {
		if (index >= 0 && index < items.size())
			list.ensureIndexVisible(index);

		if (index == focusIndex)
			return;
		focusIndex = index;
		notifyChanged();
	}

	public void setFocusIndexAndRedraw(int index) {
		if (index >= 0 && index < items.size())
			list.ensureIndexVisible(index);

		if (index == focusIndex)
			return;
		focusIndex = index;
		list.redraw();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getLastIndex() {
		return lastIndex;
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	private void repaintList() {
		if (list == null)
			return;
		list.redraw();
	}

	private void notifyChanged() {
		if (list == null)
			return;
		list.redraw();
		list.notifyFocusChanged();
	}

	public void addItem(Object item) {
		items.addElement(item);
	}

	public Vector getItems() {
		return items;
	}

	public static int computeRow(ListSelectionState target, Point point) {
		return target.rowAt(point);
	}

	static int clampIndexOf(ListSelectionState target, int index) {
		return target.clampIndex(index);
	}
}

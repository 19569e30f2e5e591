/*
 * Tracks the item list and three row indices for a ComboBox view: selected, clicked and focused,
 * each -1 when unset. The constructor registers a TabMouseHandler and a KeyNavigator with this
 * controller, so input handling reaches these setters. Each setter skips unchanged values and then
 * redraws, scrolling the row into view when asked; redrawAll also notifies the view of focus
 * changes.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.ComboBox;

import java.awt.Point;
import java.util.Vector;

public class ListController {
	ComboBox view = null;

	Vector items = new Vector();

	int selected = -1;

	int clicked = -1;

	int focused = -1;

	public ListController(ComboBox view) {
		this.view = view;
		this.view.addMouseListener(new TabMouseHandler(this));
		this.view.addKeyListener(new KeyNavigator(this));
	}

	/**
	 * Integer division with no bounds check: y = 45 with a 20-pixel row height gives row 2, even
	 * past the last item.
	 */
	private int rowAt(Point point) {
		return point.y / view.getRowHeight();
	}

	/**
	 * With an empty list the result is -1, since 0 >= 0 sends it to size - 1.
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
		if (index == selected) {
			return;
		}
		selected = index;
		// A programmatic selection clears the clicked row, so getClickedIndex reports only rows
		// chosen by selectRow.
		clicked = -1;
		repaint();
	}

	public void selectRow(int row) {
		// The check is against clicked, not selected, so a row chosen first by setSelectedIndex is
		// still processed here.
		if (row == clicked) {
			return;
		}
		selected = row;
		clicked = row;
		view.ensureIndexVisible(row);
		repaint();
	}

	public void setFocusIndex(int index) {
		// Only an in-range index is scrolled into view; an out-of-range one, such as -1, is still
		// stored as the focus.
		if ((index < 0) || (index >= items.size())) {
		} else {
			view.ensureIndexVisible(index);
		}
		if (index != focused) {
			focused = index;
			redrawAll();
		}
	}

	/**
	 * Differs from setFocusIndex only in redrawing without notifying the view of the focus change.
	 */
	public void setFocusIndexAndRepaint(int index) {
		if ((index < 0) || (index >= items.size())) {
		} else {
			view.ensureIndexVisible(index);
		}
		if (index != focused) {
			focused = index;
			view.redraw();
		}
	}

	public int getSelectedIndex() {
		return selected;
	}

	public int getClickedIndex() {
		return clicked;
	}

	public int getFocusedIndex() {
		return focused;
	}

	private void repaint() {
		if (view == null) {
			return;
		}
		view.redraw();
	}

	private void redrawAll() {
		if (view == null) {
			return;
		}
		view.redraw();
		view.notifyFocusChanged();
	}

	public void addItem(Object item) {
		items.addElement(item);
	}

	/**
	 * Returns the live vector, so callers' edits change this controller's items.
	 */
	public Vector getItems() {
		return items;
	}

	static int rowAtOf(ListController list, Point point) {
		return list.rowAt(point);
	}

	static int clampIndexOf(ListController list, int index) {
		return list.clampIndex(index);
	}
}

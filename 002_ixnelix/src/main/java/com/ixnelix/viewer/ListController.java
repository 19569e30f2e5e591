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

	private int rowAt(Point pt) {
		return pt.y / view.getRowHeight();
	}

	private int clampIndex(int idx) {
		if (idx < 0) {
			idx = 0;
		}
		if (idx >= items.size()) {
			idx = items.size() - 1;
		}
		return idx;
	}

	public void setSelectedIndex(int index) {
		if (index == selected) {
			return;
		}
		selected = index;
		clicked = -1;
		repaint();
	}

	public void selectRow(int row) {
		if (row == clicked) {
			return;
		}
		selected = row;
		clicked = row;
		view.ensureIndexVisible(row);
		repaint();
	}

	public void setFocusIndex(int index) {
		if ((index < 0) || (index >= items.size())) {
		} else {
			view.ensureIndexVisible(index);
		}
		if (index != focused) {
			focused = index;
			redrawAll();
		}
	}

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

	public Vector getItems() {
		return items;
	}

	static int rowAtOf(ListController c, Point pt) {
		return c.rowAt(pt);
	}

	static int clampIndexOf(ListController c, int idx) {
		return c.clampIndex(idx);
	}
}

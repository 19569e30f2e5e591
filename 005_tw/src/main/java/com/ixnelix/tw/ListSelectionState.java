package com.ixnelix.tw;

import com.ixnelix.viewer.PointHoverListener;

import java.awt.Point;
import java.util.Vector;

// 列表选择状态机：管理选中索引/焦点索引，并绑定鼠标、按键监听器。
public class ListSelectionState {

	ComboBox canvas = null;

	Vector items = new Vector(); // Object

	int selectedIndex = -1;

	int lastIndex = -1;

	int focusIndex = -1;

	public ListSelectionState(ComboBox component) {
		canvas = component;
		component.addMouseListener(new HotspotMouseListener(this));
		canvas.addMouseMotionListener(new PointHoverListener(this));
		canvas.addKeyListener(new SelectorKeyListener(this));
	}

	private int rowAt(Point p) {
		return p.y / canvas.getRowHeight();
	}

	private int clampIndex(int index) {
		if (index < 0) {
			index = 0;
		}
		if (index >= items.size()) {
			index = items.size() - 1;
		}
		return index;
	}

	public void setSelectedIndex(int i) {
		if (i == selectedIndex)
			return;
		selectedIndex = i;
		lastIndex = -1;
		repaintCanvas();
	}

	public void selectIndex(int i) {
		if (i == lastIndex)
			return;
		selectedIndex = i;
		lastIndex = selectedIndex;
		canvas.ensureIndexVisible(selectedIndex);
		repaintCanvas();
	}

	public void setFocusIndex(int i) {
		if (i >= 0 && i < items.size())
			canvas.ensureIndexVisible(i);

		if (i == focusIndex)
			return;
		focusIndex = i;
		notifyChanged();
	}

	public void setFocusIndexAndRedraw(int i) {
		if (i >= 0 && i < items.size())
			canvas.ensureIndexVisible(i);

		if (i == focusIndex)
			return;
		focusIndex = i;
		canvas.redraw();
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

	private void repaintCanvas() {
		if (canvas == null)
			return;
		canvas.redraw();
	}

	private void notifyChanged() {
		if (canvas == null)
			return;
		canvas.redraw();
		canvas.notifyFocusChanged();
	}

	public void addItem(Object obj) {
		items.addElement(obj);
	}

	public Vector getItems() {
		return items;
	}

	public static int computeRow(ListSelectionState target, Point p) {
		return target.rowAt(p);
	}

	static int clampIndexOf(ListSelectionState target, int index) {
		return target.clampIndex(index);
	}
}

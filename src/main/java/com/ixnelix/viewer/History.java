/*
 * Keeps a bounded back/forward list of HistoryEntry objects with a cursor. index is the cursor and
 * last is the furthest entry next() may reach, while previous() and next() move the cursor one
 * step. addItem discards entries from the cursor onward before inserting, and once the list is
 * full it drops the oldest entry instead. Most paths act only when Globals.alternate is false.
 */
package com.ixnelix.viewer;

import java.util.Vector;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.HistoryEntry;

public class History {
	int capacity = 10;
	/**
	 * After addItem this sits one past the new entry, so previous() returns that entry.
	 */
	int index = 0;
	/**
	 * Stays -1 until the first entry is added.
	 */
	int last = -1;
	Vector items;

	public History() {
		this(10);
	}

	public History(int capacity) {
		if (!Globals.alternate) {
			if (capacity < 10) {
				capacity = 10;
			}
			this.capacity = capacity;
			items = new Vector(capacity);
		}
	}

	public int getIndex() {
		return index;
	}

	public HistoryEntry current() {
		boolean flag = Globals.alternate;
		int size = items.size();
		if (!flag) {
			if (size <= 0) {
				return null;
			}
			size = index;
		}
		if (size >= items.size()) {
			return null;
		}
		return (HistoryEntry) items.elementAt(index);
	}

	public HistoryEntry next() {
		Object entry = this;
		if (!Globals.alternate) {
			if (index >= last)
				return null;
			entry = items.elementAt(++index);
		}
		return (HistoryEntry) (entry);
	}

	public HistoryEntry previous() {
		Object entry = this;
		if (!Globals.alternate) {
			if (index <= 0)
				return null;
			entry = items.elementAt(--index);
		}
		return (HistoryEntry) (entry);
	}

	public int getCount() {
		return items.size();
	}

	public void addItem(HistoryEntry entry) {
		boolean flag = Globals.alternate;
		if (entry == null)
			return;
		if (!flag) {
			// Full list: for capacity 10 and index 10, last becomes 9, entry 0 is dropped, the new
			// entry goes in at 9 and index returns to 10.
			if (index >= capacity) {
				last = index = capacity - 1;
				items.removeElementAt(0);
			} else {
				// Stepping back and then adding drops the forward entries.
				last = index;
				trimFrom(last);
			}
		} else {
			trimFrom(last);
		}
		items.insertElementAt(entry, index++);
	}

	public void setItem(HistoryEntry entry) {
		boolean flag = Globals.alternate;
		if (entry == null)
			return;
		int current = index;
		int limit = capacity;
		if (!flag) {
			// Full list: same drop as addItem, but the cursor stays on the new entry.
			if (current >= limit) {
				last = index = capacity - 1;
				items.removeElementAt(0);
				items.insertElementAt(entry, index);
				return;
			}
			current = index;
			limit = last;
		}
		// A cursor past last appends after last; otherwise the entry at the cursor is replaced.
		if (current > limit) {
			index = last + 1;
			last = index;
			items.insertElementAt(entry, index);
			if (!flag)
				return;
		}
		items.setElementAt(entry, index);
	}

	private void trimFrom(int from) {
		boolean flag = Globals.alternate;
		int size = items.size();
		if (!flag) {
			if (size <= from)
				return;
			size = items.size();
		}
		int i = size - 1;
		if (flag) {
			items.removeElementAt(i);
			i--;
		}
		// Removing from the end downward keeps the lower indices valid.
		for (; i >= from; i--) {
			items.removeElementAt(i);
		}
	}
}

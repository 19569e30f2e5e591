/*
 * Keeps a capped list of HistoryEntry objects with a movable cursor: add and replaceCurrent write
 * at the cursor, previous and next move it, and once the cursor reaches capacity the oldest entry
 * is dropped to make room. Several branches depend on Globals.flowFlag, and the notes below
 * describe the path taken when it is false.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.HistoryEntry;

import java.util.Vector;

public class BoundedHistory {

	public BoundedHistory() {
		this(10);
	}

	/**
	 * When the flag is false, a request below 10 is raised to 10, so capacity is never under 10
	 * and the Vector is presized to it.
	 */
	public BoundedHistory(int capacity) {
		this.capacity = 10;
		this.position = 0;
		this.lastPosition = -1;
		if (!Globals.flowFlag) {
			if (capacity < 10) {
				capacity = 10;
			}
			this.capacity = capacity;
			this.items = new Vector(capacity);
		}
	}

	public int getPosition() {
		return this.position;
	}

	public HistoryEntry getCurrent() {
		int size = this.items.size();
		if (!Globals.flowFlag) {
			if (size <= 0) {
				return null;
			}
			size = this.position;
		}
		if (size >= this.items.size()) {
			return null;
		}
		return (HistoryEntry) this.items.elementAt(this.position);
	}

	public HistoryEntry next() {
		Object entry = this;
		if (!Globals.flowFlag) {
			// lastPosition bounds forward moves, and the cursor is pre-incremented, so the entry
			// returned is the one it now points at.
			if (this.position >= this.lastPosition) {
				return null;
			}
			entry = this.items.elementAt(++this.position);
		}
		return (HistoryEntry) entry;
	}

	public HistoryEntry previous() {
		Object entry = this;
		if (!Globals.flowFlag) {
			if (this.position <= 0) {
				return null;
			}
			entry = this.items.elementAt(--this.position);
		}
		return (HistoryEntry) entry;
	}

	public int size() {
		return this.items.size();
	}

	public void add(final HistoryEntry entry) {
		if (entry != null) {
			if (Globals.flowFlag) {
				this.trimFrom(this.lastPosition);
			} else if (this.position >= this.capacity) {
				this.lastPosition = (this.position = this.capacity - 1);
				this.items.removeElementAt(0);
			} else {
				// Otherwise everything from the cursor onward is discarded before inserting, so
				// entries ahead of the cursor are lost.
				this.lastPosition = this.position;
				this.trimFrom(this.lastPosition);
			}
			this.items.insertElementAt(entry, this.position++);
		}
	}

	public void replaceCurrent(final HistoryEntry entry) {
		if (entry != null) {
			final boolean flag = Globals.flowFlag;
			int pos = this.position;
			int limit = this.capacity;
			if (!flag) {
				if (pos >= limit) {
					this.lastPosition = (this.position = this.capacity - 1);
					this.items.removeElementAt(0);
					this.items.insertElementAt(entry, this.position);
					return;
				}
				limit = this.lastPosition;
			}
			// When the cursor is past lastPosition, the entry is inserted just after lastPosition
			// and both indices move there; otherwise the entry at the cursor is overwritten.
			if (pos > limit) {
				this.position = this.lastPosition + 1;
				this.lastPosition = this.position;
				this.items.insertElementAt(entry, this.position);
				if (!flag) {
					return;
				}
			}
			this.items.setElementAt(entry, this.position);
		}
	}

	/**
	 * Removes from the tail down to start inclusive: with size 5 and start 2 it removes indices 4,
	 * 3 and 2, leaving 2 entries. With the flag false, it does nothing when start is at or past
	 * the end.
	 */
	private void trimFrom(final int start) {
		final boolean flag = Globals.flowFlag;
		if (!flag && this.items.size() <= start) {
			return;
		}
		int index = this.items.size() - 1;
		// with the flow flag set, the last element is removed before the bound is checked
		boolean skipCheck = flag;
		while (skipCheck || index >= start) {
			skipCheck = false;
			this.items.removeElementAt(index);
			--index;
		}
	}

	Vector items;
	int capacity;
	int position;
	int lastPosition;

}

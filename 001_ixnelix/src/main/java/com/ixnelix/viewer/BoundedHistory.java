package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.HistoryEntry;

import java.util.Vector;

public class BoundedHistory {

	public BoundedHistory() {
		this(10);
	}

	public BoundedHistory(int n) {
		this.capacity = 10;
		this.position = 0;
		this.last = -1;
		if (!Globals.flowFlag) {
			if (n < 10) {
				n = 10;
			}
			this.capacity = n;
			this.items = new Vector(n);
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
		Object o = this;
		if (!Globals.flowFlag) {
			if (this.position >= this.last) {
				return null;
			}
			o = this.items.elementAt(++this.position);
		}
		return (HistoryEntry) o;
	}

	public HistoryEntry previous() {
		Object o = this;
		if (!Globals.flowFlag) {
			if (this.position <= 0) {
				return null;
			}
			o = this.items.elementAt(--this.position);
		}
		return (HistoryEntry) o;
	}

	public int size() {
		return this.items.size();
	}

	public void add(final HistoryEntry entry) {
		if (entry != null) {
			if (Globals.flowFlag) {
				this.trimFrom(this.last);
			} else if (this.position >= this.capacity) {
				this.last = (this.position = this.capacity - 1);
				this.items.removeElementAt(0);
			} else {
				this.last = this.position;
				this.trimFrom(this.last);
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
					this.last = (this.position = this.capacity - 1);
					this.items.removeElementAt(0);
					this.items.insertElementAt(entry, this.position);
					return;
				}
				limit = this.last;
			}
			if (pos > limit) {
				this.position = this.last + 1;
				this.last = this.position;
				this.items.insertElementAt(entry, this.position);
				if (!flag) {
					return;
				}
			}
			this.items.setElementAt(entry, this.position);
		}
	}

	private void trimFrom(final int n) {
		final boolean flag = Globals.flowFlag;
		if (!flag && this.items.size() <= n) {
			return;
		}
		int n2 = this.items.size() - 1;
		// with the flow flag set, the last element is removed before the bound is checked
		boolean skipCheck = flag;
		while (skipCheck || n2 >= n) {
			skipCheck = false;
			this.items.removeElementAt(n2);
			--n2;
		}
	}

	Vector items;
	int capacity;
	int position;
	int last;

}

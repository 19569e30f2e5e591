/*
 * Keeps a bounded back-and-forward history of HistoryEntry objects in a Vector. position is a
 * cursor and lastPosition the index of the newest entry reachable with next. add drops entries
 * from the cursor onward, inserts at the cursor and moves it one past the new entry, so a
 * following previous returns that entry. set replaces the entry under the cursor, or appends when
 * the cursor is past lastPosition. Once position reaches capacity, the oldest entry is removed so
 * the list stays at capacity.
 */
package com.ixnelix.tw;

import java.util.Vector;

public class HistoryList {
    Vector items = null;
    int capacity = 10;
    int position = 0;
    /**
     * Is -1 while the history is empty.
     */
    int lastPosition = -1;

    public HistoryList() {
        this(10);
    }

    public HistoryList(int capacity) {
        if (Globals.IS_ACTIVE != 0) {
            return;
        }
        // A capacity below 10 is raised to 10, so HistoryList(3) still keeps ten entries.
        if (capacity < 10) {
            capacity = 10;
        }
        this.capacity = capacity;
        this.items = new Vector(capacity);
    }

    public int getPosition() {
        return this.position;
    }

    public HistoryEntry current() {
        int size = this.items.size();
        if (Globals.IS_ACTIVE == 0) {
            if (size <= 0) {
                return null;
            }
            // Compares the cursor with the size: right after add it points one past the end, and
            // current returns null.
            size = this.position;
        }
        if (size >= this.items.size()) {
            return null;
        }
        return (HistoryEntry) this.items.elementAt(this.position);
    }

    public HistoryEntry next() {
        Object entry = this;
        if (Globals.IS_ACTIVE == 0) {
            // Stops at lastPosition, so next never passes the newest entry.
            if (this.position >= this.lastPosition) {
                return null;
            }
            this.position++;
            entry = this.items.elementAt(this.position);
        }
        return (HistoryEntry) entry;
    }

    public HistoryEntry previous() {
        Object entry = this;
        if (Globals.IS_ACTIVE == 0) {
            if (this.position <= 0) {
                return null;
            }
            this.position--;
            entry = this.items.elementAt(this.position);
        }
        return (HistoryEntry) entry;
    }

    public int size() {
        return this.items.size();
    }

    public void add(HistoryEntry entry) {
        if (entry != null) {
            if (Globals.IS_ACTIVE == 0) {
                // With capacity 10 and position 10, position becomes 9, entry 0 is dropped, the
                // new entry goes in at 9 and position returns to 10, keeping ten items.
                if (this.position >= this.capacity) {
                    this.position = this.capacity - 1;
                    this.lastPosition = this.position;
                    this.items.removeElementAt(0);
                } else {
                    // Marks the cursor as the newest index and drops the entry there and
                    // everything after it before inserting.
                    this.lastPosition = this.position;
                    truncate(this.lastPosition);
                }
            } else {
                truncate(this.lastPosition);
            }
            this.items.insertElementAt(entry, this.position);
            this.position++;
        }
    }

    public void set(HistoryEntry entry) {
        int flag = Globals.IS_ACTIVE;
        if (entry != null) {
            int pos = this.position;
            int limit = this.capacity;
            if (flag == 0) {
                // The full-list case matches add but leaves position on the inserted entry instead
                // of advancing.
                if (pos >= limit) {
                    this.position = this.capacity - 1;
                    this.lastPosition = this.position;
                    this.items.removeElementAt(0);
                    this.items.insertElementAt(entry, this.position);
                    return;
                }
                pos = this.position;
                limit = this.lastPosition;
            }
            // After two adds the items are [e, f], position is 2 and lastPosition 1: the entry is
            // appended at 2 and both indices become 2.
            if (pos > limit) {
                this.position = this.lastPosition + 1;
                this.lastPosition = this.position;
                this.items.insertElementAt(entry, this.position);
                if (flag == 0) {
                    return;
                }
            }
            this.items.setElementAt(entry, this.position);
        }
    }

    /**
     * Removes entries from the end down to index start inclusive; does nothing when the list has
     * no entry at start.
     */
    private void truncate(int start) {
        int flag = Globals.IS_ACTIVE;
        if (flag == 0 && this.items.size() <= start) {
            return;
        }
        int size = this.items.size() - 1;
        boolean first = flag != 0;
        while (first || size >= start) {
            first = false;
            this.items.removeElementAt(size);
            size--;
        }
    }
}

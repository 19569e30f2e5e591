package com.ixnelix.tw;

/**
 * One visited scene in the history.
 */
public class HistoryEntry {
    public int sceneIndex;

    public HistoryEntry(int sceneIndex) {
        this.sceneIndex = sceneIndex;
    }
}

/*
 * Queues Runnables in a vector for running in bulk: add appends a task, and runAll runs tasks from
 * the front, removing each one after it returns.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;

import java.util.Vector;

public final class TaskQueue {

    final ViewerCore owner;

    public TaskQueue(ViewerCore owner) {
        super();
        this.owner = owner;
        tasks = new Vector();
    }

    public void add(Runnable task) {
        tasks.addElement(task);
    }

    // runs and removes the tasks queued at the time of the call
    public void runAll() {
        boolean flag = Globals.enabled;
        // The size is fixed at the start, so with Globals.enabled false, tasks queued during the
        // run wait for the next call; for example, 3 queued tasks, one of which adds another,
        // leave 1 behind.
        count = tasks.size();
        int i = 0;
        boolean flag1 = !flag;
        while (true) {
            if (flag1) {
                if (i < count) {
                    flag1 = false;
                    continue;
                }
                if (!flag)
                    return;
            } else {
                ((Runnable) tasks.elementAt(0)).run();
                tasks.removeElementAt(0);
            }
            i++;
            flag1 = true;
        }
    }

    public int size() {
        return tasks.size();
    }

    Vector tasks;
    int count;
}

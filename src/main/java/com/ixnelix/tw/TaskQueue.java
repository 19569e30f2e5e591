/*
 * Collects Runnables and runs them in the order they were added. When Globals.counter is zero,
 * runAll runs and removes only the tasks present at its start, so tasks enqueued meanwhile wait.
 */
package com.ixnelix.tw;

import java.util.Vector;

import com.ixnelix.viewer.ViewerCore;

final class TaskQueue
{
	Vector tasks;
	int pending;
	final ViewerCore owner;

	TaskQueue(ViewerCore owner)
	{
		this.owner = owner;
		tasks = new Vector();
	}

	public void enqueue(Runnable task)
	{
		tasks.addElement(task);
	}

	public void runAll()
	{
		int i = 0;
		int v = Globals.counter;
		// The snapshot of the size bounds this run; each task is taken from the front.
		pending = tasks.size();
		do
		{
			if(v != 0 || i>=pending)
			{
				if(v == 0)
					break;

				i = 0;
				if(v == 0)
					continue;
			}

			((Runnable)tasks.elementAt(0)).run();
			tasks.removeElementAt(0);
			i++;
		}
		while(true);
	}

	public int size()
	{
		return tasks.size();
	}
}

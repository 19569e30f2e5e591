/*
 * Turns every action event into a call to the viewer's refresh, ignoring the event itself.
 */
package com.ixnelix.tw;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewerRefreshListener implements ActionListener
{
	final TWViewer viewer;

	ViewerRefreshListener(TWViewer viewer)
	{
		this.viewer = viewer;
	}

	public void actionPerformed(ActionEvent ae)
	{
		viewer.refresh();
	}
}

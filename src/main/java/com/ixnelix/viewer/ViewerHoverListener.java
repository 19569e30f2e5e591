/*
 * Forwards each pointer move over a viewer to that viewer's watcher, with the viewer, its linked
 * panel and the event's coordinates.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Globals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ViewerHoverListener extends MouseMotionAdapter {
	final ViewerCore owner;
	
    ViewerHoverListener(ViewerCore view)
    {
        owner = view;
    }

    public void mouseMoved(MouseEvent event)
    {
        ComponentWatcher watcher = ViewerCore.getWatcher(owner);
    	// With checks on, moves arriving while the viewer has no watcher are ignored.
    	if(!Globals.skipChecks){
        if(watcher == null)
            return;
        watcher = ViewerCore.getWatcher(owner);
    	}
        watcher.show(owner, ViewerCore.getLinkedPanel(owner), event.getX(), event.getY());
    }
}

/*
 * Passes each mouse move over the applet to its ComponentWatcher's show, with the pointer's
 * coordinates and null; with Globals.skipChecks false, moves are ignored while there is no
 * watcher.
 */
package com.ixnelix.viewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Globals;
import com.ixnelix.tw.TWViewer;

final class TWViewerHoverListener extends MouseMotionAdapter {
	final TWViewer owner;
	
    TWViewerHoverListener(TWViewer applet)
    {
        owner = applet;
    }

    public void mouseMoved(MouseEvent event)
    {
        ComponentWatcher watcher = TWViewer.getWatcher(owner);
    	if(!Globals.skipChecks){
        if(watcher == null)
            return;
        watcher = TWViewer.getWatcher(owner);
    	}
        watcher.show(owner, null, event.getX(), event.getY());
    }

}

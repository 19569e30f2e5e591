package com.ixnelix.viewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class TWViewerHoverListener extends MouseMotionAdapter {
	final TWViewer owner;
	
    TWViewerHoverListener(TWViewer ownerParam)
    {
        owner = ownerParam;
    }

    public void mouseMoved(MouseEvent evt)
    {
        ComponentWatcher watcher = TWViewer.getWatcher(owner);
    	if(!Flags.skipChecks){
        if(watcher == null)
            return;
        watcher = TWViewer.getWatcher(owner);
    	}
        watcher.onHover(owner, null, evt.getX(), evt.getY());
    }

}

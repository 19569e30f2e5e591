package com.ixnelix.viewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ViewerHoverListener extends MouseMotionAdapter {
	final ViewerCore owner;
	
    ViewerHoverListener(ViewerCore ownerParam)
    {
        owner = ownerParam;
    }

    public void mouseMoved(MouseEvent evt)
    {
        ComponentWatcher watcher = ViewerCore.getWatcher(owner);
    	if(!Flags.skipChecks){
        if(watcher == null)
            return;
        watcher = ViewerCore.getWatcher(owner);
    	}
        watcher.onHover(owner, owner.linkedPanel, evt.getX(), evt.getY());
    }
}

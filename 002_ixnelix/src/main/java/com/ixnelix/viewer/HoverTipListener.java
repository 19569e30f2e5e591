package com.ixnelix.viewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class HoverTipListener extends MouseMotionAdapter {
	final ComponentBase owner;
	
    HoverTipListener(ComponentBase ownerParam)
    {
        owner = ownerParam;
    }

    public void mouseMoved(MouseEvent evt)
    {
        ComponentWatcher watcher = ComponentBase.getWatcher(owner);
    	if(!Flags.skipChecks){
        if(watcher == null)
            return;
        watcher = ComponentBase.getWatcher(owner);
    	}
        watcher.onHover(owner, owner.linkedPanel, evt.getX(), evt.getY());
    }
}

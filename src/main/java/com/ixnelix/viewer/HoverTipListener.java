/*
 * On each mouse move, asks the owner's ComponentWatcher to show its tip for the owner and its
 * linked panel at the pointer position. When checks run and no watcher is set, the move is
 * ignored.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class HoverTipListener extends MouseMotionAdapter {
	final ComponentBase owner;
	
    HoverTipListener(ComponentBase component)
    {
        owner = component;
    }

    public void mouseMoved(MouseEvent event)
    {
        ComponentWatcher watcher = ComponentBase.getWatcher(owner);
    	if(!Globals.skipChecks){
        if(watcher == null)
            return;
        watcher = ComponentBase.getWatcher(owner);
    	}
        watcher.show(owner, owner.linkedPanel, event.getX(), event.getY());
    }
}

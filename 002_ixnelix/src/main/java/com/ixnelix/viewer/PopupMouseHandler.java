package com.ixnelix.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMouseHandler extends MouseAdapter {
    final ViewerCore owner;
    
    PopupMouseHandler(ViewerCore ownerParam)
    {
        owner = ownerParam;
    }

    public void mousePressed(MouseEvent evt)
    {
        ViewerCore.getOverlay(owner).setActive(false);
    }

    public void mouseReleased(MouseEvent evt)
    {
        int popTrigger = evt.isPopupTrigger() ? 1 : 0;
        if (!Flags.skipChecks){
	        if (popTrigger != 0){
	            ViewerUtils.viewer.showMenu(owner, evt.getX(), evt.getY());
	            return;
	        }else{
	            // 8 is the right button mask
	            popTrigger = evt.getModifiers() & 8;
	        }
        }
        if(popTrigger != 8)
        {
            return;
        }
        ViewerUtils.viewer.showMenu(owner, evt.getX(), evt.getY());
    }
}

/*
 * Hides the viewer popup on any press. On release, it shows the popup at the pointer when the
 * release is the platform popup trigger or carries the right mouse button.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMouseHandler extends MouseAdapter {
    final ViewerCore owner;
    
    PopupMouseHandler(ViewerCore view)
    {
        owner = view;
    }

    public void mousePressed(MouseEvent event)
    {
        ViewerCore.getViewer(owner).setPopupShown(false);
    }

    public void mouseReleased(MouseEvent event)
    {
        int popTrigger = event.isPopupTrigger() ? 1 : 0;
        if (!Globals.skipChecks){
	        if (popTrigger != 0){
	            ImageUtils.viewer.showPopup(owner, event.getX(), event.getY());
	            return;
	        }else{
	            // Reuses popTrigger to hold the button 3 bit. That bit equals BUTTON3_MASK only
	            // when the right button is among the release's modifiers, so the check below
	            // compares against the mask itself.
	            popTrigger = event.getModifiers() & InputEvent.BUTTON3_MASK;
	        }
        }
        if(popTrigger != InputEvent.BUTTON3_MASK)
        {
            return;
        }
        ImageUtils.viewer.showPopup(owner, event.getX(), event.getY());
    }
}

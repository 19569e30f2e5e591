/*
 * Turns mouse input on the viewer into hotspot events or view motion. Presses, moves and exits go
 * to the renderer's hotspots first. A press that no hotspot takes stops the render thread, records
 * the press point and requests a reset, and later drags set the thread's velocity from the
 * pointer's offset to that point. The hotspotPressed flag set on press decides whether the
 * matching release and drags go to hotspots or to the view, and each release clears it.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.Hotspot2;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class ViewerDragListener extends MouseAdapter
    implements MouseMotionListener
{
    final ViewerCore owner;
    /**
     * True between a press that a hotspot consumed and the next release; it blocks drag motion
     * meanwhile.
     */
    private boolean hotspotPressed;
    
    ViewerDragListener(ViewerCore view)
    {
        owner = view;
        hotspotPressed = false;
    }

    public void mousePressed(MouseEvent event)
    {
        if(!Globals.skipChecks){
	        if(!ViewerCore.isInteractive(owner))
	            return;
        }
        Hotspot2 hotspots[] = ViewerCore.getRenderer(owner).getHotspots();
        int count = hotspots.length;
        int x = event.getX();
        int y = event.getY();
        for(int index = 0; index < count; index++)
        {
            if(hotspots[index].handleEvent(MouseEvent.MOUSE_PRESSED, x, y))
            {
                // a hotspot took the press, so no view drag starts
                hotspotPressed = true;
                return;
            }
        }
        // Stops and waits for the render thread first, so that zeroing the velocity and storing
        // the press point happen while it is not running. The reset is requested last.
        ViewerCore.getRenderThread(owner).stopAndWait();
        ViewerCore.getRenderThread(owner).setVelocity(0.0D, 0.0D, 0.0D);
        owner.requestFocus();
        ViewerCore.setPressX(owner, event.getX());
        ViewerCore.setPressY(owner, event.getY());
        ViewerCore.getRenderThread(owner).requestReset();
        hotspotPressed = false;
    }

    public void mouseReleased(MouseEvent event)
    {
        if (!Globals.skipChecks){
	        if(ViewerCore.isInteractive(owner))
	        {
		        if(hotspotPressed)
		        {
		            Hotspot2 hotspots[] = ViewerCore.getRenderer(owner).getHotspots();
		            int count = hotspots.length;
		            int x = event.getX();
		            int y = event.getY();
		            for(int index = 0; index < count; index++)
		            {
		                // Stops at the first hotspot that handles the release, matching the press
		                // loop, which stops at the first taker.
		                if(hotspots[index].handleEvent(MouseEvent.MOUSE_RELEASED, x, y))
		                    break;
		            }
		        }
		        else
		        {
		            ViewerCore.getRenderThread(owner).waitForFrame();
		        }
	        }
        }
        hotspotPressed = false;
    }

    public void mouseExited(MouseEvent event)
    {
        if (!Globals.skipChecks){
	        if(!ViewerCore.isInteractive(owner))
	            return;
        }
        Hotspot2 hotspots[] = ViewerCore.getRenderer(owner).getHotspots();
        int count = hotspots.length;
        int x = event.getX();
        int y = event.getY();
        for(int index = 0; index < count; index++)
        {
            // Every hotspot gets the exit event, and the loop ignores the return value, unlike
            // press and move.
            hotspots[index].handleEvent(MouseEvent.MOUSE_EXITED, x, y);
        }
    }

    public void mouseDragged(MouseEvent event)
    {
        if(!Globals.skipChecks){
	        if(hotspotPressed)
	            return;
	        if(!ViewerCore.isInteractive(owner))
	            return;
	        if(!ViewerCore.isDragEnabled(owner))
	            return;
        }
        // Offsets are measured from the press point, not from the previous drag event, so holding
        // the pointer still away from the press keeps the same velocity.
        int dx = event.getX() - ViewerCore.getPressX(owner);
        int dy = event.getY() - ViewerCore.getPressY(owner);
        // ignore small movements around the press point
        if(dx < 5 && dx > -5)
            dx = 0;
        if(dy < 5 && dy > -5)
            dy = 0;
        // Velocity is the offset scaled by span over component size, so a drag across the full
        // width asks for a horizontal velocity of one span. Mode 1 keeps the sign of dy, while any
        // other mode negates it, which inverts the vertical direction. A 3-pixel offset falls in
        // the dead zone and gives zero; a 5-pixel one is used as is.
        switch(ViewerCore.getDragMode(owner))
        {
        case 1:
            ViewerCore.getRenderThread(owner).setVelocity(ViewerCore.getSpanX(owner) * dx / owner.getBounds().width, ViewerCore.getSpanY(owner) * dy / owner.getBounds().height, 0.0D);
            return;

        default:
            ViewerCore.getRenderThread(owner).setVelocity(ViewerCore.getSpanX(owner) * dx / owner.getBounds().width, -ViewerCore.getSpanY(owner) * dy / owner.getBounds().height, 0.0D);
            break;
        }
    }

    public void mouseMoved(MouseEvent event)
    {
        if (!Globals.skipChecks){
	        if(!ViewerCore.isInteractive(owner))
	            return;
        }
        Hotspot2 hotspots[] = ViewerCore.getRenderer(owner).getHotspots();
        int count = hotspots.length;
        boolean handled = false;
        int x = event.getX();
        int y = event.getY();
        for(int index = 0; index < count; index++)
        {
            handled = hotspots[index].handleEvent(MouseEvent.MOUSE_MOVED, x, y);
            if(handled)
                break;
        }
        // When no hotspot claims the move, the default cursor and an empty tip are set.
        if(!handled)
        {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            owner.setTip(null);
        }
    }
}

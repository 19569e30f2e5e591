package com.ixnelix.viewer;

import com.ixnelix.tw.Control;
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
    private boolean dragging;
    
    ViewerDragListener(ViewerCore ownerParam)
    {
        owner = ownerParam;
        dragging = false;
    }

    public void mousePressed(MouseEvent evt)
    {
        if(!Globals.skipChecks){
	        if(!ViewerCore.isInteractive(owner))
	            return;
        }
        Hotspot2 hotspots[] = ViewerCore.getRenderer(owner).getHotspots();
        int count = hotspots.length;
        int x = evt.getX();
        int y = evt.getY();
        for(int index = 0; index < count; index++)
        {
            if(hotspots[index].handleEvent(501, x, y))
            {
                // a hotspot took the press, so no view drag starts
                dragging = true;
                return;
            }
        }
        ViewerCore.getRenderThread(owner).stopAndWait();
        ViewerCore.getRenderThread(owner).setVelocity(0.0D, 0.0D, 0.0D);
        owner.requestFocus();
        ViewerCore.setPressX(owner, evt.getX());
        ViewerCore.setPressY(owner, evt.getY());
        ViewerCore.getRenderThread(owner).requestReset();
        dragging = false;
    }

    public void mouseReleased(MouseEvent evt)
    {
        if (!Globals.skipChecks){
	        if(ViewerCore.isInteractive(owner))
	        {
		        if(dragging)
		        {
		            Hotspot2 hotspots[] = ViewerCore.getRenderer(owner).getHotspots();
		            int count = hotspots.length;
		            int x = evt.getX();
		            int y = evt.getY();
		            for(int index = 0; index < count; index++)
		            {
		                if(hotspots[index].handleEvent(502, x, y))
		                    break;
		            }
		        }
		        else
		        {
		            ViewerCore.getRenderThread(owner).waitForFrame();
		        }
	        }
        }
        dragging = false;
    }

    public void mouseExited(MouseEvent evt)
    {
        if (!Globals.skipChecks){
	        if(!ViewerCore.isInteractive(owner))
	            return;
        }
        Hotspot2 hotspots[] = ViewerCore.getRenderer(owner).getHotspots();
        int count = hotspots.length;
        int x = evt.getX();
        int y = evt.getY();
        for(int index = 0; index < count; index++)
        {
            hotspots[index].handleEvent(505, x, y);
        }
    }

    public void mouseDragged(MouseEvent evt)
    {
        if(!Globals.skipChecks){
	        if(dragging)
	            return;
	        if(!ViewerCore.isInteractive(owner))
	            return;
	        if(!ViewerCore.isDragEnabled(owner))
	            return;
        }
        int dx = evt.getX() - ViewerCore.getPressX(owner);
        int dy = evt.getY() - ViewerCore.getPressY(owner);
        // ignore small movements around the press point
        if(dx < 5 && dx > -5)
            dx = 0;
        if(dy < 5 && dy > -5)
            dy = 0;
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

    public void mouseMoved(MouseEvent evt)
    {
        if (!Globals.skipChecks){
	        if(!ViewerCore.isInteractive(owner))
	            return;
        }
        Hotspot2 hotspots[] = ViewerCore.getRenderer(owner).getHotspots();
        int count = hotspots.length;
        boolean handled = false;
        int x = evt.getX();
        int y = evt.getY();
        for(int index = 0; index < count; index++)
        {
            handled = hotspots[index].handleEvent(503, x, y);
            if(handled)
                break;
        }
        if(!handled)
        {
            owner.setCursor(Cursor.getPredefinedCursor(0));
            owner.setStyle((Control) null);
        }
    }
}

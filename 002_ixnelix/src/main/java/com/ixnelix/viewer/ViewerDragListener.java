package com.ixnelix.viewer;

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
        if(!Flags.skipChecks){
	        if(!ViewerCore.isInteractive(owner))
	            return;
        }
        Hotspot hotspots[] = ViewerCore.getScene(owner).getHotspots();
        int count = hotspots.length;
        int x = evt.getX();
        int y = evt.getY();
        for(int index = 0; index < count; index++)
        {
            if(hotspots[index].handleMouse(501, x, y))
            {
                // a hotspot took the press, so no view drag starts
                dragging = true;
                return;
            }
        }
        ViewerCore.getCamera(owner).stopMotion();
        ViewerCore.getCamera(owner).setSpeed(0.0D, 0.0D, 0.0D);
        owner.requestFocus();
        ViewerCore.setPressX(owner, evt.getX());
        ViewerCore.setPressY(owner, evt.getY());
        ViewerCore.getCamera(owner).startDrag();
        dragging = false;
    }

    public void mouseReleased(MouseEvent evt)
    {
        if (!Flags.skipChecks){
	        if(ViewerCore.isInteractive(owner))
	        {
		        if(dragging)
		        {
		            Hotspot hotspots[] = ViewerCore.getScene(owner).getHotspots();
		            int count = hotspots.length;
		            int x = evt.getX();
		            int y = evt.getY();
		            for(int index = 0; index < count; index++)
		            {
		                if(hotspots[index].handleMouse(502, x, y))
		                    break;
		            }
		        }
		        else
		        {
		            ViewerCore.getCamera(owner).endDrag();
		        }
	        }
        }
        dragging = false;
    }

    public void mouseExited(MouseEvent evt)
    {
        if (!Flags.skipChecks){
	        if(!ViewerCore.isInteractive(owner))
	            return;
        }
        Hotspot hotspots[] = ViewerCore.getScene(owner).getHotspots();
        int count = hotspots.length;
        int x = evt.getX();
        int y = evt.getY();
        for(int index = 0; index < count; index++)
        {
            hotspots[index].handleMouse(505, x, y);
        }
    }

    public void mouseDragged(MouseEvent evt)
    {
        if(!Flags.skipChecks){
	        if(dragging)
	            return;
	        if(!ViewerCore.isInteractive(owner))
	            return;
	        if(!ViewerCore.getSettings(owner).dragEnabled)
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
            ViewerCore.getCamera(owner).setSpeed(ViewerCore.getHorizontalSpeed(owner) * dx / owner.getBounds().width, ViewerCore.getVerticalSpeed(owner) * dy / owner.getBounds().height, 0.0D);
            return;

        default:
            ViewerCore.getCamera(owner).setSpeed(ViewerCore.getHorizontalSpeed(owner) * dx / owner.getBounds().width, -ViewerCore.getVerticalSpeed(owner) * dy / owner.getBounds().height, 0.0D);
            break;
        }
    }

    public void mouseMoved(MouseEvent evt)
    {
        if (!Flags.skipChecks){
	        if(!ViewerCore.isInteractive(owner))
	            return;
        }
        Hotspot hotspots[] = ViewerCore.getScene(owner).getHotspots();
        int count = hotspots.length;
        boolean handled = false;
        int x = evt.getX();
        int y = evt.getY();
        for(int index = 0; index < count; index++)
        {
            handled = hotspots[index].handleMouse(503, x, y);
            if(handled)
                break;
        }
        if(!handled)
        {
            owner.setCursor(Cursor.getPredefinedCursor(0));
            owner.setContent((ComponentBase) null);
        }
    }
}

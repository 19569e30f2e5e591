/*
 * Turns mouse input on the panorama view into either hotspot events or drag panning. A press goes
 * to the renderer's hotspots first. If one of them handles it, hotspotPressed is set, and the
 * following drag does not pan. Otherwise the press point is stored on the viewer, and each drag
 * sets the render thread's velocity from its distance to that point.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.Hotspot2;
import com.ixnelix.viewer.ViewerCore;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class PanDragListener extends MouseAdapter implements MouseMotionListener {
/**
 * True between a press that a hotspot handled and the next release. While it is true, drags do not
 * pan and the release goes to the hotspots.
 */
private boolean hotspotPressed;
final ViewerCore viewer;

PanDragListener(ViewerCore view)
{
	viewer = view;
	hotspotPressed = false;
}

public void mousePressed(MouseEvent event)
{
	boolean flag = Globals.flowFlag;
	if (!flag && !ViewerCore.isInteractive(viewer))
		return;
	Hotspot2 hotspots[] = ViewerCore.getRenderer(viewer).getHotspots();
	int count = hotspots.length;
	int x = event.getX();
	int y = event.getY();
	boolean handled = false;
	for (int i = 0; i < count; i++)
	{
		// Hotspots are tried in array order, and the first one that handles the press ends the
		// scan.
		handled = hotspots[i].handleEvent(MouseEvent.MOUSE_PRESSED, x, y);
		if (handled && !flag)
			break;
	}
	if (!flag)
	{
		if (handled)
		{
			hotspotPressed = true;
			if (!flag)
				return;
		}
		// No hotspot took the press, so the listener stops any motion, takes focus and records the
		// press point that mouseDragged measures from.
		ViewerCore.getRenderThread(viewer).state = 4;
		ViewerCore.getRenderThread(viewer).setVelocity(0.0D, 0.0D, 0.0D);
		viewer.requestFocus();
		ViewerCore.setPressX(viewer, event.getX());
		ViewerCore.setPressY(viewer, event.getY());
		ViewerCore.getRenderThread(viewer).requestReset();
		hotspotPressed = false;
	}
}

public void mouseReleased(MouseEvent event)
{
label0:
	{
		boolean flag = Globals.flowFlag;
		if (flag)
			break label0;
		if (!ViewerCore.isInteractive(viewer))
			break label0;
		if (flag || hotspotPressed)
		{
			Hotspot2 hotspots[] = ViewerCore.getRenderer(viewer).getHotspots();
			int count = hotspots.length;
			int x = event.getX();
			int y = event.getY();
			int i = 0;
			for (boolean next = true; flag ? next : i < count;)
			{
				if (hotspots[i].handleEvent(MouseEvent.MOUSE_RELEASED, x, y) && !flag)
					break;
				i++;
				next = true;
			}
			break label0;
		}
		// A release that ends a pan drag waits for the render thread's next frame instead of going
		// to the hotspots.
		ViewerCore.getRenderThread(viewer).waitForFrame();
	}
	hotspotPressed = false;
}

public void mouseExited(MouseEvent event)
{
	boolean flag = Globals.flowFlag;
	if (!flag && !ViewerCore.isInteractive(viewer))
		return;
	Hotspot2 hotspots[] = ViewerCore.getRenderer(viewer).getHotspots();
	int count = hotspots.length;
	int x = event.getX();
	int y = event.getY();
	for (int i = 0; i < count; i++)
	{
		// Every hotspot gets the exit event, because this scan does not stop early.
		hotspots[i].handleEvent(MouseEvent.MOUSE_EXITED, x, y);
	}
}

public void mouseDragged(MouseEvent event)
{
	boolean flag = Globals.flowFlag;
	boolean interactive = ViewerCore.isInteractive(viewer);
	if (!flag && (!interactive || hotspotPressed))
		return;
	int dx = event.getX() - ViewerCore.getPressX(viewer);
	int dy = event.getY() - ViewerCore.getPressY(viewer);
	// movements of less than 5 pixels from the press point are ignored
	if (dx < 5 && dx > -5)
		dx = 0;
	if (dy < 5 && dy > -5)
		dy = 0;
	// Velocity grows with the distance from the press point, scaled by the view span over the
	// panel size. With spanX 90, width 600 and dx 120 the result is 18. Drag mode 1 keeps the
	// vertical sign and other modes negate it. With dy 60, spanY 60 and height 400, mode 1 gives 9
	// and other modes give -9.
	if (ViewerCore.getDragMode(viewer) == 1)
	{
		ViewerCore.getRenderThread(viewer).setVelocity(ViewerCore.getSpanX(viewer) * dx / viewer.getBounds().width, ViewerCore.getSpanY(viewer) * dy / viewer.getBounds().height, 0.0D);
		return;
	}
	ViewerCore.getRenderThread(viewer).setVelocity(ViewerCore.getSpanX(viewer) * dx / viewer.getBounds().width, -ViewerCore.getSpanY(viewer) * dy / viewer.getBounds().height, 0.0D);
}

public void mouseMoved(MouseEvent event)
{
	boolean flag = Globals.flowFlag;
	if (flag || ViewerCore.isInteractive(viewer))
	{
		Hotspot2 hotspots[] = ViewerCore.getRenderer(viewer).getHotspots();
		int count = hotspots.length;
		int x = event.getX();
		int y = event.getY();
		boolean handled = false;
		for (int i = 0; i < count; i++)
		{
			handled = hotspots[i].handleEvent(MouseEvent.MOUSE_MOVED, x, y);
			if (handled && !flag)
				break;
		}
		// When the pointer is over no hotspot, the cursor goes back to the default and the tip is
		// cleared.
		if (!flag && !handled)
		{
			viewer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			viewer.setTip(null);
		}
	}
}
}

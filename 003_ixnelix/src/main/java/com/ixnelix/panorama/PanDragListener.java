package com.ixnelix.panorama;

import com.ixnelix.tw.Control;
import com.ixnelix.tw.Globals;
import com.ixnelix.tw.Hotspot2;
import com.ixnelix.viewer.ViewerCore;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class PanDragListener extends MouseAdapter implements MouseMotionListener {
private boolean dragArmed;
final ViewerCore viewer;

PanDragListener(ViewerCore navigator)
{
	viewer = navigator;
	dragArmed = false;
}

public void mousePressed(MouseEvent mouseevent)
{
	boolean flag = Globals.flowFlag;
	if (!flag && !ViewerCore.isInteractive(viewer))
		return;
	Hotspot2 ahotspot[] = ViewerCore.getScene(viewer).getHotspots();
	int j = ahotspot.length;
	int k = mouseevent.getX();
	int l = mouseevent.getY();
	boolean flag1 = false;
	for (int i = 0; i < j; i++)
	{
		// 501 = MouseEvent.MOUSE_PRESSED
		flag1 = ahotspot[i].handleEvent(501, k, l);
		if (flag1 && !flag)
			break;
	}
	if (!flag)
	{
		if (flag1)
		{
			dragArmed = true;
			if (!flag)
				return;
		}
		ViewerCore.getCamera(viewer).state = 4;
		ViewerCore.getCamera(viewer).setVelocity(0.0D, 0.0D, 0.0D);
		viewer.requestFocus();
		ViewerCore.setPressX(viewer, mouseevent.getX());
		ViewerCore.setPressY(viewer, mouseevent.getY());
		ViewerCore.getCamera(viewer).requestReset();
		dragArmed = false;
	}
}

public void mouseReleased(MouseEvent mouseevent)
{
label0:
	{
		boolean flag = Globals.flowFlag;
		if (flag)
			break label0;
		if (!ViewerCore.isInteractive(viewer))
			break label0;
		if (flag || dragArmed)
		{
			Hotspot2 ahotspot[] = ViewerCore.getScene(viewer).getHotspots();
			int j = ahotspot.length;
			int k = mouseevent.getX();
			int l = mouseevent.getY();
			int i = 0;
			for (boolean flag1 = true; flag ? flag1 : i < j;)
			{
				// 502 = MouseEvent.MOUSE_RELEASED
				if (ahotspot[i].handleEvent(502, k, l) && !flag)
					break;
				i++;
				flag1 = true;
			}
			break label0;
		}
		ViewerCore.getCamera(viewer).waitForFrame();
	}
	dragArmed = false;
}

public void mouseExited(MouseEvent mouseevent)
{
	boolean flag = Globals.flowFlag;
	if (!flag && !ViewerCore.isInteractive(viewer))
		return;
	Hotspot2 ahotspot[] = ViewerCore.getScene(viewer).getHotspots();
	int j = ahotspot.length;
	int k = mouseevent.getX();
	int l = mouseevent.getY();
	for (int i = 0; i < j; i++)
	{
		// 505 = MouseEvent.MOUSE_EXITED
		ahotspot[i].handleEvent(505, k, l);
	}
}

public void mouseDragged(MouseEvent mouseevent)
{
	boolean flag = Globals.flowFlag;
	boolean flag1 = ViewerCore.isInteractive(viewer);
	if (!flag && (!flag1 || dragArmed))
		return;
	int i = mouseevent.getX() - ViewerCore.getPressX(viewer);
	int j = mouseevent.getY() - ViewerCore.getPressY(viewer);
	// movements of less than 5 pixels from the press point are ignored
	if (i < 5 && i > -5)
		i = 0;
	if (j < 5 && j > -5)
		j = 0;
	if (ViewerCore.getDragMode(viewer) == 1)
	{
		ViewerCore.getCamera(viewer).setVelocity(ViewerCore.getHorizontalSpeed(viewer) * i / viewer.getBounds().width, ViewerCore.getVerticalSpeed(viewer) * j / viewer.getBounds().height, 0.0D);
		return;
	}
	ViewerCore.getCamera(viewer).setVelocity(ViewerCore.getHorizontalSpeed(viewer) * i / viewer.getBounds().width, -ViewerCore.getVerticalSpeed(viewer) * j / viewer.getBounds().height, 0.0D);
}

public void mouseMoved(MouseEvent mouseevent)
{
	boolean flag = Globals.flowFlag;
	if (flag || ViewerCore.isInteractive(viewer))
	{
		Hotspot2 ahotspot[] = ViewerCore.getScene(viewer).getHotspots();
		int j = ahotspot.length;
		int k = mouseevent.getX();
		int l = mouseevent.getY();
		boolean flag1 = false;
		for (int i = 0; i < j; i++)
		{
			// 503 = MouseEvent.MOUSE_MOVED
			flag1 = ahotspot[i].handleEvent(503, k, l);
			if (flag1 && !flag)
				break;
		}
		if (!flag && !flag1)
		{
			viewer.setCursor(Cursor.getPredefinedCursor(0));
			viewer.setStyle(((Control) null));
		}
	}
}
}

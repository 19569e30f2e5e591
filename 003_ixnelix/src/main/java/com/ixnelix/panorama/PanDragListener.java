package com.ixnelix.panorama;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class PanDragListener extends MouseAdapter implements MouseMotionListener {
private boolean dragArmed;
final Navigator viewer;

PanDragListener(Navigator navigator)
{
	viewer = navigator;
	dragArmed = false;
}

public void mousePressed(MouseEvent mouseevent)
{
	boolean flag = Config2.flowFlag;
	if (!flag && !Navigator.isInteractive(viewer))
		return;
	Hotspot ahotspot[] = Navigator.getHotspotSource(viewer).getHotspots();
	int j = ahotspot.length;
	int k = mouseevent.getX();
	int l = mouseevent.getY();
	boolean flag1 = false;
	for (int i = 0; i < j; i++)
	{
		// 501 = MouseEvent.MOUSE_PRESSED
		flag1 = ahotspot[i].handleMouseEvent(501, k, l);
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
		Navigator.getMotion(viewer).mode = 4;
		Navigator.getMotion(viewer).setSpeed(0.0D, 0.0D, 0.0D);
		viewer.requestFocus();
		Navigator.setPressX(viewer, mouseevent.getX());
		Navigator.setPressY(viewer, mouseevent.getY());
		Navigator.getMotion(viewer).start();
		dragArmed = false;
	}
}

public void mouseReleased(MouseEvent mouseevent)
{
label0:
	{
		boolean flag = Config2.flowFlag;
		if (flag)
			break label0;
		if (!Navigator.isInteractive(viewer))
			break label0;
		if (flag || dragArmed)
		{
			Hotspot ahotspot[] = Navigator.getHotspotSource(viewer).getHotspots();
			int j = ahotspot.length;
			int k = mouseevent.getX();
			int l = mouseevent.getY();
			int i = 0;
			for (boolean flag1 = true; flag ? flag1 : i < j;)
			{
				// 502 = MouseEvent.MOUSE_RELEASED
				if (ahotspot[i].handleMouseEvent(502, k, l) && !flag)
					break;
				i++;
				flag1 = true;
			}
			break label0;
		}
		viewer.stopAutoPan();
	}
	dragArmed = false;
}

public void mouseExited(MouseEvent mouseevent)
{
	boolean flag = Config2.flowFlag;
	if (!flag && !Navigator.isInteractive(viewer))
		return;
	Hotspot ahotspot[] = Navigator.getHotspotSource(viewer).getHotspots();
	int j = ahotspot.length;
	int k = mouseevent.getX();
	int l = mouseevent.getY();
	for (int i = 0; i < j; i++)
	{
		// 505 = MouseEvent.MOUSE_EXITED
		ahotspot[i].handleMouseEvent(505, k, l);
	}
}

public void mouseDragged(MouseEvent mouseevent)
{
	boolean flag = Config2.flowFlag;
	boolean flag1 = Navigator.isInteractive(viewer);
	if (!flag && (!flag1 || dragArmed))
		return;
	int i = mouseevent.getX() - Navigator.getPressX(viewer);
	int j = mouseevent.getY() - Navigator.getPressY(viewer);
	// movements of less than 5 pixels from the press point are ignored
	if (i < 5 && i > -5)
		i = 0;
	if (j < 5 && j > -5)
		j = 0;
	if (Navigator.getDragMode(viewer) == 1)
	{
		Navigator.getMotion(viewer).setSpeed(Navigator.getHorizontalSpeed(viewer) * i / viewer.getBounds().width, Navigator.getVerticalSpeed(viewer) * j / viewer.getBounds().height, 0.0D);
		return;
	}
	Navigator.getMotion(viewer).setSpeed(Navigator.getHorizontalSpeed(viewer) * i / viewer.getBounds().width, -Navigator.getVerticalSpeed(viewer) * j / viewer.getBounds().height, 0.0D);
}

public void mouseMoved(MouseEvent mouseevent)
{
	boolean flag = Config2.flowFlag;
	if (flag || Navigator.isInteractive(viewer))
	{
		Hotspot ahotspot[] = Navigator.getHotspotSource(viewer).getHotspots();
		int j = ahotspot.length;
		int k = mouseevent.getX();
		int l = mouseevent.getY();
		boolean flag1 = false;
		for (int i = 0; i < j; i++)
		{
			// 503 = MouseEvent.MOUSE_MOVED
			flag1 = ahotspot[i].handleMouseEvent(503, k, l);
			if (flag1 && !flag)
				break;
		}
		if (!flag && !flag1)
		{
			viewer.setCursor(Cursor.getPredefinedCursor(0));
			viewer.setItem(((Config) null));
		}
	}
}
}

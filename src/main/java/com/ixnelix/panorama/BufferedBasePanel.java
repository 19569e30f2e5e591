/*
 * Double-buffers a BasePanel. paint renders the inherited drawing into an offscreen image the size
 * of the current bounds, then copies it to the screen in one drawImage call. The image is rebuilt,
 * after disposing the old graphics, only when the size changes, and update calls paint directly so
 * AWT's background clear is skipped.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.Panel;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

class BufferedBasePanel extends BasePanel {
private Image offscreen;
private Graphics offscreenGraphics;
final Panel owner;

BufferedBasePanel(Panel panel)
{
	owner = panel;
	offscreen = null;
	offscreenGraphics = null;
}

public void update(Graphics g)
{
	paint(g);
}

public void paint(Graphics g)
{
	if (!Globals.flowFlag)
		if (offscreen == null || offscreen.getWidth(this) != getBounds().width || offscreen.getHeight(this) != getBounds().height)
		{
			Rectangle bounds = getBounds();
			if (offscreen != null)
				offscreenGraphics.dispose();
			offscreen = createImage(bounds.width, bounds.height);
			offscreenGraphics = offscreen.getGraphics();
		}
	super.paint(offscreenGraphics);
	g.drawImage(offscreen, 0, 0, this);
}

/**
 * After this, both fields are null, so the next paint with Globals.flowFlag false allocates a new
 * image. Exceptions during teardown are swallowed so disposal never aborts.
 */
public void destroyResource()
{
	super.destroyResource();
	try
	{
		if (offscreen != null)
		{
			offscreenGraphics.dispose();
			offscreenGraphics = null;
			offscreen = null;
		}
	}
	catch (Exception ignored)
	{ }
}
}

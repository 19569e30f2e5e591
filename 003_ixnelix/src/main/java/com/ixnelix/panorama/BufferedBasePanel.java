package com.ixnelix.panorama;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.Panel;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

class BufferedBasePanel extends BasePanel {
private Image buffer2;
private Graphics bufferGraphics2;
final Panel owner;

BufferedBasePanel(Panel toolbutton)
{
	owner = toolbutton;
	buffer2 = null;
	bufferGraphics2 = null;
}

public void update(Graphics g)
{
	paint(g);
}

public void paint(Graphics g)
{
	if (!Globals.flowFlag)
		if (buffer2 == null || buffer2.getWidth(this) != getBounds().width || buffer2.getHeight(this) != getBounds().height)
		{
			Rectangle bounds = getBounds();
			if (buffer2 != null)
				bufferGraphics2.dispose();
			buffer2 = createImage(bounds.width, bounds.height);
			bufferGraphics2 = buffer2.getGraphics();
		}
	super.paint(bufferGraphics2);
	g.drawImage(buffer2, 0, 0, this);
}

public void destroyResource()
{
	super.destroyResource();
	try
	{
		if (buffer2 != null)
		{
			bufferGraphics2.dispose();
			bufferGraphics2 = null;
			buffer2 = null;
		}
	}
	catch (Exception ignored)
	{ }
}
}

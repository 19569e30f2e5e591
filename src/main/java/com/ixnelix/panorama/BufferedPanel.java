/*
 * Double-buffers a plain AWT Panel the same way: paint draws the inherited content into a cached
 * image matching the bounds and copies it out. The image is rebuilt only when the size changes and
 * both dimensions are positive. releaseBuffer drops the cached image so the next paint builds a
 * fresh one.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.ControlHost;
import com.ixnelix.tw.Globals;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

class BufferedPanel extends Panel {
private Image buffer;
private Graphics bufferGraphics;
final ControlHost owner;

BufferedPanel(ControlHost host)
{
	owner = host;
	buffer = null;
	bufferGraphics = null;
}

public void releaseBuffer()
{
	if (!Globals.flowFlag && bufferGraphics == null)
		return;
	bufferGraphics.dispose();
	bufferGraphics = null;
	buffer = null;
}

public void update(Graphics g)
{
	paint(g);
}

public void paint(Graphics g)
{
	if (!Globals.flowFlag)
		if (buffer == null || buffer.getWidth(this) != getBounds().width || buffer.getHeight(this) != getBounds().height)
		{
			Rectangle bounds = getBounds();
			if (bounds.width > 0 && bounds.height > 0)
			{
				if (buffer != null)
					bufferGraphics.dispose();
				buffer = createImage(bounds.width, bounds.height);
				bufferGraphics = buffer.getGraphics();
			}
		}
	super.paint(bufferGraphics);
	g.drawImage(buffer, 0, 0, this);
}
}

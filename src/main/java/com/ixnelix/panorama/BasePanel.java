/*
 * Double-buffered AWT panel. paint draws the background, the overlay and the child components into
 * an off-screen image that matches the panel's size, adds a border, and then copies the image to
 * the screen with one drawImage call. Subclasses change what is drawn by overriding
 * paintBackground and paintOverlay. The text, tip and watcher setters do nothing here.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Control;
import com.ixnelix.tw.Globals;
import com.ixnelix.tw.TextRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

public class BasePanel extends Panel implements TextRenderer {

	/**
	 * Off-screen image that paint recreates whenever its size differs from the panel's. It is null
	 * before the first paint and after destroyResource.
	 */
	private Image buffer = null;

	private Graphics bufferGraphics = null;

	/**
	 * When this is null, paintBorder returns without drawing in the normal branch.
	 */
	protected Color borderColor = null;

	/**
	 * Creates a new instance of BasePanel
	 */
	public BasePanel() {
	}

	/** 
	 * Same as paint.
	 */
	public void update(Graphics g) {
		// Calling paint directly skips the background clear that AWT's default update does first.
		paint(g);
	}

	/**
	 * Paints the Panel on screen
	 */
	public void paint(Graphics g) {
		if (!Globals.flowFlag) {
			if (buffer == null || buffer.getWidth(this) != getBounds().width || buffer.getHeight(this) != getBounds().height) {
				// The old Graphics is disposed before the buffer is replaced, so only one buffer
				// context is alive at a time.
				if (buffer != null)
					bufferGraphics.dispose();
				buffer = createImage(getBounds().width, getBounds().height);
				bufferGraphics = buffer.getGraphics();
			}

			paintBackground(bufferGraphics);
			paintOverlay(bufferGraphics);
			super.paint(bufferGraphics);
		}

		paintBorder(bufferGraphics);
		g.drawImage(buffer, 0, 0, this);
	}

	public void paintBackground(Graphics g) { }

	/**
	 * Draws into the off-screen buffer, not into the Graphics passed in. The rectangle is one
	 * pixel smaller on each axis so the right and bottom edges stay inside the panel: a 100x50
	 * panel gets drawRect(0, 0, 99, 49).
	 */
	public void paintBorder(Graphics g) {
		if (!Globals.flowFlag) {
			if (borderColor == null)
				return;
			bufferGraphics.setColor(borderColor);
		}
		Rectangle bounds = getBounds();
		bufferGraphics.drawRect(0, 0, bounds.width-1, bounds.height-1);
	}

	public void paintOverlay(Graphics g) { }

	public void setBorderColor(Color color) {
		borderColor = color;
	}

	public void setText(String str) { }

	public void setTextWithColor(String str, Color color) { }

	public void setTextWithColors(String str, Color color1, Color color2) { }

	public void setTip(Control tip) { }

	public void setWatcher(ComponentWatcher watcher) { }

	public void destroyResource() {
		if (buffer != null) {
			bufferGraphics.dispose();
			bufferGraphics = null;
			buffer = null;
		}
	}

}

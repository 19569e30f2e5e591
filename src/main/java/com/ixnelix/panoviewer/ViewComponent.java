/*
 * A base UI component that draws itself through a pluggable painter and can carry an overlay
 * component used as a label. It forwards property-change listeners, paint order and focus
 * requests, and allows repainting to be switched off. clone gives the copy its own listener
 * support, overlay and cursor. destroyResource tears down the whole subtree and releases the
 * painter and overlay.
 */
package com.ixnelix.panoviewer;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Control;
import com.ixnelix.tw.TextRenderer;
import com.ixnelix.tw.ViewHost;
import com.ixnelix.tw.render2.BorderDecorator;
import com.ixnelix.tw.render2.ComponentPainter;
import com.ixnelix.tw.render2.Decorator;
import com.ixnelix.tw.render2.FramePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * 查看器UI组件的基类
 *
 */

public class ViewComponent extends Control implements TextRenderer
{
	public static boolean debugMode = false;

	/**
	 * The constructor installs a ComponentPainter on this component, so painter is non-null until
	 * destroyResource runs.
	 */
	public ViewComponent()
	{
		changeSupport = new PropertyChangeSupport(this);
		overlay = null;
		painter = null;
		cursor = Cursor.getDefaultCursor();
		opaque = true;
		focusable = false;
		preferredSize = null;
		children = new ViewComponent[0];
		repaintEnabled = true;
		handler = null;
		setPainter(new ComponentPainter(this));
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyListener(PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}

	public void setLabel(String label)
	{
		setLabelColored(label, Color.yellow);
	}

	public void setLabelColored(String label, Color background)
	{
		setLabelColors(label, background, null);
	}

	/**
	 * A null or empty label clears the overlay; otherwise a new ViewHost gets the given
	 * background, and textColor is passed as its FramePanel painter's background. setLabel
	 * therefore uses yellow and a null text colour.
	 */
	public void setLabelColors(String label, Color background, Color textColor)
	{

		if(label == null || label.equals(""))
		{
			overlay = null;
			return;
		}
		ViewHost tip = new ViewHost();
		tip.setBackground(background);
		Decorator tipPainter = new FramePanel(tip);
		tipPainter.setBackground(textColor);
		tip.setPainter(tipPainter);
		tip.getLabel().setTitle(label);
		overlay = tip;
	}

	/**
	 * Setting an overlay equal to the current one is a no-op; any other value, including null,
	 * replaces it.
	 */
	public void setOverlay(ViewComponent ref)
	{
		if(ref != null && overlay != null && overlay.equals(ref))
			return;
		else
			overlay = ref;
	}

	public void setPainter(BorderDecorator painter)
	{
		this.painter = painter;
	}

	public BorderDecorator getPainter()
	{
		return painter;
	}

	public void setOpaque(boolean isOpaque)
	{
		opaque = isOpaque;
	}

	public boolean isOpaque()
	{
		return opaque;
	}

	/**
	 * The overlay's background is kept in step with this component's.
	 */
	public void setBackground(Color color)
	{
		super.setBackground(color);
		if(overlay == null)
			return;
		else
			overlay.setBackground(color);
	}

	/**
	 * Calls paint directly, so no separate clear happens here; the painter draws the background
	 * itself.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	/**
	 * Paint order: the painter's background first, then the children through super.paint, then the
	 * painter's overlay on top.
	 */
	public void paint(Graphics g)
	{
		if(painter != null)
			painter.paintBackground(g);
		super.paint(g);
		if(painter != null)
			painter.paintOverlay(g);
	}

	public void setCursorType(int cursorType)
	{
		super.setCursor(Cursor.getPredefinedCursor(cursorType));
	}

	/**
	 * Passes the area unchanged up the chain of ViewComponent parents; it stops at the first
	 * parent that is not a ViewComponent.
	 */
	public void propagateBounds(Rectangle area)
	{
		Container parent = getParent();
		if(parent == null)
			return;
		if(parent instanceof ViewComponent)
			((ViewComponent)getParent()).propagateBounds(area);
	}

	protected Object clone()
		throws CloneNotSupportedException
	{
		// The copy gets its own PropertyChangeSupport so listeners are not shared with the source,
		// and the overlay is cloned, so it must be a ViewComponent.
		ViewComponent copy = (ViewComponent)super.clone();
		copy.changeSupport = new PropertyChangeSupport(copy);
		if(overlay != null)
			copy.overlay = (Control)((ViewComponent)overlay).clone();
		copy.cursor = Cursor.getPredefinedCursor(cursor.getType());
		return copy;
	}

	/**
	 * A fixed size set through setFixedPreferredSize wins, then the painter's size, then the
	 * inherited size.
	 */
	public Dimension getPreferredSize()
	{
		Dimension painterSize = painter.getPreferredSize();
		return preferredSize != null ? preferredSize : painterSize != null ? painterSize : super.getPreferredSize();
	}

	public void setFixedPreferredSize(Dimension dimension)
	{
		preferredSize = dimension;
	}

	public void setFocusEnabled(boolean canFocus)
	{
		focusable = canFocus;
	}

	public boolean isFocusEnabled()
	{
		return focusable;
	}

	/**
	 * Focus requests are ignored unless setFocusEnabled(true) was called.
	 */
	public void requestFocus()
	{
		if(!focusable)
			return;
		else
			super.requestFocus();
	}

	public void setHandler(ComponentWatcher watcher)
	{
		handler = watcher;
	}

	/**
	 * While repainting is disabled, repaint requests reaching this overload are dropped.
	 */
	public void repaint(long tm, int x, int y, int width, int height)
	{
		if(!repaintEnabled)
			return;
		else
			super.repaint(tm, x, y, width, height);
	}

	public void setRepaintEnabled(boolean canRepaint)
	{
		repaintEnabled = canRepaint;
	}

	public boolean isRepaintEnabled()
	{
		return repaintEnabled;
	}

	/**
	 * Paints at once on this component's own Graphics; it does nothing when no Graphics is
	 * available, ignores any exception from painting, and always disposes the Graphics.
	 */
	public void repaintNow()
	{
		Graphics g = getGraphics();
		if(g == null)
			return;
		try
		{
			paint(g);
		}
		catch(Exception exception)
		{
		}
		finally
		{
			g.dispose();
		}
	}

	/**
	 * Children are destroyed depth-first before removal, then the painter and overlay are released
	 * and nulled; an exception stops the teardown part-way without being reported.
	 */
	public void destroyResource()
	{
		try
		{
			int count = getComponentCount();
			for(int i = 0; i < count; i++)
			{
				Component child = getComponent(i);
				if(child instanceof ViewComponent)
					((ViewComponent)child).destroyResource();
			}

			removeAll();
			if(painter != null)
			{
				painter.destroyResource();
				painter = null;
			}
			if(overlay != null)
			{
				overlay.destroyResource();
				overlay = null;
			}
			cursor = null;
			children = null;
			handler = null;
		}
		catch(Exception exception) { }
	}

	/**
	 * Gives same-package code access to the private handler field.
	 */
	static ComponentWatcher getHandler(ViewComponent component)
	{
		return component.handler;
	}

	protected PropertyChangeSupport changeSupport;
	protected Control overlay;
	protected BorderDecorator painter;
	protected Cursor cursor;
	protected boolean opaque;
	protected boolean focusable;
	protected Dimension preferredSize;
	protected ViewComponent children[];
	protected boolean repaintEnabled;
	private ComponentWatcher handler;
}

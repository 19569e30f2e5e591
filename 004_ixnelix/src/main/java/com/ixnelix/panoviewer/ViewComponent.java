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

	public void setLabelColors(String label, Color background, Color textColor)
	{

		if(label == null || label.equals(""))
		{
			overlay = null;
			return;
		}
		ViewHost panel = new ViewHost();
		panel.setBackground(background);
		Decorator layer = new FramePanel(panel);
		layer.setBackground(textColor);
		panel.setPainter(layer);
		panel.getLabel().setTitle(label);
		overlay = panel;
	}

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

	public void setOpaque(boolean flag)
	{
		opaque = flag;
	}

	public boolean isOpaque()
	{
		return opaque;
	}

	public void setBackground(Color color)
	{
		super.setBackground(color);
		if(overlay == null)
			return;
		else
			overlay.setBackground(color);
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		if(painter != null)
			painter.paintBackground(g);
		super.paint(g);
		if(painter != null)
			painter.paintOverlay(g);
	}

	public void setCursorType(int i)
	{
		super.setCursor(Cursor.getPredefinedCursor(i));
	}

	public void propagateBounds(Rectangle rectangle)
	{
		Container container = getParent();
		if(container == null)
			return;
		if(container instanceof ViewComponent)
			((ViewComponent)getParent()).propagateBounds(rectangle);
	}

	protected Object clone()
		throws CloneNotSupportedException
	{
		ViewComponent viewcomponent = (ViewComponent)super.clone();
		viewcomponent.changeSupport = new PropertyChangeSupport(viewcomponent);
		if(overlay != null)
			viewcomponent.overlay = (Control)((ViewComponent)overlay).clone();
		viewcomponent.cursor = Cursor.getPredefinedCursor(cursor.getType());
		return viewcomponent;
	}

	public Dimension getPreferredSize()
	{
		Dimension dimension = painter.getPreferredSize();
		return preferredSize != null ? preferredSize : dimension != null ? dimension : super.getPreferredSize();
	}

	public void setFixedPreferredSize(Dimension dimension)
	{
		preferredSize = dimension;
	}

	public void setFocusEnabled(boolean flag)
	{
		focusable = flag;
	}

	public boolean isFocusEnabled()
	{
		return focusable;
	}

	public void requestFocus()
	{
		if(!focusable)
			return;
		else
			super.requestFocus();
	}

	public void setHandler(ComponentWatcher eventhandler)
	{
		handler = eventhandler;
	}

	public void repaint(long l, int i, int j, int k, int i1)
	{
		if(!repaintEnabled)
			return;
		else
			super.repaint(l, i, j, k, i1);
	}

	public void setRepaintEnabled(boolean flag)
	{
		repaintEnabled = flag;
	}

	public boolean isRepaintEnabled()
	{
		return repaintEnabled;
	}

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

	public void destroyResource()
	{
		try
		{
			int length = getComponentCount();
			for(int i = 0; i < length; i++)
			{
				Component comp = getComponent(i);
				if(comp instanceof ViewComponent)
					((ViewComponent)comp).destroyResource();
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

	static ComponentWatcher getHandler(ViewComponent viewcomponent)
	{
		return viewcomponent.handler;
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

/*
 * Floating tooltip panel that holds one content control. showAt places that control in a
 * BorderLayout, sizes the panel to the control's preferred size, and moves the panel so that it
 * stays inside the given bounds.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Control;
import com.ixnelix.tw.Globals;
import com.ixnelix.tw.PopupHostPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;

public class TooltipPanel extends PopupHostPanel {

private Control content = null;

public TooltipPanel() {
	super();
	setLayout(new BorderLayout());
}

/**
 * Passing null hides the tooltip and leaves content null, so later showAt calls do nothing until
 * new content is set.
 */
public void setContent(Control control) {
	if (!Globals.flowFlag) {
		content = control;
		if (control != null)
			return;
	}
	setVisible(false);
}

public void showAt(boolean visible, int x, int y, Rectangle bounds) {
	boolean altFlow = Globals.flowFlag;
	if (content != null && bounds != null) {
		// While the old children are removed, the panel sits off-screen at (-100, -100) until it
		// is sized and placed.
		removeAll();
		setLocation(-100, -100);
		setVisible(visible);
		Dimension preferredSize = null;
		if (!altFlow) {
			if (content != null) {
				add(content, decodeLayoutConstraint(""));
				preferredSize = content.getPreferredSize();
				setSize(preferredSize);
				doLayout();
			}
		}
		else
		{
			preferredSize = content.getPreferredSize();
			setSize(preferredSize);
			doLayout();
		}
		if (preferredSize != null) {
			if (!altFlow) {
				// The tooltip flips to the other side of the pointer when it would overflow. With
				// bounds 400x300 and a 120x40 tip at (350, 280), 350 + 120 exceeds 400 so x
				// becomes 230, and 280 + 40 exceeds 300 so y becomes 240 minus two frameDelay.
				if (x + preferredSize.width > bounds.width) {
					x -= preferredSize.width;
				}
				if (y + preferredSize.height > bounds.height) {
					y -= preferredSize.height + ComponentWatcher.frameDelay + ComponentWatcher.frameDelay;
				}
			}
			else {
				y = x + preferredSize.width - bounds.width;
			}
			setLocation(x, y);
		}
		repaint();
		if (!altFlow)
			return;
	}
	// When content or bounds is missing, only a hide request has any effect.
	if (!visible)
		setVisible(visible);
}

public void setVisible(boolean visible) {
	// Hiding also shrinks the panel to 1x1, so the hidden panel keeps almost no area.
	if (!visible)
		setSize(1, 1);
	super.setVisible(visible);
}

public void destroyResource() {
	content = null;
}

private static String decodeLayoutConstraint(String s)
{
	// XORs each character with one of five key characters, picked by index mod 5. The result is
	// passed to add as the content's layout constraint.
	char ac[] = s.toCharArray();
	int i = ac.length;
	int k = 0;
	while (k < i)
	{
		char c = ac[k];
		char c1;
		switch(k % 5)
		{
		case 0:
			c1 = 'r';
			break;

		case 1:
			c1 = '\004';
			break;

		case 2:
			c1 = 'F';
			break;

		case 3:
			c1 = '3';
			break;

		default:
			c1 = '\r';
			break;
		}
		ac[k] = (char)(c ^ c1);
		k++;
	}

	return new String(ac);
}
}

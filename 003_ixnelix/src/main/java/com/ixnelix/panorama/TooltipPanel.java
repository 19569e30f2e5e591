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

public void setContent(Control panel) {
	if (!Globals.flowFlag) {
		content = panel;
		if (panel != null)
			return;
	}
	setVisible(false);
}

public void showAt(boolean flag, int xPos, int yPos, Rectangle rectangle) {
	boolean altFlow = Globals.flowFlag;
	if (content != null && rectangle != null) {
		removeAll();
		setLocation(-100, -100);
		setVisible(flag);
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
				if (xPos + preferredSize.width > rectangle.width) {
					xPos -= preferredSize.width;
				}
				if (yPos + preferredSize.height > rectangle.height) {
					yPos -= preferredSize.height + ComponentWatcher.frameDelay + ComponentWatcher.frameDelay;
				}
			}
			else {
				yPos = xPos + preferredSize.width - rectangle.width;
			}
			setLocation(xPos, yPos);
		}
		repaint();
		if (!altFlow)
			return;
	}
	if (!flag)
		setVisible(flag);
}

public void setVisible(boolean flag) {
	if (!flag)
		setSize(1, 1);
	super.setVisible(flag);
}

public void destroyResource() {
	content = null;
}

private static String decodeLayoutConstraint(String s)
{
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

/*
 * Passes each action event to the viewer's handleAction as one fixed command string, built by
 * decoding a literal. The event's own contents are ignored.
 */
package com.ixnelix.tw;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewerCommandListener implements ActionListener
{
	final TWViewer viewer;

	ViewerCommandListener(TWViewer viewer)
	{
		this.viewer = viewer;
	}

	public void actionPerformed(ActionEvent ae)
	{
		viewer.handleAction(ViewerCommandListener.decodeString(""));
	}

	/**
	 * Position-keyed XOR over a cycle of five keys, the same scheme as the other decodeString
	 * methods but with its own values.
	 */
	private static String decodeString(String s)
	{
		char[] a = s.toCharArray();
		int size = a.length;
		int i = 0;
		while(i < size)
		{
			int key;
			switch(i%5)
			{
			case 0:
				key = 16;
				break;

			case 1:
				key = 111;
				break;

			case 2:
				key = 127;
				break;

			case 3:
				key = 95;
				break;

			default:
				key = 29;
				break;
			}

			a[i] = (char)(a[i]^key);
			i++;
		}

		return new String(a);
	}
}

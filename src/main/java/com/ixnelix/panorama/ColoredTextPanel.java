/*
 * Panel that draws one string in the colour given to its constructor, at offset (20, 50), by
 * overriding paintOverlay. The string is produced by a character-wise XOR routine.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.BufferedBasePanel;
import com.ixnelix.tw.TWViewer;

import java.awt.Color;
import java.awt.Graphics;

final class ColoredTextPanel extends BufferedBasePanel {
final TWViewer viewer;
private final Color color;

ColoredTextPanel(TWViewer applet, Color textColor)
{
	viewer = applet;
	color = textColor;
}

public void paintOverlay(Graphics g)
{
	g.setColor(color);
	g.drawString(ColoredTextPanel.decodeText(""), 20, 50);
}

private static String decodeText(String s)
{
	// Each character is XORed with a key picked by its index mod 5. For example, index 7 gives 7 %
	// 5 = 2 and is XORed with 5. The length is kept.
	char[] ac = s.toCharArray();
	int length = ac.length;
	int i = 0;
	while (i < length)
	{
		char c = ac[i];
		switch (i % 5)
		{
		default:
			c ^= 0x2b;
			break;

		case 0:
			c ^= 0x5c;
			break;

		case 1:
			c ^= 0x17;
			break;

		case 2:
			c ^= 5;
			break;

		case 3:
			c ^= 0xd;
			break;
		}
		ac[i] = c;
		i++;
	}

	return new String(ac);
}
}

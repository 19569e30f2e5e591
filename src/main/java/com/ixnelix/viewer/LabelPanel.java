/*
 * Paints one string in a fixed color at position (20, 50) as an overlay on the buffered base
 * panel.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.BufferedBasePanel;
import com.ixnelix.tw.TWViewer;

import java.awt.Color;
import java.awt.Graphics;

final class LabelPanel extends BufferedBasePanel {
	final TWViewer viewer;
	private final Color color;
	
    LabelPanel(TWViewer applet, Color textColor)
    {
        viewer = applet;
        color = textColor;
    }

    public void paintOverlay(Graphics g)
    {
        g.setColor(color);
        g.drawString(xorTransform(""), 20, 50);
    }

    /**
     * Rebuilds the string by XORing each character with one of five keys picked by its index mod
     * 5, so the keys repeat: the character at index 5 reuses the key of index 0. XOR is its own
     * inverse, so applying this twice returns the input.
     */
    private static String xorTransform(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while(index < length)
        {
            char c = chars[index];
            int key;
            switch(index % 5)
            {
            case 0:
                key = 103;
                break;

            case 1:
                key = 91;
                break;

            case 2:
                key = 94;
                break;

            case 3:
                key = 32;
                break;

            default:
                key = 68;
                break;
            }
            chars[index] = (char)(c ^ key);
            index++;
        }
        
        return new String(chars);
    }

}

/*
 * Paints one line of text in a fixed colour at position (20, 50) on top of a BufferedBasePanel.
 * The text comes from a private XOR routine like the one in ItemLoader, with a different
 * five-value mask cycle. Both the colour and the viewer are fixed at construction.
 */
package com.ixnelix.viewer;

import java.awt.Color;
import java.awt.Graphics;

import com.ixnelix.tw.BufferedBasePanel;
import com.ixnelix.tw.TWViewer;

final class WatermarkPainter extends BufferedBasePanel {
    final TWViewer viewer;
    private final Color color;

    WatermarkPainter(TWViewer viewer, Color color) {
        this.viewer = viewer;
        this.color = color;
    }

    /**
     * Called with the panel's Graphics; the colour is set before drawing because the Graphics
     * state may carry another colour from earlier painting.
     */
    public void paintOverlay(Graphics g) {
        g.setColor(this.color);
        g.drawString(decodeString(""), 20, 50);
    }

    //解码混淆的字符串
    private static String decodeString(String string) {
        char[] data = string.toCharArray();
        int loop = data.length;
        int xor = 0;
        boolean done = loop == 0;
        while (true) {
            if(!done) {
                byte mask = 0;
                // Masks repeat every five characters; index 6 uses 6 % 5 = 1, so the mask is 96.
                // All masks are below 128, so the XOR results fit back into a char.
                switch(xor % 5) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 72;
                        break;
                    default:
                        mask = 75;
                }

                data[xor] = (char)(data[xor] ^ mask);
                ++xor;
                done = xor >= loop;
                continue;
            }

            return new String(data);
        }
    }
}

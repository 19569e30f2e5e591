package com.ixnelix.tw.render2;

import static org.junit.Assert.assertEquals;

import com.ixnelix.tw.ViewHost;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class DecoratorTest {

    private static BufferedImage filled(Color color) {
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 10, 10);
        g.dispose();
        return image;
    }

    private static int centrePixel(ViewHost button) {
        BufferedImage screen = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = screen.getGraphics();
        button.paint(g);
        g.dispose();
        return screen.getRGB(10, 10) & 0xffffff;
    }

    private static void mouse(ViewHost button, int id) {
        button.dispatchEvent(new MouseEvent(button, id, 0L, 0, 10, 10, 1, false));
    }

    @Test
    public void buttonShowsNormalHoverAndPressedImages() {
        ViewHost button = new ViewHost();
        button.setBounds(0, 0, 20, 20);
        Decorator painter = (Decorator) button.getPainter();
        painter.setImage(filled(Color.red));
        painter.setFocusImage(filled(Color.green));
        painter.setDisabledImage(filled(Color.blue));

        assertEquals(0xff0000, centrePixel(button));
        mouse(button, MouseEvent.MOUSE_ENTERED);
        assertEquals(0x00ff00, centrePixel(button));
        mouse(button, MouseEvent.MOUSE_PRESSED);
        assertEquals(0x0000ff, centrePixel(button));
        mouse(button, MouseEvent.MOUSE_EXITED);
        assertEquals(0xff0000, centrePixel(button));
    }
}

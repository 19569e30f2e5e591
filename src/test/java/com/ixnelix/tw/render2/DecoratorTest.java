/*
 * Tests three painters of button-like hosts. A Decorator switches between its normal, over and
 * down images as mouse events arrive. A radio indicator draws its ring and draws its disc only
 * when on and hit. A wrapping TextView must report a preferred height that matches the lines it
 * paints. The helpers paint hosts into off-screen images, read single pixels, and dispatch mouse
 * events straight to the host at 10,10.
 */
package com.ixnelix.tw.render2;

import static org.junit.Assert.assertEquals;

import com.ixnelix.tw.TestHost;
import com.ixnelix.tw.ViewHost;
import com.ixnelix.tw.render.TextView;
import com.ixnelix.viewer.ActionButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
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

    /**
     * Paints the 20 x 20 button into a new image and reads its centre pixel. The alpha byte is
     * masked off so the result compares as plain RGB.
     */
    private static int centrePixel(ViewHost button) {
        BufferedImage screen = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = screen.getGraphics();
        button.paint(g);
        g.dispose();
        return screen.getRGB(10, 10) & 0xffffff;
    }

    /**
     * Dispatches directly to the host with a click count of 1, so no window or event queue is
     * involved.
     */
    private static void mouse(ViewHost button, int id) {
        button.dispatchEvent(new MouseEvent(button, id, 0L, 0, 10, 10, 1, false));
    }

    @Test
    public void buttonShowsNormalHoverAndPressedImages() {
        ViewHost button = new ViewHost();
        button.setBounds(0, 0, 20, 20);
        Decorator painter = (Decorator) button.getPainter();
        painter.setImage(filled(Color.red));
        painter.setOverImage(filled(Color.green));
        painter.setDownImage(filled(Color.blue));

        // Leaving restores the normal image even though no release was sent after the press.
        assertEquals(0xff0000, centrePixel(button));
        mouse(button, MouseEvent.MOUSE_ENTERED);
        assertEquals(0x00ff00, centrePixel(button));
        mouse(button, MouseEvent.MOUSE_PRESSED);
        assertEquals(0x0000ff, centrePixel(button));
        mouse(button, MouseEvent.MOUSE_EXITED);
        assertEquals(0xff0000, centrePixel(button));
    }

    /** An indicator with no image draws its ring, and its disc only when on (it shows while hit). */
    @Test
    public void radioIndicatorFillsItsDiscOnlyWhenOn() {
        ViewHost host = new ViewHost();
        host.setBounds(0, 0, 40, 30);
        host.setForeground(Color.red);
        RadioIndicatorPanel indicator = new RadioIndicatorPanel(host);
        host.setPainter(indicator);

        // At 10,15 the ring is drawn in the red foreground. At 20,15, the centre of the 40 x 30
        // host, the image's initial black still shows while the indicator is off.
        BufferedImage off = TestHost.snapshot(host);
        assertEquals(0xff0000, off.getRGB(10, 15) & 0xffffff);
        assertEquals(0x000000, off.getRGB(20, 15) & 0xffffff);
        indicator.setMode(RadioIndicatorPanel.STATE_ON);
        // Setting the mode alone is not enough: the disc shows only while the pointer is over the
        // host, so the enter event is also needed.
        mouse(host, MouseEvent.MOUSE_ENTERED);
        assertEquals(0xff0000, TestHost.snapshot(host).getRGB(20, 15) & 0xffffff);
    }

    /** The preferred height counts the lines that painting draws, also those broken after a wide character. */
    @Test
    public void wrappedTextPreferredHeightCountsThePaintedLines() {
        Font font = new Font(Font.MONOSPACED, Font.PLAIN, 12);
        Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        g.setFont(font);
        FontMetrics metrics = g.getFontMetrics();
        g.dispose();
        ActionButton button = new ActionButton();
        button.setFont(font);
        TextView view = new TextView(button, true);
        button.setRenderer(view);
        // 3.5 characters between the insets: painted as "\u00ff", "aaa", "aa"
        button.setBounds(0, 0, 4 + metrics.charWidth('a') * 7 / 2, 100);
        button.getModel().setLabel("\u00ffaaaaa");

        // Paints once before asking for the preferred size, so the height is checked against the
        // lines that painting broke.
        TestHost.snapshot(button);
        // Two pixels of inset above and below three lines, without the last line's leading; for
        // example, a height of 17 and leading of 2 give 2 + 51 - 2 + 2 = 53.
        assertEquals(2 + 3 * metrics.getHeight() - metrics.getLeading() + 2, view.getPreferredSize().height);
    }
}

package com.ixnelix.tw;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** The scroll panel keeps and moves its content's offset in percent of the overflow, to the pixel. */
public class ScrollViewTest {

    /** A 100 x 100 panel showing content of the given preferred size, once the viewport's resize is handled. */
    private static Panel panel(Control content, int width, int height) throws Exception {
        Panel panel = new Panel();
        content.setPreferredSize(new Dimension(width, height));
        panel.setBounds(0, 0, 100, 100);
        panel.setContent(content);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        return panel;
    }

    private static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, 0L, 0, x, y, 1, false));
    }

    @Test
    public void layoutKeepsTheScrollPosition() throws Exception {
        Control content = new Control();
        Panel panel = panel(content, 50, 240);

        // A press on the track scrolls by half the 100 pixel viewport: 50 of the 140 pixels of overflow.
        mouse(panel.getVerticalBar(), MouseEvent.MOUSE_PRESSED, 8, 60);
        assertEquals(-50, content.getY());

        // A layout refresh puts the content back where it was, not a percent short.
        panel.validate();
        assertEquals(-50, content.getY());
    }

    @Test
    public void repaintOutsideTheViewScrollsItIn() throws Exception {
        Control content = new Control();
        panel(content, 400, 400);

        // Both bars show: an 84 x 84 viewport, 316 pixels of overflow each way. The content asks to
        // show 114..134 on both axes, as a list does for its marked row: that corner comes to the
        // viewport's, 50 pixels in.
        content.propagateRepaint(new Rectangle(114, 114, 20, 20));
        assertEquals(-50, content.getX());
        assertEquals(-50, content.getY());
    }
}

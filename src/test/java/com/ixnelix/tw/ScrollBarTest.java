package com.ixnelix.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class ScrollBarTest {

    private static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, 0L, 0, x, y, 1, false));
    }

    @Test
    public void arrowAndThumbScrollThePanelsContent() throws Exception {
        Panel panel = new Panel();
        Control content = new Control();
        content.setPreferredSize(new Dimension(50, 300));
        panel.setBounds(0, 0, 100, 100);
        panel.setContent(content);
        // The viewport's resize is handled on the event thread: let it finish first.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });

        // 300 pixels of content in a 100 pixel viewport: only the vertical bar shows, on the right.
        assertTrue(panel.isVerticalBarVisible());
        assertFalse(panel.isHorizontalBarVisible());
        ScrollBar bar = panel.getVerticalBar();
        assertEquals(84, bar.getX());
        assertEquals(0, content.getY());

        // A press on the track below the thumb scrolls by half a viewport (25 % of 200 pixels).
        mouse(bar, MouseEvent.MOUSE_PRESSED, 8, 60);
        assertEquals(-50, content.getY());
        assertEquals(21, bar.thumb.getY());

        // Dragging the thumb half the 84 pixel track further scrolls to 75 %.
        mouse(bar.thumb, MouseEvent.MOUSE_PRESSED, 5, 5);
        mouse(bar.thumb, MouseEvent.MOUSE_DRAGGED, 5, 47);
        assertEquals(-150, content.getY());
        assertEquals(0, content.getX());
    }
}

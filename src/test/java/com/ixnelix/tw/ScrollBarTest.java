package com.ixnelix.tw;

import static org.junit.Assert.assertEquals;

import com.ixnelix.viewer.PercentageScrollable;

import java.awt.Component;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class ScrollBarTest {

    private static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, 0L, 0, x, y, 1, false));
    }

    // The scroll panel (tw.Panel) cannot be built while its layout constraints are hidden
    // strings, so the bar drives a model that records the percentage it is given.
    @Test
    public void arrowAndThumbScrollTheModel() {
        final double[] scrolled = {-1};
        ScrollBar bar = new ScrollBar();
        bar.setOrientation(42);
        bar.setScrollModel(new PercentageScrollable() {
            public void setPercent(double percent) {
                scrolled[0] = percent;
            }

            public double getPercent() {
                return 25;
            }
        });
        // Placed by hand: a 100 pixel track beside the 16 pixel thumb.
        bar.setBounds(0, 0, 116, 16);
        bar.doLayout();

        mouse(bar, MouseEvent.MOUSE_PRESSED, 100, 8);
        assertEquals(25.0, scrolled[0], 1e-9);
        assertEquals(25, bar.thumb.getX());

        mouse(bar.thumb, MouseEvent.MOUSE_PRESSED, 5, 5);
        mouse(bar.thumb, MouseEvent.MOUSE_DRAGGED, 55, 5);
        assertEquals(75.0, scrolled[0], 1e-9);
        assertEquals(75, bar.thumb.getX());

        // Dragged past the end of the track, the bar stops at its maximum.
        mouse(bar.thumb, MouseEvent.MOUSE_DRAGGED, 200, 5);
        assertEquals(100.0, scrolled[0], 1e-9);
        assertEquals(100, bar.thumb.getX());
    }
}

/*
 * Checks two painting behaviours. First, two buffered panel types, painted once and then enlarged,
 * draw their red border along the new edges. Second, a toggle button is selected and deselected,
 * and its tip is closed by a press; when the tip shows again, it holds the same tip object as at
 * the start.
 */
package com.ixnelix.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnelix.tw.render2.Decorator;
import com.ixnelix.viewer.BufferedPanel;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PanelPaintTest {

    /** A buffered panel painted once, then made larger, draws its border along its new edges. */
    @Test
    public void bufferedPanelsFollowTheirNewSize() {
        BufferedPanel panel = new BufferedPanel();
        panel.setBorderColor(Color.red);
        BufferedBasePanel live = new BufferedBasePanel();
        live.setBorderColor(Color.red);
        Frame frame = new Frame();
        frame.setLayout(null);
        frame.add(panel);
        frame.add(live);
        // the peers let the panels make their buffers; the frame is not shown, so only the test paints
        frame.addNotify();
        try {
            for (Panel p : new Panel[] {panel, live}) {
                p.setSize(20, 20);
                // Painting first at 20 x 20 means the paint after the resize is the one under
                // test.
                TestHost.snapshot(p);
                p.setSize(40, 30);
                BufferedImage image = TestHost.snapshot(p);
                // (39, 15) lies on the right edge and (30, 29) on the bottom edge of the 40 x 30
                // panel; only the colour bits are compared, with alpha masked off.
                assertEquals(0xff0000, image.getRGB(39, 15) & 0xffffff);
                assertEquals(0xff0000, image.getRGB(30, 29) & 0xffffff);
            }
        } finally {
            frame.dispose();
        }
    }

    private static void move(Control c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0L, 0, 5, 5, 0, false));
    }

    /**
     * A toggle button clicked while its tip shows, and clicked back, shows its first tip again
     * once the tip, closed by a press, comes back.
     */
    @Test
    public void hoverTipShowsTheLabelOfTheButtonsState() throws Exception {
        ViewHost button = new ViewHost();
        ((Decorator) button.getPainter()).setState(Decorator.STATE_TOGGLE);
        button.setTextWithColors("normal", Color.black, Color.white);
        button.setHoverLabel("selected", Color.black, Color.white);
        // The tip for the unselected state is kept so the end of the test can compare identity
        // against it.
        Control normalTip = button.tip;
        button.setBounds(20, 40, 60, 20);
        Frame frame = new Frame();
        frame.setLayout(null);
        frame.setBounds(0, 0, 300, 200);
        frame.add(button);
        ComponentWatcher watcher = new ComponentWatcher();
        watcher.setContainer(frame);
        button.setWatcher(watcher);
        frame.setVisible(true);
        watcher.start();
        // Tips appear in the watcher's popup, so the checks wait until it is visible and holds a
        // component.
        PopupHostPanel tip = ComponentWatcher.getPopup(watcher);
        try {
            move(button);
            assertTrue(TestHost.waitFor(() -> tip.isVisible() && tip.getComponentCount() > 0));
            // The button is selected and deselected, with a move after each; a press on the tip
            // closes it, and the final move brings it back.
            button.getLabel().setSelected(true);
            move(button);
            button.getLabel().setSelected(false);
            move(button);
            tip.dispatchEvent(new MouseEvent(tip, MouseEvent.MOUSE_PRESSED, 0L, MouseEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
            move(button);
            assertTrue(TestHost.waitFor(() -> tip.isVisible() && tip.getComponentCount() > 0));
            // assertSame requires the very tip object from the start, not just an equal one.
            assertSame(normalTip, tip.getComponent(0));
        } finally {
            watcher.stopWatch();
            frame.dispose();
        }
    }
}

package com.ixnelix.viewer;

import static com.ixnelix.tw.TestHost.drawn;
import static com.ixnelix.tw.TestHost.snapshot;
import static com.ixnelix.tw.TestHost.solid;
import static com.ixnelix.tw.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.PanoViewer;
import com.ixnelix.tw.PopupHostPanel;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.tw.TestHost;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Hover tips, tour paths, sound and the map, in the applet as the program joins it. The tour is
 * the test's own: with the hidden key parts every count reads key "" (3) and every setting of
 * item i key "i", so scene i shows image file "i" (red, green, blue) and names sound i (file "i"),
 * track 2, the start track, plays sound 2 over the keyframes of keys "20" and "21" (scene 0 at
 * 0 s, scene 1 at 1 s), and track 0 has no keyframe. The context has no clip for sound 0.
 */
public class TourJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Vector states = new Vector();
    private final Vector sounds = new Vector();
    private TWViewer viewer;
    private ViewerCore core;

    @Before
    public void setUp() throws Exception {
        URL base = TestHost.writeTour(folder.getRoot(), "=3\n0=0\n1=1\n2=2\n20=0\n21=1\n");
        int[] colours = {0xff0000, 0x00ff00, 0x0000ff};
        for (int i = 0; i < 3; i++) {
            ImageIO.write(solid(360, 180, colours[i]), "png", folder.newFile("" + i));
        }
        viewer = new TWViewer() {
            public void pathStateChanged(int path, int state) {
                states.addElement(state);
                super.pathStateChanged(path, state);
            }
        };
        TestHost.start(viewer, base, "tour.zip", "tour.txt", (p, m, a) -> m.getName().equals("getAudioClip") ? clip((URL) a[0]) : null);
        for (int i = 0; i < 3; i++) {
            // the settings' angle limits are all 0 degrees: the test gives the scenes a full turn
            PanoInfo info = TWViewer.getModel(viewer).pages.getPage(i);
            info.minYaw = 0;
            info.maxYaw = 2 * Math.PI;
            info.minFov = 0.2;
            info.maxFov = 2.5;
        }
        // no rectangle parses, so the builder made no panorama view: the test makes the one it
        // would, places it and hands it to the applet, with the tips, as the load task does
        core = new ViewerCore(viewer);
        core.setBounds(0, 0, 200, 100);
        viewer.add(core);
        TWViewer.applyView(viewer, core);
        core.setWatcher(TWViewer.getWatcher(viewer));
    }

    @After
    public void tearDown() {
        TestHost.close(viewer);
    }

    @Test
    public void tipsShowAfterTheirDelayAndHotspotsShowTheirImages() throws Exception {
        // settings make no hotspot with an area: the test places one straight ahead in scene 0
        Hotspot2 hotspot = new Hotspot2();
        hotspot.setNormalImage(solid(10, 10, 0x808080));
        hotspot.setOverImage(solid(10, 10, 0xffff00));
        hotspot.setDownImage(solid(10, 10, 0x00ffff));
        hotspot.setLabel("door", Color.white);
        hotspot.place(-100, -100, 10, 10);
        hotspot.attach(core);
        TWViewer.getModel(viewer).pages.getPage(0).addHotspot(hotspot, new Rectangle(175, 85, 10, 10));
        show(0, Math.PI);
        PopupHostPanel tip = (PopupHostPanel) viewer.getComponent(0);
        assertEquals(0xff808080, snapshot(core).getRGB(100, 50));
        mouse(core, MouseEvent.MOUSE_MOVED, 100, 50);
        assertEquals(0xffffff00, snapshot(core).getRGB(100, 50));
        assertFalse(tip.isVisible());
        assertTrue(waitFor(() -> tip.isVisible() && tip.getComponentCount() == 1 && tip.getComponent(0) == core.tip));
        // leaving the view for the applet
        mouse(core, MouseEvent.MOUSE_EXITED, 250, 50);
        mouse(viewer, MouseEvent.MOUSE_MOVED, 250, 50);
        assertEquals(0xff808080, snapshot(core).getRGB(100, 50));
        assertFalse(tip.isVisible());
        mouse(core, MouseEvent.MOUSE_MOVED, 100, 50);
        mouse(core, MouseEvent.MOUSE_PRESSED, 100, 50);
        assertEquals(0xff00ffff, snapshot(core).getRGB(100, 50));
        mouse(core, MouseEvent.MOUSE_RELEASED, 100, 50);
        assertEquals(0xffffff00, snapshot(core).getRGB(100, 50));
    }

    @Test
    public void pathPlaysAcrossTwoScenesUntilADragStopsIt() throws Exception {
        addTurn();
        viewer.playPath(2);
        assertTrue(waitFor(() -> ViewerCore.getCurrentPage(core) == 0));
        assertTrue(waitFor(() -> ViewerCore.getCurrentPage(core) == 1 && ViewerCore.isInteractive(core)));
        assertEquals(0xff00ff00, snapshot(core).getRGB(100, 50));
        assertTrue(waitFor(() -> yaw() > Math.PI + 0.05));
        assertTrue(ViewerCore.getRenderThread(core).isAnimating());
        mouse(core, MouseEvent.MOUSE_PRESSED, 100, 50);
        mouse(core, MouseEvent.MOUSE_DRAGGED, 150, 50);
        mouse(core, MouseEvent.MOUSE_RELEASED, 150, 50);
        assertFalse(ViewerCore.getRenderThread(core).isAnimating());
        assertEquals(Arrays.asList(10, 12), states);
        // the path's sound stops with it
        assertEquals(Arrays.asList("loop 2", "play 1", "stop 2"), sounds);
        // once the last frame of the drag is drawn, the view stays
        double[] last = {Double.NaN};
        assertTrue(waitFor(() -> last[0] == (last[0] = yaw())));
        double stopped = yaw();
        Thread.sleep(1000);
        assertEquals(stopped, yaw(), 1e-9);
        assertTrue(stopped < Math.PI + 0.9);
        assertEquals(1, ViewerCore.getCurrentPage(core));
    }

    @Test
    public void aPathWithNoKeyframesStopsAtOnce() throws Exception {
        show(1, Math.PI);
        viewer.playPath(0);
        assertTrue(waitFor(() -> states.size() == 2));
        assertEquals(Arrays.asList(10, 12), states);
        show(1, Math.PI + 0.5);
        assertFalse(ViewerCore.getRenderThread(core).isAnimating());
    }

    @Test
    public void scenesPlayTheirSoundOnceThePathItsSoundLoopingAndMuteSilencesBoth() throws Exception {
        addTurn();
        viewer.playPath(2);
        assertTrue(waitFor(() -> sounds.contains("play 1")));
        // sound 0 of scene 0 cannot load: nothing plays there, and scene 1's plays
        assertEquals(Arrays.asList("loop 2", "play 1"), sounds);
        viewer.getAudio().toggleMute();
        assertEquals(Arrays.asList("loop 2", "play 1", "stop 1", "stop 2"), sounds);
        viewer.getAudio().toggleMute();
        assertEquals(Arrays.asList("loop 2", "play 1", "stop 1", "stop 2", "loop 2", "play 1"), sounds);
    }

    @Test
    public void mapShowsTheViewDirectionAndAClickOrDragTurnsTheView() throws Exception {
        // no rectangle parses, so the builder made no map: the test makes it as the builder
        // would, grey, with scene 0's marker in the middle, heading 180 (north up)
        PanoViewer map = new PanoViewer(viewer);
        map.mapPainter.loadImage(solid(100, 100, 0x646464));
        ImageSpot marker = new ImageSpot();
        marker.index = 0;
        marker.location = new Point(50, 50);
        marker.brightness = 50;
        marker.heading = 180;
        map.mapPainter.addHotspot(marker);
        map.setBounds(250, 0, 100, 100);
        viewer.add(map);
        TWViewer.applyView(viewer, map);
        show(0, Math.PI);
        assertTrue(waitFor(() -> shaded(map, 30, 50) && !shaded(map, 70, 50) && !shaded(map, 50, 30)));
        mouse(map, MouseEvent.MOUSE_PRESSED, 50, 20);
        assertTrue(waitFor(() -> Math.abs(yaw() - 1.5 * Math.PI) < 1e-9));
        assertTrue(waitFor(() -> shaded(map, 50, 30) && !shaded(map, 30, 50)));
        mouse(map, MouseEvent.MOUSE_DRAGGED, 90, 50);
        assertTrue(waitFor(() -> shaded(map, 70, 50) && !shaded(map, 50, 30)));
    }

    /** View regions parse to 0,0,0, so the test adds the start track's last keyframe: a turn in scene 1 until 4 s. */
    private void addTurn() {
        Keyframe turn = new Keyframe();
        turn.page = 1;
        turn.time = 4000;
        turn.yaw = Math.PI + 1;
        turn.fov = 1;
        TWViewer.getModel(viewer).tracks.trackAt(2).addKeyframe(turn);
    }

    private AudioClip clip(URL url) {
        final String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
        return name.equals("0") ? null : TestHost.proxy(AudioClip.class, (p, m, a) -> {
            sounds.addElement(m.getName() + " " + name);
            return null;
        });
    }

    private void show(int page, double yaw) throws Exception {
        core.gotoView(page, yaw, 0, 1, 0);
        drawn(core);
        assertEquals(page, ViewerCore.getCurrentPage(core));
        assertEquals(yaw, yaw(), 1e-9);
    }

    private double yaw() {
        return ViewerCore.getRenderer(core).getYaw();
    }

    private static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, 0L, id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private static boolean shaded(Component map, int x, int y) {
        return (snapshot(map).getRGB(x, y) >> 16 & 255) > 115;
    }
}

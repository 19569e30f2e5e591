package com.ixnelix.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.PanoViewer;
import com.ixnelix.tw.PopupHostPanel;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.tw.ViewHost;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
    private Frame frame;

    @Before
    public void setUp() throws Exception {
        int[] colours = {0xff0000, 0x00ff00, 0x0000ff};
        for (int i = 0; i < 3; i++) {
            ImageIO.write(solid(360, 180, colours[i]), "png", folder.newFile("" + i));
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(folder.newFile("tour.zip")))) {
            zip.putNextEntry(new ZipEntry("tour.txt"));
            zip.write("=3\n0=0\n1=1\n2=2\n20=0\n21=1\n".getBytes());
        }
        final URL base = folder.getRoot().toURI().toURL();
        final AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {AppletContext.class}, (p, m, a) -> m.getName().equals("getAudioClip") ? clip((URL) a[0]) : null);
        viewer = new TWViewer() {
            public void pathStateChanged(int path, int state) {
                states.addElement(state);
                super.pathStateChanged(path, state);
            }
        };
        viewer.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return name.equals("tour") ? "tour.zip" : name.equals("settings") ? "tour.txt" : null; }
            public AppletContext getAppletContext() { return context; }
            public void appletResize(int width, int height) { }
        });
        frame = new Frame();
        frame.add(viewer);
        frame.setSize(400, 300);
        frame.setVisible(true);
        viewer.init();
        viewer.start();
        // loaded when the load task has attached the tip popup, its last step
        assertTrue(waitFor(() -> viewer.getComponentCount() > 0 && viewer.getComponent(0) instanceof PopupHostPanel));
        for (int i = 0; i < 3; i++) {
            // the settings' angle limits are all 0 degrees: the test gives the scenes a full turn
            PanoInfo info = TWViewer.getModel(viewer).frames.getPage(i);
            info.minYaw = 0;
            info.maxYaw = 2 * Math.PI;
            info.minRoll = 0.2;
            info.maxRoll = 2.5;
        }
        // no rectangle parses, so the builder made no panorama view: the test makes the one it
        // would, places it and hands it to the applet, with the tips, as the load task does
        core = new ViewerCore(viewer);
        core.setBounds(0, 0, 200, 100);
        viewer.add(core);
        TWViewer.applyView(viewer, core);
        core.setLayout2(TWViewer.getEventHandler(viewer));
    }

    @After
    public void tearDown() {
        viewer.stop();
        viewer.destroy();
        frame.dispose();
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
        TWViewer.getModel(viewer).frames.getPage(0).addPart(hotspot, new Rectangle(175, 85, 10, 10));
        show(0, Math.PI);
        PopupHostPanel tip = (PopupHostPanel) viewer.getComponent(0);
        assertEquals(0xff808080, snapshot(core).getRGB(100, 50));
        mouse(core, MouseEvent.MOUSE_MOVED, 100, 50);
        assertEquals(0xffffff00, snapshot(core).getRGB(100, 50));
        assertFalse(tip.isVisible());
        assertTrue(waitFor(() -> tip.isVisible() && tip.getComponentCount() == 1 && tip.getComponent(0) == core.parentPanel));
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
        // a button the test places as the builder does, with its tip
        ViewHost button = new ViewHost();
        button.setBounds(250, 150, 40, 20);
        button.setTextWithColor("button", Color.black);
        button.setLayout2(TWViewer.getEventHandler(viewer));
        viewer.add(button);
        mouse(button, MouseEvent.MOUSE_MOVED, 5, 5);
        assertTrue(waitFor(() -> tip.isVisible() && tip.getComponent(0) == button.parentPanel));
        mouse(viewer, MouseEvent.MOUSE_MOVED, 350, 250);
        assertFalse(tip.isVisible());
    }

    @Test
    public void pathPlaysAcrossTwoScenesUntilADragStopsIt() throws Exception {
        addTurn();
        viewer.playPath(2);
        assertTrue(waitFor(() -> ViewerCore.getCurrentPage(core) == 0));
        assertTrue(waitFor(() -> ViewerCore.getCurrentPage(core) == 1 && ViewerCore.isInteractive(core)));
        assertEquals(0xff00ff00, snapshot(core).getRGB(100, 50));
        assertTrue(waitFor(() -> yaw() > Math.PI + 0.05));
        assertTrue(ViewerCore.getCamera(core).isAnimating());
        mouse(core, MouseEvent.MOUSE_PRESSED, 100, 50);
        mouse(core, MouseEvent.MOUSE_DRAGGED, 150, 50);
        mouse(core, MouseEvent.MOUSE_RELEASED, 150, 50);
        assertFalse(ViewerCore.getCamera(core).isAnimating());
        assertEquals(Arrays.asList(10, 12), states);
        // the path's sound stops with it
        assertEquals(Arrays.asList("loop 2", "play 1", "stop 2"), sounds);
        Thread.sleep(200);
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
        assertFalse(ViewerCore.getCamera(core).isAnimating());
    }

    @Test
    public void scenesPlayTheirSoundOnceThePathItsSoundLoopingAndMuteSilencesBoth() throws Exception {
        addTurn();
        viewer.playPath(2);
        assertTrue(waitFor(() -> sounds.contains("play 1")));
        // sound 0 of scene 0 cannot load: nothing plays there, and scene 1's plays
        assertEquals(Arrays.asList("loop 2", "play 1"), sounds);
        viewer.getLoader().toggleMute();
        assertEquals(Arrays.asList("loop 2", "play 1", "stop 1", "stop 2"), sounds);
        viewer.getLoader().toggleMute();
        assertEquals(Arrays.asList("loop 2", "play 1", "stop 1", "stop 2", "loop 2", "play 1"), sounds);
    }

    @Test
    public void mapShowsTheViewDirectionAndAClickOrDragTurnsTheView() throws Exception {
        // no rectangle parses, so the builder made no map: the test makes it as the builder
        // would, grey, with scene 0's marker in the middle, heading 180 (north up)
        PanoViewer map = new PanoViewer(viewer);
        map.pointer.loadImage(solid(100, 100, 0x646464));
        ImageSpot marker = new ImageSpot();
        marker.index = 0;
        marker.location = new Point(50, 50);
        marker.width = 50;
        marker.height = 180;
        map.pointer.addHotspot(marker);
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
        turn.x = Math.PI + 1;
        turn.zoom = 1;
        TWViewer.getModel(viewer).animator.sceneAt(2).addKeyframe(turn);
    }

    private AudioClip clip(URL url) {
        final String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
        return name.equals("0") ? null : (AudioClip) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {AudioClip.class}, (p, m, a) -> {
                    sounds.addElement(m.getName() + " " + name);
                    return null;
                });
    }

    private void show(int page, double yaw) throws Exception {
        core.gotoView(page, yaw, 0, 1, 0);
        assertTrue(waitFor(() -> ViewerCore.getCurrentPage(core) == page && ViewerCore.isInteractive(core)
                && Math.abs(yaw() - yaw) < 1e-9));
        Thread.sleep(300);
    }

    private double yaw() {
        return ViewerCore.getScene(core).getYaw();
    }

    private static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, 0L, id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private static boolean shaded(Component map, int x, int y) {
        return (snapshot(map).getRGB(x, y) >> 16 & 255) > 115;
    }

    private static BufferedImage snapshot(Component c) {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        c.paint(graphics);
        graphics.dispose();
        return image;
    }

    private static BufferedImage solid(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        return image;
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}

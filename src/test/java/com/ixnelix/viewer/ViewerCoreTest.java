package com.ixnelix.viewer;

import static com.ixnelix.tw.TestHost.drawn;
import static com.ixnelix.tw.TestHost.snapshot;
import static com.ixnelix.tw.TestHost.solid;
import static com.ixnelix.tw.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.PageLoader;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.TWViewer;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The panorama view as the program joins it: a real applet object and tour loader, whose
 * downloader fetches the scene images the test writes; the view in a frame, 200 x 100.
 * Scene images are 4 bands of 90 degrees of yaw (band k from yaw k * 90 degrees), each with an
 * upper and a lower half: red 30 + 60 k, green 200 above the horizon and 40 below, blue 100.
 */
public class ViewerCoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ViewerLoader loader;
    private TWViewer viewer;
    private ViewerCore core;
    private Frame frame;

    @Before
    public void setUp() {
        // The applet's init, which makes its loader, is not part of the view: the test hands
        // the applet a loader of its own.
        viewer = new TWViewer() {
            public ViewerLoader getData() {
                return loader;
            }

            // a scene shown starts its sound through the applet's sound player
            public AudioController getAudio() {
                AudioController audio = new AudioController(this);
                audio.setClipBank(loader.sounds);
                return audio;
            }
        };
        loader = new ViewerLoader(viewer);
        core = new ViewerCore(viewer);
        frame = new Frame();
        frame.setLayout(null);
        frame.setSize(300, 200);
        frame.add(core);
        core.setBounds(20, 40, 200, 100);
        frame.setVisible(true);
    }

    @After
    public void tearDown() {
        core.destroyResource();
        frame.dispose();
    }

    @Test
    public void showsTheRightPartOfEquirectangularAndCylindricalScenes() throws Exception {
        addScene(2, 0, bands(720, 360));
        addScene(3, 0, bands(720, 240));
        for (int page = 0; page < 2; page++) {
            show(page, Math.PI * 3 / 4, 0.2, 1.8, 0);
            BufferedImage view = snapshot(core);
            assertEquals(2, area(view, 100, 50));   // band 1, upper half, in the middle
            assertEquals(0, area(view, 4, 50));     // fov 1.8 reaches back to band 0 on the left
            assertEquals(4, area(view, 195, 50));   // and on to band 2 on the right
            show(page, Math.PI * 3 / 4, -0.2, 1.8, 0);
            assertEquals(3, area(snapshot(core), 100, 50));
        }
    }

    @Test
    public void dragTurnsTheViewUpToTheSceneLimits() throws Exception {
        PanoInfo info = addScene(2, 0, bands(720, 360));
        info.minYaw = Math.PI - 0.3;
        info.maxYaw = Math.PI + 0.3;
        show(0, Math.PI, 0, 1.2, 0);
        // the drag keeps turning the view: it stops on the limit, not past it
        drag(100, 50, 180);
        assertTrue(waitFor(() -> Math.abs(yaw() - (Math.PI + 0.3)) < 1e-9));
        drag(100, 50, 20);
        assertTrue(waitFor(() -> Math.abs(yaw() - (Math.PI - 0.3)) < 1e-9));
    }

    @Test
    public void arrowAndZoomKeysStepTheView() throws Exception {
        addScene(2, 0, bands(720, 360));
        show(0, Math.PI, 0, 1.2, 0);
        double degree = Math.PI / 180;
        key(KeyEvent.VK_LEFT);
        assertTrue(waitFor(() -> Math.abs(yaw() - (Math.PI - degree)) < 1e-9));
        key(KeyEvent.VK_UP);
        assertTrue(waitFor(() -> Math.abs(ViewerCore.getRenderer(core).getPitch() - degree) < 1e-9));
        key(KeyEvent.VK_A);
        assertTrue(waitFor(() -> Math.abs(fov() - (1.2 - degree)) < 1e-9));
        key(KeyEvent.VK_Z);
        assertTrue(waitFor(() -> Math.abs(fov() - 1.2) < 1e-9));
    }

    @Test
    public void sceneChangeRunsTheBlendAndTheSliceTransition() throws Exception {
        addScene(2, 0, solid(360, 180, 0xff0000));
        addScene(2, 2, solid(360, 180, 0x0000ff));
        addScene(3, 1, solid(360, 120, 0x00ff00));
        show(0, Math.PI, 0, 1.2, 0);
        core.gotoView(1, Math.PI, 0, 1.2, 1500);
        boolean blended = false;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && snapshot(core).getRGB(100, 50) != 0xff0000ff; ) {
            int rgb = snapshot(core).getRGB(100, 50);
            blended |= (rgb >> 16 & 255) > 40 && (rgb >> 16 & 255) < 215 && (rgb & 255) > 40 && (rgb & 255) < 215;
            Thread.sleep(20);
        }
        assertTrue(blended);
        assertEquals(0xff0000ff, snapshot(core).getRGB(100, 50));
        core.gotoView(2, Math.PI, 0, 1.2, 1500);
        boolean sliced = false;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && (snapshot(core).getRGB(100, 50) != 0xff00ff00 || !ViewerCore.isInteractive(core)); ) {
            BufferedImage view = snapshot(core);
            boolean green = false;
            boolean blue = false;
            for (int x = 0; x < 200; x++) {
                green |= view.getRGB(x, 50) == 0xff00ff00;
                blue |= view.getRGB(x, 50) == 0xff0000ff;
            }
            sliced |= green && blue;
            Thread.sleep(20);
        }
        assertTrue(sliced);
        assertEquals(0xff00ff00, snapshot(core).getRGB(100, 50));
    }

    @Test
    public void fovAndPitchStayWithinTheirLimits() throws Exception {
        PanoInfo info = addScene(2, 0, bands(720, 360));
        info.maxPitch = 0.5;
        info.minPitch = -0.5;
        info.maxFov = 1.5;
        info.minFov = 0.5;
        addScene(3, 0, bands(720, 240));
        show(0, Math.PI, 1.2, 3.0, 0);
        assertEquals(0.5, ViewerCore.getRenderer(core).getPitch(), 1e-9);
        assertEquals(1.5, fov(), 1e-9);
        show(0, Math.PI, -1.2, 0.1, 0);
        assertEquals(0.5, fov(), 1e-9);
        assertEquals(-0.5, ViewerCore.getRenderer(core).getPitch(), 1e-9);
        // a cylinder shows no more than its height: the top of the view stops at its top edge
        show(1, Math.PI, 1.2, 1.8, 0);
        double top = Math.atan(Math.PI * 240 / 720);
        assertEquals(top - Math.atan(100 * Math.tan(0.9) / 200), ViewerCore.getRenderer(core).getPitch(), 1e-9);
    }

    @Test
    public void yawWrapsAroundTheFullTurn() throws Exception {
        addScene(2, 0, bands(720, 360));
        show(0, 2 * Math.PI + 0.5, 0.2, 1.2, 0);
        assertEquals(0.5, yaw(), 1e-9);
        core.gotoView(0, 0.005, 0.2, 1.2, 0);
        assertTrue(waitFor(() -> yaw() == 0.005));
        key(KeyEvent.VK_LEFT);
        assertTrue(waitFor(() -> Math.abs(yaw() - (2 * Math.PI + 0.005 - Math.PI / 180)) < 1e-9));
        assertTrue(waitFor(() -> area(snapshot(core), 100, 50) == 6));
    }

    @Test
    public void hotspotBehindTheViewerIsNotDrawn() throws Exception {
        Hotspot2 hotspot = new Hotspot2();
        hotspot.setNormalImage(solid(10, 10, 0xff00ff));
        hotspot.place(-100, -100, 10, 10);
        // the hotspot sits on the image's centre column, straight ahead at yaw pi
        addScene(2, 0, bands(720, 360)).addHotspot(hotspot, new Rectangle(355, 175, 10, 10));
        show(0, Math.PI, 0, 1.2, 0);
        assertEquals(0xffff00ff, snapshot(core).getRGB(100, 50));
        show(0, 0, 0, 1.2, 0);
        BufferedImage view = snapshot(core);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                assertTrue(view.getRGB(x, y) != 0xffff00ff);
            }
        }
    }

    private PanoInfo addScene(int kind, int transition, BufferedImage image) throws Exception {
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        PanoInfo info = new PanoInfo();
        info.projection = kind;
        info.transition = transition;
        info.imageUrl = file.toURI().toURL();
        // the loader's record of a full turn: -180 to 180 degrees, moved by half a turn
        info.maxYaw = 2 * Math.PI;
        info.minYaw = 0;
        Field pages = PageLoader.class.getDeclaredField("pages");
        pages.setAccessible(true);
        ((Vector) pages.get(loader.pages)).addElement(info);
        return info;
    }

    /** Moves the view and waits until it has been rendered there. */
    private void show(int page, double yaw, double pitch, double fov, int speed) throws Exception {
        core.gotoView(page, yaw, pitch, fov, speed);
        drawn(core);
        assertEquals(page, ViewerCore.getCurrentPage(core));
    }

    private void drag(int x, int y, int toX) throws Exception {
        core.dispatchEvent(new MouseEvent(core, MouseEvent.MOUSE_PRESSED, 0L, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        core.dispatchEvent(new MouseEvent(core, MouseEvent.MOUSE_DRAGGED, 0L, MouseEvent.BUTTON1_DOWN_MASK, toX, y, 1, false, MouseEvent.BUTTON1));
    }

    private void key(int code) {
        KeyEvent event = new KeyEvent(core, KeyEvent.KEY_PRESSED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener listener : core.getKeyListeners()) {
            listener.keyPressed(event);
        }
    }

    private double yaw() {
        return ViewerCore.getRenderer(core).getYaw();
    }

    private double fov() {
        return ViewerCore.getRenderer(core).getFov();
    }

    /** Band * 2, plus 1 below the horizon. */
    private static int area(BufferedImage view, int x, int y) {
        int rgb = view.getRGB(x, y);
        return Math.round(((rgb >> 16 & 255) - 30) / 60f) * 2 + ((rgb >> 8 & 255) > 120 ? 0 : 1);
    }

    private static BufferedImage bands(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, (30 + 60 * (x * 4 / width)) << 16 | (y < height / 2 ? 200 : 40) << 8 | 100);
            }
        }
        return image;
    }
}

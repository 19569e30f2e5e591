package com.ixnelix.viewer;

import static com.ixnelix.tw.TestHost.drawn;
import static com.ixnelix.tw.TestHost.solid;
import static com.ixnelix.tw.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnelix.tw.ImageRenderer;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.tw.TestHost;
import com.ixnelix.tw.imaging.ImageProcessor;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Scene changes with a transition: a tour path's change to a flat scene in the applet as the
 * program joins it, and the transition drivers (PixelImageSource, the live one, and
 * com.ixnelix.tw.ImageRenderer) run again after a reset.
 */
public class TransitionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPathChangingWithoutFadeToAFlatSceneStepsByTheImageSize() throws Exception {
        // with the hidden key parts every count reads key "" (3), scene i shows image file "i"
        // and names the slice transition, and track 2 has the keyframes of keys "20" and "21":
        // scene 0 at 0 s, scene 1 at 1 s
        URL base = TestHost.writeTour(folder.getRoot(), "=3\n0=0\n1=1\n2=2\n20=0\n21=1\n");
        for (int i = 0; i < 3; i++) {
            ImageIO.write(solid(360, 180, 0x808080), "png", folder.newFile("" + i));
        }
        TWViewer viewer = new TWViewer();
        TestHost.start(viewer, base, "tour.zip", "tour.txt", (p, m, a) -> null);
        try {
            // the settings name no flat projection (its word is hidden) and give angle limits of
            // 0: the test makes scene 1 flat, with the image's 360 pixels to pan over
            PanoInfo info = TWViewer.getModel(viewer).pages.getPage(1);
            info.projection = 1;
            info.minYaw = 0;
            info.maxYaw = 360;
            // no rectangle parses, so the builder made no panorama view: the test makes the one it
            // would, places it and hands it to the applet
            ViewerCore core = new ViewerCore(viewer);
            core.setBounds(0, 0, 200, 100);
            viewer.add(core);
            TWViewer.applyView(viewer, core);
            viewer.playPath(2);
            assertTrue(waitFor(() -> ViewerCore.getCurrentPage(core) == 1 && ViewerCore.isInteractive(core)
                    && !ViewerCore.getRenderThread(core).isAnimating()));
            drawn(core);
            double yaw = ViewerCore.getRenderer(core).getYaw();
            KeyEvent right = new KeyEvent(core, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener listener : core.getKeyListeners()) {
                listener.keyPressed(right);
            }
            drawn(core);
            // a flat scene's key step is its drag sensitivity (2) times the image width over 50,
            // as after a fade or a direct change
            assertEquals(yaw + 2 * 360 / 50.0, ViewerCore.getRenderer(core).getYaw(), 1e-9);
        } finally {
            TestHost.close(viewer);
        }
    }

    @Test
    public void pixelImageSourceRebuildsItsPixelsAfterAReset() throws Exception {
        // the driver is reset by no code of the program and its transitions draw in modes 1 and
        // 2: the test drives it itself, with a transition that writes pixels in its mode 3
        PixelImageSource driver = new PixelImageSource();
        Transition transition = new Transition();
        for (int run = 0; run < 2; run++) {
            driver.setConsumer(transition);
            driver.setImages(solid(20, 10, 0xff0000), solid(20, 10, 0x0000ff));
            driver.setSize(new Dimension(20, 10));
            driver.refresh();
            driver.setFrame(50);
            assertEquals(200, transition.pixels.length);
            driver.reset();
        }
    }

    @Test
    public void imageRendererRebuildsItsPixelsAfterAReset() throws Exception {
        // the other driver, driven the same way
        ImageRenderer driver = new ImageRenderer();
        Transition transition = new Transition();
        for (int run = 0; run < 2; run++) {
            driver.setSource(transition);
            driver.setImages(solid(20, 10, 0xff0000), solid(20, 10, 0x0000ff));
            driver.setSize(new Dimension(20, 10));
            driver.updateImage();
            driver.setFrame(50);
            assertEquals(200, transition.pixels.length);
            driver.reset();
        }
    }

    /** A transition that writes pixels, in mode 3. */
    private static class Transition implements ImageProcessor {
        int[] pixels;

        public void blend(Image front, Image back) { }

        public void applyPixels(int[] pixels) {
            this.pixels = pixels;
        }

        public void setImage(Image image) { }

        public void setAlpha(int alpha) { }

        public int getMode() {
            return PixelImageSource.MODE_3;
        }

        public void reset() { }
    }
}

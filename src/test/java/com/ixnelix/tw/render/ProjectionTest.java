package com.ixnelix.tw.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnelix.panoviewer.TileLevel;
import com.ixnelix.projection.PanoramaProjector;
import com.ixnelix.projection.SphericalRenderer;
import com.ixnelix.tw.PanoInfo;

import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The renderers draw a panorama into their view image: angles, ranges and new view sizes. */
public class ProjectionTest {

    private static final int COLOUR = 0x336699;

    /** The renderers' observer and image maker, with a peer but never shown. */
    private final Frame container = new Frame();

    @Before
    public void createPeer() {
        container.addNotify();
    }

    @After
    public void dispose() {
        container.dispose();
    }

    private static int pixel(Image image, int x, int y) throws InterruptedException {
        int[] rgb = new int[1];
        assertTrue(new PixelGrabber(image, x, y, 1, 1, rgb, 0, 1).grabPixels(5000));
        return rgb[0] & 0xffffff;
    }

    private static int[] solid(int width, int height) {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0xff000000 | COLOUR);
        return pixels;
    }

    private static PanoInfo info(int width, int height) {
        PanoInfo info = new PanoInfo();
        info.imageWidth = width;
        info.imageHeight = height;
        return info;
    }

    // The renderers of com.ixnelix.projection, driven directly: view angle and yaw range.

    /** A view tilted up 30 degrees shows latitude 30 at its centre, also in a wide view. */
    @Test
    public void tiltedWideViewCentresOnTheTilt() throws Exception {
        BufferedImage rows = new BufferedImage(128, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 128; x++) {
                rows.setRGB(x, y, y);
            }
        }
        TileLevel level = new TileLevel();
        level.defaultFov = 90;
        level.centerLatitude = 30;
        PanoramaProjector projector = new PanoramaProjector();
        projector.loadSource(level, rows, container);
        projector.setViewSize(200, 50);
        assertEquals(1, projector.refresh(0));
        // latitude 30 is row 32 - 30 / 180 * 64 = 21.3 (row 0 is latitude 90)
        assertEquals(21, pixel(projector.getImage(), 100, 24), 1);
    }

    /** Setting one end of the yaw range keeps the other end. */
    @Test
    public void settingOneYawLimitKeepsTheOther() {
        TileLevel level = new TileLevel();
        level.minLongitude = -90;
        level.maxLongitude = 90;
        SphericalRenderer renderer = new SphericalRenderer();
        renderer.loadSource(level, new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), container);
        // the range is now pi/2 .. 3pi/2
        renderer.setMinYaw(1.0);
        renderer.setYaw(4.5);
        assertEquals(4.5, renderer.getYaw(), 1e-9);
        renderer.setMaxYaw(4.0);
        renderer.setYaw(0.5);
        assertEquals(1.0, renderer.getYaw(), 1e-9);
    }

    // The live renderers: a new view size after the first frame, with the same view angles.

    /** Draws a panorama of one colour at 40 x 30, then at width x 30; returns the new centre pixel. */
    private int centreAfterResize(PanoramaViewer renderer, PanoInfo info, int width) throws InterruptedException {
        renderer.loadPixels(info, solid(info.imageWidth, info.imageHeight), container);
        renderer.resize(40, 30);
        renderer.update(0);
        renderer.resize(width, 30);
        renderer.update(0);
        return pixel(renderer.getImage(), width / 2, 15);
    }

    @Test
    public void equirectangularViewIsDrawnAfterResize() throws Exception {
        assertEquals(COLOUR, centreAfterResize(new PanoRenderer(), info(64, 32), 60));
    }

    @Test
    public void cylindricalViewIsDrawnAfterResize() throws Exception {
        assertEquals(COLOUR, centreAfterResize(new SoftwarePanoramaViewer(), info(64, 32), 60));
    }

    @Test
    public void flatViewIsDrawnAfterResize() throws Exception {
        PanoInfo info = info(40, 30);
        // a view position and zoom that neither view size clamps: centre 20,15, 20 pixels wide
        info.maxYaw = 40;
        info.minYaw = 0;
        info.yaw = 20;
        info.maxPitch = 30;
        info.minPitch = 0;
        info.pitch = 15;
        info.maxFov = 20;
        info.minFov = 20;
        info.fov = 20;
        assertEquals(COLOUR, centreAfterResize(new PanoramaView(), info, 50));
    }

    /** After release, a new panorama at the view size used before is drawn again. */
    @Test
    public void releasedRendererDrawsAgainAtTheSameSize() throws Exception {
        PanoRenderer renderer = new PanoRenderer();
        renderer.loadPixels(info(64, 32), solid(64, 32), container);
        renderer.resize(40, 30);
        renderer.update(0);
        renderer.release();
        renderer.loadPixels(info(64, 32), solid(64, 32), container);
        renderer.resize(40, 30);
        assertEquals(1, renderer.update(0));
        assertEquals(COLOUR, pixel(renderer.getImage(), 20, 15));
    }
}

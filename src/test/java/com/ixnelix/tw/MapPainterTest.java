package com.ixnelix.tw;

import static com.ixnelix.tw.TestHost.snapshot;
import static com.ixnelix.tw.TestHost.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnelix.tw.render.SpinViewer;
import com.ixnelix.viewer.ImageSpot;

import java.awt.Point;

import org.junit.Before;
import org.junit.Test;

/**
 * The map panel's painter (render2/PanoramaRenderer, the live one, and
 * com.ixnelix.tw.render.SpinViewer), called as the applet calls it: the map image, a marker, the scene selected and
 * the view set. The map is grey, 100 x 100, with scene 0's marker in the middle, heading 180
 * (north up), shade 50; the view looks west (yaw pi), 1 radian wide.
 */
public class MapPainterTest {

    private PanoViewer map;
    private ImageSpot marker;

    @Before
    public void setUp() {
        map = new PanoViewer(new TWViewer());
        map.setBounds(0, 0, 100, 100);
        marker = new ImageSpot();
        marker.index = 0;
        marker.location = new Point(50, 50);
        marker.brightness = 50;
        marker.heading = 180;
    }

    @Test
    public void aSceneSelectedBeforeTheMapImageIsShadedOnceSelectedAgain() {
        map.mapPainter.addHotspot(marker);
        map.mapPainter.selectHotspot(0);
        map.mapPainter.loadImage(solid(100, 100, 0x646464));
        map.mapPainter.selectHotspot(0);
        map.mapPainter.setView(Math.PI, 0, 1);
        assertTrue(shaded(30, 50));
        assertFalse(shaded(70, 50));
    }

    @Test
    public void spinViewerShadesAFrameShownBeforeTheMapImageOnceShownAgain() {
        SpinViewer painter = new SpinViewer(map);
        map.setPainter(painter);
        painter.addMarker(marker);
        painter.selectMarker(0);
        painter.setSourceImage(solid(100, 100, 0x646464));
        painter.selectMarker(0);
        painter.setView(Math.PI, 0, 1);
        assertTrue(shaded(30, 50));
        assertFalse(shaded(70, 50));
    }

    @Test
    public void theMarkerIsDrawnWhereTheImageIsOnAMapSmallerThanTheImageAndAfterAResize() {
        marker.image = solid(6, 6, 0xffff00);
        map.mapPainter.addHotspot(marker);
        map.mapPainter.loadImage(solid(100, 100, 0x646464));
        map.setBounds(0, 0, 60, 60);
        map.mapPainter.selectHotspot(0);
        map.mapPainter.setView(Math.PI, 0, 1);
        // the image is centred, 20 pixels beyond each edge: the marker is at 30, 30
        assertEquals(0xffffff00, snapshot(map).getRGB(30, 30));
        map.setBounds(0, 0, 140, 140);
        assertEquals(0xffffff00, snapshot(map).getRGB(70, 70));
    }

    private boolean shaded(int x, int y) {
        return (snapshot(map).getRGB(x, y) >> 16 & 255) > 115;
    }
}

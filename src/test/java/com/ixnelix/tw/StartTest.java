package com.ixnelix.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnelix.viewer.SoundClip;
import com.ixnelix.viewer.Track;
import com.ixnelix.viewer.ViewerLoader;

import java.applet.AudioClip;
import java.awt.Component;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start: the applet in a frame, with a stub of the test's own, loads the example tour
 * (example/tour.zip, whose tour.txt reads "=1" and "0=scene0.png": with the hidden key parts one
 * scene, one sound and one track all read "scene0.png"). The progress bar's value is recorded
 * each time it asks the applet to repaint, that is at every step of the load.
 */
public class StartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Viewer viewer;

    static class Viewer extends TWViewer {
        ProgressBar bar;
        Vector progress = new Vector();

        protected void addImpl(Component c, Object constraints, int index) {
            if (c instanceof ProgressBar) {
                bar = (ProgressBar) c;
            }
            super.addImpl(c, constraints, index);
        }

        public void repaint(long tm, int x, int y, int width, int height) {
            if (bar != null && bar.getParent() == this
                    && (progress.isEmpty() || !progress.lastElement().equals(bar.getProgress()))) {
                progress.addElement(bar.getProgress());
            }
            super.repaint(tm, x, y, width, height);
        }
    }

    private ViewerLoader start(URL base, String tour, String settings) throws Exception {
        viewer = new Viewer();
        TestHost.start(viewer, base, tour, settings, (p, m, a) -> m.getName().equals("getAudioClip")
                ? TestHost.proxy(AudioClip.class, (q, n, b) -> null) : null);
        assertFalse(viewer.bar.getParent() == viewer);
        return TWViewer.getModel(viewer);
    }

    @After
    public void tearDown() {
        TestHost.close(viewer);
    }

    private static URL example() throws Exception {
        return new File("example").getAbsoluteFile().toURI().toURL();
    }

    @Test
    public void theExampleTourLoadsAndBuildsItsScreen() throws Exception {
        URL base = example();
        ViewerLoader loader = start(base, "tour.zip", "tour.txt");
        URL scene = new URL(base, "scene0.png");
        // package 15, settings 18, scenes 20-30, tracks 30-40, the builder's 15 sections
        // (50 % over 14 + 6 counts of 1: 2.5 each) 40-75, built 90, start image 90-100, done 100
        List values = Arrays.asList(15, 18, 20, 30, 40, 42, 45, 47, 50, 52, 55, 57, 60, 62, 65, 67, 70, 72, 75, 90, 100);
        assertTrue(viewer.progress.toString(), viewer.progress.containsAll(values));
        Vector sorted = new Vector(viewer.progress);
        sorted.sort(null);
        assertEquals(sorted, viewer.progress);
        assertEquals(100, viewer.progress.lastElement());

        assertEquals(1, loader.pages.getPageCount());
        assertEquals("scene0.png", loader.pages.getPage(0).label);
        assertEquals(scene, loader.pages.getPage(0).imageUrl);
        assertEquals(1, loader.tracks.size());
        Track track = loader.tracks.trackAt(0);
        assertEquals("scene0.png", track.label);
        assertEquals(0, track.getKeyframeCount());
        assertFalse(loader.tracks.isLooping());
        assertEquals(1, loader.sounds.size());
        assertTrue(loader.sounds.getClip(0).sameAs(new SoundClip(viewer, scene)));
        // no rectangle parses, so the builder placed no control and no panorama view
        assertEquals(0, loader.builder.getSortedComponents().length);
        assertEquals(null, TWViewer.getPano(viewer));
        assertTrue(loader.downloader.isCached(scene));
    }

    @Test
    public void aTourPackageThatCannotBeReadEndsTheLoadEmpty() throws Exception {
        ViewerLoader loader = start(example(), "missing.zip", "tour.txt");
        assertEquals(Arrays.asList(0, 15, 100), viewer.progress);
        assertFalse(loader.downloader.isCached(new URL(example(), "missing.zip")));
        assertEquals(0, loader.pages.getPageCount());
    }

    @Test
    public void aMissingSettingsEntryEndsTheLoadEmpty() throws Exception {
        ViewerLoader loader = start(example(), "tour.zip", "other.txt");
        assertTrue(loader.downloader.isCached(new URL(example(), "tour.zip")));
        assertFalse(viewer.progress.contains(18));
        assertEquals(Arrays.asList(15, 100), viewer.progress.subList(viewer.progress.size() - 2, viewer.progress.size()));
        assertEquals(0, loader.pages.getPageCount());
    }

    @Test
    public void aMissingSceneImageStillEndsTheLoad() throws Exception {
        // the example package from a page in another folder, where no scene0.png lies
        URL base = folder.getRoot().toURI().toURL();
        ViewerLoader loader = start(base, new URL(example(), "tour.zip").toString(), "tour.txt");
        assertEquals(Arrays.asList(90, 100), viewer.progress.subList(viewer.progress.size() - 2, viewer.progress.size()));
        assertEquals(1, loader.pages.getPageCount());
        assertFalse(loader.downloader.isCached(new URL(base, "scene0.png")));
    }
}

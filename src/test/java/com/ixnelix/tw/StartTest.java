package com.ixnelix.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnelix.viewer.SoundClip;
import com.ixnelix.viewer.Track;
import com.ixnelix.viewer.ViewerLoader;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;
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
    private Frame frame;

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

    private ViewerLoader start(final URL base, String tour, String settings) throws Exception {
        final Hashtable params = new Hashtable();
        params.put("tour", tour);
        params.put("settings", settings);
        final AudioClip clip = (AudioClip) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {AudioClip.class}, (p, m, a) -> null);
        final AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {AppletContext.class}, (p, m, a) -> m.getName().equals("getAudioClip") ? clip : null);
        viewer = new Viewer();
        viewer.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return (String) params.get(name); }
            public AppletContext getAppletContext() { return context; }
            public void appletResize(int width, int height) { }
        });
        frame = new Frame();
        frame.add(viewer);
        frame.setSize(400, 300);
        frame.setVisible(true);
        frame.validate();
        viewer.init();
        viewer.start();
        // done when the load task has attached the hover tips, its last step
        long end = System.currentTimeMillis() + 20000;
        while (!attached() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(attached());
        assertFalse(viewer.bar.getParent() == viewer);
        return TWViewer.getModel(viewer);
    }

    private boolean attached() {
        return viewer.getComponentCount() > 0 && viewer.getComponent(0) instanceof PopupHostPanel;
    }

    @After
    public void tearDown() {
        viewer.stop();
        viewer.destroy();
        frame.dispose();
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

        assertEquals(1, loader.frames.getPageCount());
        assertEquals("scene0.png", loader.frames.getPage(0).label);
        assertEquals(scene, loader.frames.getPage(0).imageUrl);
        assertEquals(1, loader.animator.size());
        Track track = loader.animator.sceneAt(0);
        assertEquals("scene0.png", track.label);
        assertEquals(0, track.getKeyframeCount());
        assertFalse(loader.animator.isLooping());
        assertEquals(1, loader.textures.size());
        assertTrue(loader.textures.getClip(0).sameAs(new SoundClip(viewer, scene)));
        // no rectangle parses, so the builder placed no control and no panorama view
        assertEquals(0, loader.scene.getSortedComponents().length);
        assertEquals(null, TWViewer.getOverlay(viewer));
        assertTrue(loader.downloader.isCached(scene));
    }

    @Test
    public void aTourPackageThatCannotBeReadEndsTheLoadEmpty() throws Exception {
        ViewerLoader loader = start(example(), "missing.zip", "tour.txt");
        assertEquals(Arrays.asList(0, 15, 100), viewer.progress);
        assertFalse(loader.downloader.isCached(new URL(example(), "missing.zip")));
        assertEquals(0, loader.frames.getPageCount());
    }

    @Test
    public void aMissingSettingsEntryEndsTheLoadEmpty() throws Exception {
        ViewerLoader loader = start(example(), "tour.zip", "other.txt");
        assertTrue(loader.downloader.isCached(new URL(example(), "tour.zip")));
        assertFalse(viewer.progress.contains(18));
        assertEquals(Arrays.asList(15, 100), viewer.progress.subList(viewer.progress.size() - 2, viewer.progress.size()));
        assertEquals(0, loader.frames.getPageCount());
    }

    @Test
    public void aMissingSceneImageStillEndsTheLoad() throws Exception {
        // the example package from a page in another folder, where no scene0.png lies
        URL base = folder.getRoot().toURI().toURL();
        ViewerLoader loader = start(base, new URL(example(), "tour.zip").toString(), "tour.txt");
        assertEquals(Arrays.asList(90, 100), viewer.progress.subList(viewer.progress.size() - 2, viewer.progress.size()));
        assertEquals(1, loader.frames.getPageCount());
        assertFalse(loader.downloader.isCached(new URL(base, "scene0.png")));
    }
}

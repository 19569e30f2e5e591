package com.ixnelix.tw;

import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.ixnelix.viewer.ViewerCore;

/** What the tests share: the applet's host (a frame and a stub), a tour package, waits and images. */
public class TestHost {

    /**
     * Runs the applet in a 400 x 300 frame, with a stub whose page and code base are base, whose
     * parameters "tour" and "settings" are tour and settings and whose context answers through
     * context; returns once the load task has attached the hover tips, its last step.
     */
    public static void start(final TWViewer viewer, final URL base, final String tour, final String settings,
            InvocationHandler context) throws Exception {
        final AppletContext applets = proxy(AppletContext.class, context);
        viewer.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return name.equals("tour") ? tour : name.equals("settings") ? settings : null; }
            public AppletContext getAppletContext() { return applets; }
            public void appletResize(int width, int height) { }
        });
        Frame frame = new Frame();
        frame.add(viewer);
        frame.setBounds(0, 0, 400, 300);
        frame.setVisible(true);
        frame.validate();
        viewer.init();
        viewer.start();
        assertTrue(waitFor(() -> viewer.getComponentCount() > 0 && viewer.getComponent(0) instanceof PopupHostPanel));
    }

    /** Stops and frees the applet and closes its frame. */
    public static void close(TWViewer viewer) {
        viewer.stop();
        viewer.destroy();
        ((Frame) viewer.getParent()).dispose();
    }

    /** A sound clip or applet context whose calls go to handler. */
    public static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(TestHost.class.getClassLoader(), new Class[] {type}, handler));
    }

    /** Writes folder/tour.zip with the settings entry tour.txt; returns the folder's URL. */
    public static URL writeTour(File folder, String settings) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "tour.zip")))) {
            zip.putNextEntry(new ZipEntry("tour.txt"));
            zip.write(settings.getBytes());
        }
        return folder.toURI().toURL();
    }

    /** Waits up to 20 s for the condition; returns whether it holds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /**
     * Waits until the view's render thread has run the tasks asked of it so far (moves, scene
     * changes), drawn the frame after them and refined it: each of its rounds first runs the
     * tasks queued when it starts, then draws.
     */
    public static void drawn(ViewerCore core) throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            AtomicBoolean ran = new AtomicBoolean();
            ViewerCore.getRenderThread(core).submit(() -> ran.set(true));
            assertTrue(waitFor(ran::get));
        }
    }

    /** What c paints. */
    public static BufferedImage snapshot(Component c) {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        c.paint(graphics);
        graphics.dispose();
        return image;
    }

    public static BufferedImage solid(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        return image;
    }
}

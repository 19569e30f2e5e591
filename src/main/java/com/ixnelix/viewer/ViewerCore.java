package com.ixnelix.viewer;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Control;
import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.ResourceLoader;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.tw.imaging.ImageProcessor;
import com.ixnelix.tw.render.PanoRenderer;
import com.ixnelix.tw.render.PanoramaView;
import com.ixnelix.tw.render.PanoramaViewer;
import com.ixnelix.tw.render.SoftwarePanoramaViewer;
import com.ixnelix.tw.transition.PixelBlend;
import com.ixnelix.tw.transition.SliceTransition;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;

/**
 * The panorama view: shows the current scene through the renderer of its projection, runs the
 * render thread that turns the view and plays tours, and changes scenes with a transition. It
 * also holds the overlay buttons the builder adds and paints the scene's hotspots.
 */
public class ViewerCore extends Control {

    /** The applet, which gets the view's callbacks. */
    private TWViewer viewer;
    /** Renderers by projection: 1 flat image, 2 equirectangular sphere, 3 cylinder. */
    private PanoramaViewer flatRenderer = new PanoramaView();
    private PanoramaViewer sphereRenderer = new PanoRenderer();
    private PanoramaViewer cylinderRenderer = new SoftwarePanoramaViewer();
    private Hashtable renderers = new Hashtable();
    private PanoramaViewer renderer = sphereRenderer;
    private RenderThread renderThread;
    /** The transition driver and its transitions: slices (type 1) and blends (type 2). */
    private PixelImageSource transition = new PixelImageSource();
    private ImageProcessor sliceTransition = new SliceTransition();
    private ImageProcessor blendTransition = new PixelBlend();
    private Track track = null;
    private int currentPath = -1;
    private PanoInfo panorama = null;
    private int page = -1;
    private int projection = PanoInfo.PROJECTION_SPHERICAL;
    private Image backBuffer = null;
    private Image overlay = null;
    private Image image = null;
    private boolean interactive = true;
    /** 0 draws moving frames nearest-neighbour and refines them when the view rests. */
    private int quality = 0;
    /** 1 turns the view the way the pointer and the up/down keys move the image. */
    private int mode = 0;
    private boolean keyEnabled = true;
    private boolean dragEnabled = true;
    private int pressX;
    private int pressY;
    /** Default steps, key-hold speeds, key steps and drag spans: pan (x), tilt (y), zoom. */
    private double defaultStepX;
    private double defaultStepY;
    private double defaultStepZoom;
    private double speedX;
    private double speedY;
    private double speedZoom;
    private double keyStepX;
    private double keyStepY;
    private double keyStepZoom;
    private double spanX;
    private double spanY;

    public ViewerCore(TWViewer viewer) {
        this.viewer = viewer;
        this.setFocusAllowed(true);
        this.transition.setComponent(this);
        ViewerDragListener dragListener = new ViewerDragListener(this);
        this.addMouseListener(dragListener);
        this.addMouseMotionListener(dragListener);
        this.addMouseMotionListener(new ViewerHoverListener(this));
        this.addMouseListener(new PopupMouseHandler(this));
        this.addKeyListener(new ViewKeyHandler(this));
        this.renderThread = new RenderThread(this);
        this.renderThread.start();
    }

    /** Sets the image drawn behind the view, seen before the first scene is shown. */
    public void setImage(Image image) {
        this.image = image;
    }

    /** Sets the navigation mode (see getDragMode and getTiltMode). */
    public void setNavigationMode(int mode) {
        this.mode = mode;
    }

    /**
     * Moves the view to scene index at the given angles (radians; pixels for a flat image). A
     * new scene changes with its transition over duration milliseconds, 0 switching at once.
     */
    public void gotoView(final int index, final double yaw, final double pitch, final double fov, final int duration) {
        if (index == this.page) {
            this.renderThread.submit(new ViewPositionTask(this, yaw, pitch, fov));
            return;
        }
        this.renderThread.submit(new Runnable() {
            public void run() {
                switchPanorama(index, yaw, pitch, fov, duration, false);
            }
        });
    }

    /**
     * Plays tour path index on the render thread: the path playing is stopped and track starts
     * from its first keyframe.
     */
    public void playPath(final int index, final Track track) {
        this.renderThread.submit(new Runnable() {
            public void run() {
                renderThread.halt(false);
                ViewerCore.this.track = track;
                currentPath = index;
                renderThread.startAnimation();
            }
        });
    }

    /**
     * Shows scene index, whose image the downloader holds, at the given angles. Runs on the
     * render thread. A switch from a tour path was already announced by the path.
     */
    public void switchPanorama(int index, double yaw, double pitch, double fov, int duration, boolean fromPath) {
        PanoInfo info = this.viewer.getData().pages.getPage(index);
        if (info == null) {
            return;
        }
        Image source = (Image) this.viewer.getData().downloader.getResource(info.imageUrl, ResourceLoader.TYPE_IMAGE);
        if (source == null || source.getWidth(this) == -1) {
            return;
        }
        if (!fromPath && this.page != -1) {
            this.viewer.actionOnPanoSwitching(this.page, this.renderer.getYaw(), this.renderer.getPitch(), this.renderer.getFov());
        }
        int width = this.getBounds().width;
        int height = this.getBounds().height;
        int type = info.transition;
        Image previous = null;
        if (duration > 0 && this.backBuffer != null) {
            this.interactive = false;
            if (type == 3) {
                // zooms into the scene being left, then shows the new one
                double startFov = this.renderer.getFov();
                double endFov = this.projection == PanoInfo.PROJECTION_FLAT ? width / 2 : 0.7853999733924866D;
                long start = System.currentTimeMillis();
                for (int percent = 0; percent < 100; ) {
                    percent = percentSince(start, duration);
                    this.renderer.setFov((startFov * (100 - percent) + endFov * percent) / 100.0D);
                    this.renderer.update(1);
                    this.repaint();
                    this.pause();
                }
            }
            else {
                previous = this.createImage(width, height);
                Graphics graphics = previous.getGraphics();
                graphics.drawImage(this.backBuffer, 0, 0, this);
                graphics.dispose();
                // the scene being left stays on screen while the new one is loaded
                this.setOverlay(previous);
            }
        }
        setPage(this, index);
        setCurrentPanorama(this, info);
        setProjection(this, info.projection);
        setRenderer(this, (PanoramaViewer) this.renderers.get(""));
        this.renderer.loadImage(info, source, this);
        this.renderer.resize(width, height);
        this.setSteps(source);
        new ViewPositionTask(this, yaw, pitch, fov).run();
        if (previous != null) {
            this.transition.setConsumer(type == 1 ? this.sliceTransition : this.blendTransition);
            this.renderer.renderFrame();
            this.transition.setImages(previous, this.renderer.getImage());
            this.transition.setSize(this.getBounds().getSize());
            try {
                this.transition.refresh();
                this.transition.setFrame(0);
                this.setOverlay(this.transition.getImage());
                long start = System.currentTimeMillis();
                for (int percent = 0; percent < 100; ) {
                    this.pause();
                    percent = percentSince(start, duration);
                    this.transition.setFrame(percent);
                    this.repaint();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            this.transition.releaseImages();
        }
        setCurrentImage(this, this.renderer.getImage());
        this.interactive = true;
        this.repaint();
        this.viewer.actionOnPanoSwitched(index);
    }

    /** Sets the steps, speeds and spans of the new scene's projection. */
    private void setSteps(Image source) {
        double sensitivity = this.renderer.getDragSensitivity();
        int frame = this.renderThread.getFrameInterval();
        if (this.projection == PanoInfo.PROJECTION_FLAT) {
            this.defaultStepX = sensitivity * source.getWidth(this) / 50.0D;
            this.defaultStepY = sensitivity * source.getHeight(this) / 50.0D;
            this.defaultStepZoom = sensitivity;
            this.speedX = this.defaultStepX * 1000.0D / frame;
            this.speedY = this.defaultStepY * 1000.0D / frame;
            this.speedZoom = this.defaultStepZoom * 1000.0D / frame;
            this.spanX = this.getBounds().width;
            this.spanY = this.getBounds().width;
            this.keyStepX = this.defaultStepX;
            this.keyStepY = this.defaultStepY;
            this.keyStepZoom = this.defaultStepZoom;
        }
        else {
            this.defaultStepX = sensitivity;
            this.defaultStepY = sensitivity;
            this.defaultStepZoom = sensitivity;
            this.speedX = sensitivity * 1000.0D / frame;
            this.speedY = this.speedX;
            this.speedZoom = this.speedX;
            this.spanX = Math.PI;
            this.spanY = Math.PI;
            this.keyStepX = 0.017453292519943295D;
            this.keyStepY = 0.017453292519943295D;
            this.keyStepZoom = 0.017453292519943295D;
        }
    }

    /** How far, in percent (at most 100), a change of duration ms begun at start has come. */
    private static int percentSince(long start, int duration) {
        return (int) Math.min(100L, (System.currentTimeMillis() - start) * 100L / duration);
    }

    private void pause() {
        try {
            Thread.sleep(this.renderThread.getFrameInterval());
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /** Input on (true) or off (false), off while a transition runs. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /** Shows the transition's image over the view until the next scene image is set. */
    public void setOverlay(Image overlay) {
        this.overlay = overlay;
    }

    /**
     * Paints the background image, the scene view (or the transition over it), the hotspots
     * and then the buttons.
     */
    public void paint(Graphics g) {
        if (this.isOpaque()) {
            g.setColor(this.getBackground());
            g.fillRect(0, 0, this.getBounds().width, this.getBounds().height);
        }
        if (this.image != null) {
            g.drawImage(this.image, 0, 0, this);
        }
        Image view = this.overlay != null ? this.overlay : this.backBuffer;
        if (view != null) {
            g.drawImage(view, 0, 0, this);
            if (this.overlay == null) {
                Hotspot2[] hotspots = this.renderer.getHotspots();
                for (int i = 0; i < hotspots.length; i++) {
                    hotspots[i].paint(g);
                }
            }
        }
        this.paintComponents(g);
    }

    public void destroyResource() {
        this.renderThread.shutdown();
        super.destroyResource();
    }

    /** Ends the render thread, if it still runs, and starts a new one (the applet's start()). */
    public void restartRenderThread() {
        this.renderThread.shutdown();
        this.renderThread = new RenderThread(this);
        this.renderThread.start();
    }

    public static PanoramaViewer getRenderer(ViewerCore v) {
        return v.renderer;
    }

    public static void setRenderer(ViewerCore v, PanoramaViewer renderer) {
        v.renderer = renderer;
    }

    /**
     * The renderers by name. The render thread's names are hidden strings, which read as "",
     * so the one entry is the renderer of the projection last set.
     */
    public static Hashtable getRenderers(ViewerCore v) {
        return v.renderers;
    }

    public static void setProjection(ViewerCore v, int projection) {
        v.projection = projection;
        v.renderers.put("", projection == PanoInfo.PROJECTION_FLAT ? v.flatRenderer : projection == PanoInfo.PROJECTION_CYLINDRICAL ? v.cylinderRenderer : v.sphereRenderer);
    }

    public static int getProjection(ViewerCore v) {
        return v.projection;
    }

    public static RenderThread getRenderThread(ViewerCore v) {
        return v.renderThread;
    }

    public static PixelImageSource getTransition(ViewerCore v) {
        return v.transition;
    }

    public static ImageProcessor getSliceTransition(ViewerCore v) {
        return v.sliceTransition;
    }

    public static ImageProcessor getBlendTransition(ViewerCore v) {
        return v.blendTransition;
    }

    public static TWViewer getViewer(ViewerCore v) {
        return v.viewer;
    }

    public static Track getTrack(ViewerCore v) {
        return v.track;
    }

    static int getCurrentPath(ViewerCore v) {
        return v.currentPath;
    }

    public static PanoInfo getPanorama(ViewerCore v) {
        return v.panorama;
    }

    public static void setCurrentPanorama(ViewerCore v, PanoInfo panorama) {
        v.panorama = panorama;
    }

    public static int getCurrentPage(ViewerCore v) {
        return v.page;
    }

    public static void setPage(ViewerCore v, int page) {
        v.page = page;
    }

    public static Image getBackBuffer(ViewerCore v) {
        return v.backBuffer;
    }

    /** Shows image as the view; it replaces the transition's image. */
    public static void setCurrentImage(ViewerCore v, Image image) {
        v.backBuffer = image;
        v.overlay = null;
    }

    /** Whether a scene has been shown. */
    public static boolean isReady(ViewerCore v) {
        return v.backBuffer != null;
    }

    public static boolean isInteractive(ViewerCore v) {
        return v.interactive;
    }

    public static void setInteractive(ViewerCore v, boolean interactive) {
        v.interactive = interactive;
    }

    public static int getQuality(ViewerCore v) {
        return v.quality;
    }

    public static ComponentWatcher getWatcher(ViewerCore v) {
        return Control.getWatcher(v);
    }

    static Control getLinkedPanel(ViewerCore v) {
        return v.tip;
    }

    static boolean isKeyEnabled(ViewerCore v) {
        return v.keyEnabled;
    }

    public static boolean isDragEnabled(ViewerCore v) {
        return v.dragEnabled;
    }

    public static int getDragMode(ViewerCore v) {
        return v.mode;
    }

    static int getTiltMode(ViewerCore v) {
        return v.mode;
    }

    public static int getPressX(ViewerCore v) {
        return v.pressX;
    }

    public static int getPressY(ViewerCore v) {
        return v.pressY;
    }

    public static void setPressX(ViewerCore v, int x) {
        v.pressX = x;
    }

    public static void setPressY(ViewerCore v, int y) {
        v.pressY = y;
    }

    /** Turns the view to fov, pitch or yaw on the render thread. */
    static void setFov(ViewerCore v, double fov) {
        v.renderThread.submit(new ZoomTask(v, fov));
    }

    static void setYaw(ViewerCore v, double yaw) {
        v.renderThread.submit(new PanTask(v, yaw));
    }

    static void setPitch(ViewerCore v, double pitch) {
        v.renderThread.submit(new RotateTask(v, pitch));
    }

    static double getKeyStepZoom(ViewerCore v) {
        return v.keyStepZoom;
    }

    static double getKeyStepX(ViewerCore v) {
        return v.keyStepX;
    }

    static double getKeyStepY(ViewerCore v) {
        return v.keyStepY;
    }

    public static double getSpanX(ViewerCore v) {
        return v.spanX;
    }

    public static double getSpanY(ViewerCore v) {
        return v.spanY;
    }

    public static double getDefaultStepY(ViewerCore v) {
        return v.defaultStepY;
    }

    public static double getDefaultStepX(ViewerCore v) {
        return v.defaultStepX;
    }

    public static double getDefaultStepZoom(ViewerCore v) {
        return v.defaultStepZoom;
    }

    public static void setDefaultStepX(ViewerCore v, double step) {
        v.defaultStepX = step;
    }

    public static void setDefaultStepY(ViewerCore v, double step) {
        v.defaultStepY = step;
    }

    public static void setDefaultStepZoom(ViewerCore v, double step) {
        v.defaultStepZoom = step;
    }

    public static void setSpeedX(ViewerCore v, double speed) {
        v.speedX = speed;
    }

    public static void setSpeedY(ViewerCore v, double speed) {
        v.speedY = speed;
    }

    public static void setSpeedZoom(ViewerCore v, double speed) {
        v.speedZoom = speed;
    }

    public static void setKeyStepX(ViewerCore v, double step) {
        v.keyStepX = step;
    }

    public static void setKeyStepY(ViewerCore v, double step) {
        v.keyStepY = step;
    }

    public static void setKeyStepZoom(ViewerCore v, double step) {
        v.keyStepZoom = step;
    }

    public static void setSpanX(ViewerCore v, double span) {
        v.spanX = span;
    }

    public static void setSpanY(ViewerCore v, double span) {
        v.spanY = span;
    }
}

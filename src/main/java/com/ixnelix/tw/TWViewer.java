package com.ixnelix.tw;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.net.MalformedURLException;
import java.net.URL;

import com.ixnelix.panoviewer.SceneLoadTask;

import com.ixnelix.viewer.AudioController;
import com.ixnelix.viewer.CommunicationAction;
import com.ixnelix.viewer.ThumbnailGrid;
import com.ixnelix.viewer.Track;
import com.ixnelix.viewer.ViewerCommand;
import com.ixnelix.viewer.ViewerCore;
import com.ixnelix.viewer.ViewerLoader;

/**
 * The applet: loads a tour, builds its screen and runs it.
 */
public class TWViewer extends Applet implements CommunicationAction {
    private ViewerCore pano;
    private boolean loading;
    private ComponentWatcher watcher;
    private ViewerLoader loader;
    private AudioController audio;
    private PopupMenu menu;
    private int currentScene = -1;
    private ControlHost dropDown;
    private Component header;
    private Component footer;
    private HistoryList history;
    private ProgressBar progress;
    private ViewHost loadingView;
    private PanoViewer map;
    private Panel mapPanel;
    private ComboBox combo;
    private ThumbnailGrid thumbnails;
    private ViewHost primaryField;
    private ViewHost secondaryField;
    private Image background;
    private URL tour;
    private String settings;
    private boolean encrypted;

    /**
     * Sets up the applet: the shared state, the hover tips, the sound, the history, the tour
     * loader and the progress bar, then loads the tour on the init thread.
     */
    public void init() {
        ImageUtils.viewer = this;
        ImageUtils.setDocumentBase(getDocumentBase());
        ImageUtils.setCodeBase(getCodeBase());
        setLayout(null);
        watcher = new ComponentWatcher();
        addMouseMotionListener(new MoveTrackListener(this));
        addMouseListener(new ViewerClickListener(this));
        menu = new PopupMenu();
        MenuItem item = new MenuItem("Refresh");
        item.addActionListener(new ViewerRefreshListener(this));
        menu.add(item);
        item = new MenuItem("Link");
        item.addActionListener(new ViewerCommandListener(this));
        menu.add(item);
        add(menu);
        audio = new AudioController(this);
        history = new HistoryList();
        loader = new ViewerLoader(this);
        audio.setClipBank(loader.sounds);
        progress = new ProgressBar();
        progress.setBounds(getWidth() / 4, getHeight() / 2 - 5, getWidth() / 2, 10);
        add(progress);
        loadingView = new ViewHost();
        new ViewerLoaderThread(this).start();
    }

    /** Starts the threads of a loaded tour again after stop() ended them (the page is shown again). */
    public void start() {
        if (progress == null) {
            watcher.stopWatch();
            watcher.start();
            if (pano != null) {
                pano.restartRenderThread();
            }
        }
    }

    /** Ends the threads of the running tour: hover tips, sound and the panorama view's render thread. */
    public void stop() {
        audio.stopAudioClip();
        watcher.stopWatch();
        if (pano != null) {
            ViewerCore.getRenderThread(pano).shutdown();
        }
    }

    /** Frees the panorama view, the tour loader (its download and sound threads) and the shared state. */
    public void destroy() {
        if (pano != null) {
            pano.destroyResource();
        }
        loader.destroyResource();
        audio.destroyResource();
        ImageUtils.destroy();
        ImageUtils.collectGarbage();
    }

    /** Paints the tour's background image under the controls. */
    public void paint(Graphics g) {
        if (background != null) {
            g.drawImage(background, 0, 0, this);
        }
        super.paint(g);
    }

    /** The applet parameter name, or def when the page does not set it. */
    public String getParameter(String name, String def) {
        String value = getParameter(name);
        return value != null ? value : def;
    }

    /** First step of the init thread: reads where the tour is (parameters tour, settings, encrypted). */
    public static void readParameters(TWViewer viewer) {
        viewer.tour = ImageUtils.resolveUrl(viewer.getDocumentBase(), viewer.getParameter("tour", ""));
        viewer.settings = viewer.getParameter("settings", "");
        viewer.encrypted = viewer.getParameter("encrypted", "").equalsIgnoreCase("true");
    }

    /** Second step of the init thread: loads the tour; SceneLoadTask builds the screen at 100 %. */
    public static void loadTour(TWViewer viewer) {
        viewer.loader.load(viewer.tour, viewer, viewer.settings, new SceneLoadTask(viewer, viewer.progress), viewer.encrypted);
    }

    /** The tour loader. */
    public static ViewerLoader getModel(TWViewer viewer) {
        return viewer.loader;
    }

    /** The hover-tip watcher. */
    public static ComponentWatcher getWatcher(TWViewer viewer) {
        return viewer.watcher;
    }

    /** The panel that shows the loading image while the tour loads. */
    public static ViewHost getLoadingView(TWViewer viewer) {
        return viewer.loadingView;
    }

    /** Forgets the progress bar once the tour is loaded. */
    public static void setProgressBar(TWViewer viewer, ProgressBar progress) {
        viewer.progress = progress;
    }

    /** Keep the parts of the screen that the builder made. */
    public static void applyView(TWViewer viewer, ViewerCore pano) {
        viewer.pano = pano;
    }

    public static void applyView(TWViewer viewer, PanoViewer map) {
        viewer.map = map;
    }

    public static void applyView(TWViewer viewer, Panel mapPanel) {
        viewer.mapPanel = mapPanel;
    }

    public static void applyView(TWViewer viewer, ComboBox combo) {
        viewer.combo = combo;
    }

    public static void applyView(TWViewer viewer, ControlHost dropDown) {
        viewer.dropDown = dropDown;
    }

    public static void applyView(TWViewer viewer, ThumbnailGrid thumbnails) {
        viewer.thumbnails = thumbnails;
    }

    public static void applyView(TWViewer viewer, ViewHost field) {
        viewer.primaryField = field;
    }

    public static void applySecondaryField(TWViewer viewer, ViewHost field) {
        viewer.secondaryField = field;
    }

    public static void applyView(TWViewer viewer, Image background) {
        viewer.background = background;
    }

    /** Lays the screen out again once the loading screen is gone. */
    public void relayout() {
        invalidate();
        validate();
    }

    /** The panorama view, null when the tour has none. */
    public static ViewerCore getPano(TWViewer viewer) {
        return viewer.pano;
    }

    /** Marks whether a scene image is being loaded. */
    public static void setLoading(TWViewer viewer, boolean loading) {
        viewer.loading = loading;
    }

    /** The hover-tip watcher that the builder hands to the controls it makes. */
    public ComponentWatcher getWatcher() {
        return watcher;
    }

    /**
     * Shows scene {@code index} (combo, drop-down and thumbnail listeners, start of the tour):
     * records the scene being left in the history, then loads the scene's image. An index that
     * names no scene does nothing.
     */
    public void switchToScene(int index) {
        if (index < 0 || index >= loader.pages.getPageCount()) {
            return;
        }
        if (currentScene != -1 && index != currentScene) {
            history.add(new HistoryEntry(currentScene));
        }
        loadScene(index);
    }

    /**
     * Asks the downloader for the image of scene index; once it is loaded the view moves there at
     * the scene's start view, over the scene's transition time, with the transition it names.
     */
    private void loadScene(int index) {
        PanoInfo page = loader.pages.getPage(index);
        setLoading(this, true);
        loader.downloader.load(page.imageUrl, new ViewerCommand(this, index, page.yaw, page.pitch, page.fov, page.transitionTime), ResourceLoader.TYPE_IMAGE);
    }

    /** Goes back (step -1) or forward (step 1) through the visited scenes without recording them. */
    private void moveInHistory(int step) {
        history.set(new HistoryEntry(currentScene));
        HistoryEntry entry = step < 0 ? history.previous() : history.next();
        if (entry != null) {
            loadScene(entry.sceneIndex);
        }
    }

    /** Plays tour path {@code index} in the panorama view (start of a tour whose paths play by themselves). */
    public void playPath(int index) {
        Track track = loader.tracks.trackAt(index);
        if (pano != null && track != null) {
            pano.playPath(index, track);
        }
    }

    /** Paints the whole screen again (context menu). */
    public void refresh() {
        validate();
        repaint();
    }

    /**
     * Runs a command of a hotspot, a button, a link, the previous/next bar or the menu: a scene's
     * label goes to that scene; previous, next, back, forward, mute, play n and stop are the
     * applet's own words; anything else is a document relative to the page.
     */
    public void handleAction(String command) {
        for (int i = 0; i < loader.pages.getPageCount(); i++) {
            if (loader.pages.getPage(i).label.equalsIgnoreCase(command)) {
                switchToScene(i);
                return;
            }
        }
        if (command.equals("previous")) {
            previousScene();
        } else if (command.equals("next")) {
            nextScene();
        } else if (command.equals("back")) {
            moveInHistory(-1);
        } else if (command.equals("forward")) {
            moveInHistory(1);
        } else if (command.equals("mute")) {
            audio.toggleMute();
        } else if (command.startsWith("play ")) {
            playPath(ImageUtils.parseInt(command.substring(5)));
        } else if (command.equals("stop")) {
            if (pano != null) {
                ViewerCore.getRenderThread(pano).stopAndWait();
            }
        } else {
            try {
                getAppletContext().showDocument(new URL(getDocumentBase(), command));
            } catch (MalformedURLException e) {
                System.out.println(e);
            }
        }
    }

    /** The tour loader: scene records (pages) and the downloader. */
    public ViewerLoader getData() {
        return loader;
    }

    /** The sound player. */
    public AudioController getAudio() {
        return audio;
    }

    /** The view turned to yaw, pitch and fov (radians): the map shows the direction. */
    public void actionOnViewPortChanged(double yaw, double pitch, double fov) {
        if (map != null) {
            map.mapPainter.setView(yaw, pitch, fov);
            map.repaint();
        }
    }

    /** The view is about to leave scene page, seen at yaw, pitch and fov. */
    public void actionOnPanoSwitching(int page, double yaw, double pitch, double fov) {
    }

    /** The view shows scene page: the thumbnails, the lists and the map mark it. */
    public void actionOnPanoSwitched(int page) {
        currentScene = page;
        loading = false;
        if (thumbnails != null) {
            thumbnails.deselectItem(page);
        }
        if (combo != null) {
            combo.getModel().setFocusIndexAndRedraw(page);
        }
        if (dropDown != null) {
            dropDown.getCombo().getModel().setFocusIndexAndRedraw(page);
            dropDown.getTextField().getLabel().setTitle(loader.pages.getPage(page).label);
        }
        if (map != null) {
            map.mapPainter.selectHotspot(page);
        }
        getAudio().playIndex(getData().pages.getPage(page).soundIndex, false, false);
    }

    /** A tour path started (10), ended (11) or was stopped (12): a stopped path's sound stops. */
    public void pathStateChanged(int path, int state) {
        if (state == Track.PATH_STOPPED) {
            audio.stopAudioClip(true);
        }
    }

    /** Opens or closes the drop-down list (a press anywhere closes it). */
    public void setPopupShown(boolean shown) {
        if (dropDown != null) {
            dropDown.setPanelVisible(shown);
        }
    }

    /** Shows the context menu at x, y of source. */
    public void showPopup(Component source, int x, int y) {
        if (menu != null) {
            menu.show(source, x, y);
        }
    }

    /** The drop-down scene selector, closed by a press elsewhere. */
    public ControlHost getDropDown() {
        return dropDown;
    }

    /** The two overlay panels in which a popup trigger shows no menu. */
    public Component getHeader() {
        return header;
    }

    public Component getFooter() {
        return footer;
    }

    /** Goes to the scene before the current one (Page Up). */
    public void previousScene() {
        if (currentScene > 0) {
            switchToScene(currentScene - 1);
        }
    }

    /** Goes to the scene after the current one (Page Down). */
    public void nextScene() {
        if (loader != null && currentScene + 1 < loader.pages.getPageCount()) {
            switchToScene(currentScene + 1);
        }
    }

    /** Turns the view of the current scene to yaw, pitch and fov in degrees (map clicks). */
    public void gotoView(double yaw, double pitch, double fov) {
        pano.gotoView(currentScene, yaw * Math.PI / 180D + Math.PI, pitch * Math.PI / 180D, fov * Math.PI / 180D, 0);
    }
}

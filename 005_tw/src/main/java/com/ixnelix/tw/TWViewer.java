package com.ixnelix.tw;

import java.applet.Applet;
import java.awt.Component;
import java.awt.PopupMenu;

import com.ixnelix.viewer.AudioController;
import com.ixnelix.viewer.CommunicationAction;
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
    private ControlHost slider;
    private Component header;
    private Component footer;

    /** The panorama view, null when the tour has none. */
    public static ViewerCore getOverlay(TWViewer viewer) {
        return viewer.pano;
    }

    /** Marks whether a scene image is being loaded. */
    public static void setLoading(TWViewer viewer, boolean loading) {
        viewer.loading = loading;
    }

    /** The hover-tip watcher that the builder hands to the controls it makes. */
    public ComponentWatcher getOwner() {
        return watcher;
    }

    /** Shows scene {@code index} (combo, drop-down and thumbnail listeners, start of the tour). */
    public void switchToScene(int index) {
    }

    /** Runs a command of a hotspot or of a button of the screen. */
    public void handleAction(String command) {
    }

    /** The tour loader: scene records (frames) and the downloader. */
    public ViewerLoader getData() {
        return loader;
    }

    /** The sound player. */
    public AudioController getLoader() {
        return audio;
    }

    /** The view turned to yaw, pitch and fov (radians). */
    public void actionOnViewPortChanged(double yaw, double pitch, double fov) {
    }

    /** The view is about to leave scene page, seen at yaw, pitch and fov. */
    public void actionOnPanoSwitching(int page, double yaw, double pitch, double fov) {
    }

    /** The view shows scene page. */
    public void actionOnPanoSwitched(int page) {
        currentScene = page;
    }

    /** A tour path started (10), ended (11) or was stopped (12). */
    public void pathStateChanged(int path, int state) {
    }

    /** Opens or closes the drop-down list (a press anywhere closes it). */
    public void setPopupShown(boolean shown) {
        if (loader != null && loader.scene.getHeaderPanel() != null) {
            loader.scene.getHeaderPanel().setPanelVisible(shown);
        }
    }

    /** Shows the context menu at x, y of source. */
    public void showPopup(Component source, int x, int y) {
        if (menu != null) {
            menu.show(source, x, y);
        }
    }

    /** The drop-down scene selector, closed by a press elsewhere. */
    public ControlHost getSlider() {
        return slider;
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
        if (loader != null && currentScene + 1 < loader.frames.getPageCount()) {
            switchToScene(currentScene + 1);
        }
    }

    /** Turns the view of the current scene to yaw, pitch and fov in degrees (map clicks). */
    public void gotoView(double yaw, double pitch, double fov) {
        pano.gotoView(currentScene, yaw * Math.PI / 180D + Math.PI, pitch * Math.PI / 180D, fov * Math.PI / 180D, 0);
    }
}

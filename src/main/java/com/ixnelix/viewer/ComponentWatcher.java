/*
 * Manages one PopupPanel overlay that many components share. attach moves the overlay into a
 * container, show records which component it serves, with what content and at what offset, and
 * hide hides it for that component. show and hide reset state to 0 and set timestamp to the
 * current time, and start launches a WatchThread. The fields are volatile so that writes made by
 * show and hide are visible to other threads; the static accessors expose them, along with the
 * delay and the overlay.
 */
package com.ixnelix.viewer;

import java.awt.Component;
import java.awt.Container;

public class ComponentWatcher {

    public ComponentWatcher() {
        super();
        overlay = new PopupPanel();
        pendingTarget = null;
        container = null;
        activeComponent = null;
        hoverComponent = null;
        delayMs = 500;
        state = 0;
        offsetX = 0;
        offsetY = 0;
        watchThread = null;
        timestamp = 0L;
        startTime = 0L;
    }

    public void start() {
        watchThread = new WatchThread();
        watchThread.start();
    }

    /**
     * Any exception during teardown is swallowed. Afterwards overlay and container are null, so
     * attach and show need a new watcher.
     */
    public void stopWatch() {
        try {
            if (watchThread != null) {
                watchThread.stopWatch();
                watchThread = null;
            }
            if (overlay != null) {
                overlay.destroyResource();
                overlay = null;
            }
            container = null;
            activeComponent = null;
            hoverComponent = null;
        } catch (Exception exception) {
        }
    }

    /**
     * When enabled2 is false, the overlay is removed from the previous container, if there is one,
     * and added at index 0 of the new one, which AWT paints above its siblings.
     */
    public void attach(Container target) {
        Container container = this.container;
        if (!ActionButton.enabled2) {
            if (container != null) {
                this.container.remove(overlay);
            }
            target.add(overlay, 0);
        }
        this.container = target;
    }

    /**
     * On the normal path (enabled2 false), if the component is already active and the overlay is
     * visible: a null tip hides the overlay, the same tip changes nothing, and a different tip
     * replaces the content in place. Otherwise state resets and the offsets are stored. Then, if
     * the component is already active with the same pending tip, only the timestamp is refreshed.
     * Otherwise the component becomes active, hoverComponent is cleared and the tip is loaded. For
     * example, show(b, t, 5, 8) on an idle watcher makes b active, makes t pending and stores
     * offsets 5 and 8.
     */
    public void show(Component component, ComponentBase tip, int x, int y) {
        boolean flag = ActionButton.enabled2;
        Component candidate = component;
        Component reference = activeComponent;
        if (!flag) {
            sameComponent: {
                if (candidate == reference) {
                    candidate = overlay;
                    if (flag)
                        break sameComponent;
                    // the overlay is already showing for this component
                    if (candidate.isVisible()) {
                        ComponentBase target = tip;
                        sameTip: {
                            if (!flag) {
                                if (target == null) {
                                    overlay.setVisible(false);
                                    if (!flag)
                                        return;
                                }
                                if (flag)
                                    break sameTip;
                                target = pendingTarget;
                            }
                            if (target == tip)
                                return;
                        }
                        pendingTarget = tip;
                        overlay.setContent(tip);
                        if (!flag)
                            return;
                    }
                }
                state = 0;
                offsetX = x;
                offsetY = y;
                if (flag) {
                    overlay.setContent(tip);
                    timestamp = System.currentTimeMillis();
                    return;
                }
                candidate = activeComponent;
            }
            reference = component;
        }
        if (candidate == reference) {
            if (flag) {
                timestamp = System.currentTimeMillis();
                return;
            }
            if (pendingTarget == tip) {
                timestamp = System.currentTimeMillis();
                return;
            }
        }
        // show itself never makes the overlay visible; it only sets the content and records the
        // time.
        activeComponent = component;
        hoverComponent = null;
        pendingTarget = tip;
        overlay.setContent(tip);
        timestamp = System.currentTimeMillis();
    }

    /**
     * Because of the equals test, a call for any other component, or one made while no component
     * is active, changes nothing. The hidden component is kept as hoverComponent.
     */
    public void hide(Component component) {
        if (component.equals(activeComponent)) {
            overlay.setVisible(false);
            state = 0;
            timestamp = System.currentTimeMillis();
            hoverComponent = component;
        }
    }

    static void setStartTime(ComponentWatcher owner, long time) {
        owner.startTime = time;
    }

    static int getState(ComponentWatcher owner) {
        return owner.state;
    }

    static long getStartTime(ComponentWatcher owner) {
        return owner.startTime;
    }

    static long getTimestamp(ComponentWatcher owner) {
        return owner.timestamp;
    }

    static void setState(ComponentWatcher owner, int state) {
        owner.state = state;
    }

    static void setTimestamp(ComponentWatcher owner, long time) {
        owner.timestamp = time;
    }

    static int getDelayMs(ComponentWatcher owner) {
        return owner.delayMs;
    }

    static PopupPanel getOverlay(ComponentWatcher owner) {
        return owner.overlay;
    }

    static Component getActiveComponent(ComponentWatcher owner) {
        return owner.activeComponent;
    }

    static Container getContainer(ComponentWatcher owner) {
        return owner.container;
    }

    static Component getHoverComponent(ComponentWatcher owner) {
        return owner.hoverComponent;
    }

    static int getOffsetX(ComponentWatcher owner) {
        return owner.offsetX;
    }

    static int getOffsetY(ComponentWatcher owner) {
        return owner.offsetY;
    }

    public static int DEFAULT_SIZE = 16;
    private volatile PopupPanel overlay;
    private volatile ComponentBase pendingTarget;
    private volatile Container container;
    private volatile Component activeComponent;
    private volatile Component hoverComponent;
    /**
     * Set to 500 in the constructor and read only through getDelayMs; this class has no setter for
     * it.
     */
    private volatile int delayMs;
    private volatile int state;
    private volatile int offsetX;
    private volatile int offsetY;
    private WatchThread watchThread;
    private volatile long timestamp;
    private volatile long startTime;

}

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
        watcher = null;
        timestamp = 0L;
        startTime = 0L;
    }

    public void start() {
        watcher = new WatchThread();
        watcher.start();
    }

    public void stopWatch() {
        try {
            if (watcher != null) {
                watcher.stopWatch();
                watcher = null;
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

    public void attach(Container container1) {
        Container container = this.container;
        if (!ActionButton.enabled2) {
            if (container != null) {
                this.container.remove(overlay);
            }
            container1.add(overlay, 0);
        }
        this.container = container1;
    }

    public void show(Component component, ComponentBase componentbase, int i, int j) {
        boolean flag = ActionButton.enabled2;
        Component obj = component;
        Component obj1 = activeComponent;
        if (!flag) {
            label0: {
                if (obj == obj1) {
                    obj = overlay;
                    if (flag)
                        break label0;
                    // the overlay is already showing for this component
                    if (obj.isVisible()) {
                        ComponentBase target = componentbase;
                        label1: {
                            if (!flag) {
                                if (target == null) {
                                    overlay.setVisible(false);
                                    if (!flag)
                                        return;
                                }
                                if (flag)
                                    break label1;
                                target = pendingTarget;
                            }
                            if (target == componentbase)
                                return;
                        }
                        pendingTarget = componentbase;
                        overlay.setContent(componentbase);
                        if (!flag)
                            return;
                    }
                }
                state = 0;
                offsetX = i;
                offsetY = j;
                if (flag) {
                    overlay.setContent(componentbase);
                    timestamp = System.currentTimeMillis();
                    return;
                }
                obj = activeComponent;
            }
            obj1 = component;
        }
        if (obj == obj1) {
            if (flag) {
                timestamp = System.currentTimeMillis();
                return;
            }
            if (pendingTarget == componentbase) {
                timestamp = System.currentTimeMillis();
                return;
            }
        }
        activeComponent = component;
        hoverComponent = null;
        pendingTarget = componentbase;
        overlay.setContent(componentbase);
        timestamp = System.currentTimeMillis();
    }

    public void hide(Component component) {
        if (component.equals(activeComponent)) {
            overlay.setVisible(false);
            state = 0;
            timestamp = System.currentTimeMillis();
            hoverComponent = component;
        }
    }

    static void setStartTime(ComponentWatcher componentwatcher, long l) {
        componentwatcher.startTime = l;
    }

    static int getState(ComponentWatcher componentwatcher) {
        return componentwatcher.state;
    }

    static long getStartTime(ComponentWatcher componentwatcher) {
        return componentwatcher.startTime;
    }

    static long getTimestamp(ComponentWatcher componentwatcher) {
        return componentwatcher.timestamp;
    }

    static void setState(ComponentWatcher componentwatcher, int i) {
        componentwatcher.state = i;
    }

    static void setTimestamp(ComponentWatcher componentwatcher, long l) {
        componentwatcher.timestamp = l;
    }

    static int getDelayMs(ComponentWatcher componentwatcher) {
        return componentwatcher.delayMs;
    }

    static PopupPanel getOverlay(ComponentWatcher componentwatcher) {
        return componentwatcher.overlay;
    }

    static Component getActiveComponent(ComponentWatcher componentwatcher) {
        return componentwatcher.activeComponent;
    }

    static Container getContainer(ComponentWatcher componentwatcher) {
        return componentwatcher.container;
    }

    static Component getHoverComponent(ComponentWatcher componentwatcher) {
        return componentwatcher.hoverComponent;
    }

    static int getOffsetX(ComponentWatcher componentwatcher) {
        return componentwatcher.offsetX;
    }

    static int getOffsetY(ComponentWatcher componentwatcher) {
        return componentwatcher.offsetY;
    }

    public static int DEFAULT_SIZE = 16;
    private volatile PopupPanel overlay;
    private volatile ComponentBase pendingTarget;
    private volatile Container container;
    private volatile Component activeComponent;
    private volatile Component hoverComponent;
    private volatile int delayMs;
    private volatile int state;
    private volatile int offsetX;
    private volatile int offsetY;
    private WatchThread watcher;
    private volatile long timestamp;
    private volatile long startTime;

}

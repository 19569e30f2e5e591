package com.ixnelix.tw;

import java.awt.Component;
import java.awt.Container;

/**
 * Watch thread of a ComponentWatcher: once the pointer has rested on a component for the
 * watcher's delay, shows that component's hover label next to the pointer.
 */
final class WatchThreadImpl extends WatchThread {

    final ComponentWatcher owner;

    WatchThreadImpl(ComponentWatcher owner) {
        this.owner = owner;
    }

    public void run() {
        while (running) {
            ComponentWatcher.setTimestamp(owner, System.currentTimeMillis());
            if (ComponentWatcher.getHitCount(owner) == 0
                    && ComponentWatcher.getTimestamp(owner) - ComponentWatcher.getLastTime(owner) >= ComponentWatcher.getDelay(owner)) {
                ComponentWatcher.setHitCount(owner, 1);
                showLabel();
            }
            try {
                sleep(ComponentWatcher.frameDelay);
            } catch (InterruptedException e) {
                // woken early: check again
            }
        }
    }

    private void showLabel() {
        PopupHostPanel popup = ComponentWatcher.getPopup(owner);
        Component component = ComponentWatcher.getComponent(owner);
        Container container = ComponentWatcher.getContainer(owner);
        if (component == null || container == null
                || component == ComponentWatcher.getHiddenComponent(owner) || !component.isShowing()) {
            return;
        }
        // The pointer offset is relative to the component; add the component's place in the container.
        int x = ComponentWatcher.getX(owner);
        int y = ComponentWatcher.getY(owner) + ComponentWatcher.frameDelay;
        for (Component c = component; c != null && c != container; c = c.getParent()) {
            x += c.getBounds().x;
            y += c.getBounds().y;
        }
        popup.showAt(true, x, y, container.getBounds());
    }
}

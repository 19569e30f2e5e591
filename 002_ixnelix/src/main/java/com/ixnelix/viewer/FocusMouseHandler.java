package com.ixnelix.viewer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Takes focus on press, and passes popup releases to the viewer unless the panel sits inside its
 * base or overlay panel.
 */
final class FocusMouseHandler extends MouseAdapter {
    final ComponentBase panel;

    FocusMouseHandler(ComponentBase panel) {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent event) {
        boolean flag = ActionButton.enabled2;
        this.panel.requestFocus();
        // A null callback means there is nothing to hide, and the press still proceeds.
        ComponentWatcher watcher = ComponentBase.getCallback(this.panel);
        if (!flag) {
            if (watcher != null) {
                watcher = ComponentBase.getCallback(this.panel);
                watcher.hide((Component) this.panel);
            }
        } else {
            watcher.hide((Component) this.panel);
        }

        TWViewer viewer = ViewerUtils.viewer;
        if (!flag) {
            // Without a viewer or a slider, nothing past focus and hiding runs.
            if (viewer == null) {
                return;
            }

            viewer = ViewerUtils.viewer;
        }

        Component node = viewer.getSlider();
        if (!flag) {
            if (node == null) {
                return;
            }

            // The walk starts at the parent, so the panel itself is never compared with the
            // slider.
            node = this.panel.getParent();
        }

        // Stop slider dragging unless the panel lies inside the slider or its container.
        int walking = flag ? 0 : 1;
        while (true) {
            if (walking != 0) {
                if (node != null && !flag
                        && node != ViewerUtils.viewer.getSlider().getContainer()
                        && node != ViewerUtils.viewer.getSlider()) {
                    walking = 0;
                    continue;
                }

                if (node != null || !flag) {
                    if (node == ViewerUtils.viewer.getSlider().getContainer()) {
                        break;
                    }
                }

                if (node != ViewerUtils.viewer.getSlider()) {
                    ViewerUtils.viewer.getSlider().setDragging(false);
                }
                break;
            }

            node = node.getParent();
            walking = 1;
        }
    }

    public void mouseReleased(MouseEvent event) {
        boolean flag = ActionButton.enabled2;
        int trigger = event.isPopupTrigger() ? 1 : 0;
        popup: {
            if (!flag) {
                if (trigger != 0) {
                    break popup;
                }

                // A release that is not the popup trigger still counts when bit 8 of the modifiers
                // (InputEvent.BUTTON2_MASK, the same bit as ALT_MASK) is set.
                trigger = event.getModifiers() & 8;
            }

            if (trigger != 8) {
                return;
            }
        }

        // With no viewer there is nowhere to send the popup.
        Component node = ViewerUtils.viewer;
        if (!flag) {
            if (node == null) {
                return;
            }

            node = this.panel.getParent();
        }

        // Forward the popup request only when the panel is outside the base and overlay panels.
        int walking = flag ? 0 : 1;
        while (true) {
            if (walking != 0) {
                if (node != null
                        && node != ViewerUtils.viewer.getBasePanel()
                        && node != ViewerUtils.viewer.getOverlayPanel()) {
                    walking = 0;
                    continue;
                }

                // Null means the walk reached the top without meeting either panel. The
                // coordinates stay in the event source's space.
                if (node == null) {
                    ViewerUtils.viewer.dispatchMouse(this.panel, event.getX(), event.getY());
                }
                break;
            }

            node = node.getParent();
            walking = 1;
        }
    }
}

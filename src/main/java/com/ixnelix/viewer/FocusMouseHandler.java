/*
 * Mouse listener for a Control panel. A press gives the panel focus, calls hide on the panel's
 * ComponentWatcher if it has one, and hides the viewer's drop-down panel when the press landed
 * outside both the drop-down and its popup. A release that is a popup trigger or carries the
 * right-button modifier asks the viewer to show its popup at the pointer, unless the panel sits
 * inside the viewer's header or footer. Both handlers place the panel by walking getParent up from
 * its parent, and when ImageUtils.viewer is null neither goes past its checks.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.ComponentWatcher;
import com.ixnelix.tw.Control;
import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.TWViewer;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class FocusMouseHandler extends MouseAdapter {
    /**
     * The panel whose events this handles, and the start of both parent walks.
     */
    final Control panel;

    public FocusMouseHandler(Control panel) {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent event) {
        boolean flag = Globals.enabled;
        this.panel.requestFocus();
        ComponentWatcher watcher = Control.getWatcher(this.panel);
        if (!flag) {
            if (watcher != null) {
                watcher = Control.getWatcher(this.panel);
                watcher.hide(this.panel);
            }
        } else {
            watcher.hide(this.panel);
        }

        TWViewer viewer = ImageUtils.viewer;
        if (!flag) {
            if (viewer == null) {
                return;
            }

            viewer = ImageUtils.viewer;
        }

        Component node = viewer.getDropDown();
        if (!flag) {
            if (node == null) {
                return;
            }

            node = this.panel.getParent();
        }

        // Stop slider dragging unless the panel lies inside the slider or its container.
        int walking = flag ? 0 : 1;
        // Walks up the parents: reaching the popup or the drop-down itself stops with nothing
        // hidden, and running off the top of the tree hides the drop-down panel. A panel with
        // neither as an ancestor therefore always closes it.
        while (true) {
            if (walking != 0) {
                if (node != null && !flag
                        && node != ImageUtils.viewer.getDropDown().getPopup()
                        && node != ImageUtils.viewer.getDropDown()) {
                    walking = 0;
                    continue;
                }

                if (node != null || !flag) {
                    if (node == ImageUtils.viewer.getDropDown().getPopup()) {
                        break;
                    }
                }

                if (node != ImageUtils.viewer.getDropDown()) {
                    ImageUtils.viewer.getDropDown().setPanelVisible(false);
                }
                break;
            }

            node = node.getParent();
            walking = 1;
        }
    }

    public void mouseReleased(MouseEvent event) {
        boolean flag = Globals.enabled;
        int trigger = event.isPopupTrigger() ? 1 : 0;
        popup: {
            if (!flag) {
                if (trigger != 0) {
                    break popup;
                }

                // A release that is not the popup trigger still counts when the right button's
                // modifier is set.
                trigger = event.getModifiers() & InputEvent.BUTTON3_MASK;
            }

            if (trigger != InputEvent.BUTTON3_MASK) {
                return;
            }
        }

        Component node = ImageUtils.viewer;
        if (!flag) {
            if (node == null) {
                return;
            }

            node = this.panel.getParent();
        }

        // Forward the popup request only when the panel is outside the base and overlay panels.
        int walking = flag ? 0 : 1;
        // Climbs until it meets the header, the footer or null; only null, meaning neither was an
        // ancestor, shows the popup, at the event's x and y.
        while (true) {
            if (walking != 0) {
                if (node != null
                        && node != ImageUtils.viewer.getHeader()
                        && node != ImageUtils.viewer.getFooter()) {
                    walking = 0;
                    continue;
                }

                if (node == null) {
                    ImageUtils.viewer.showPopup(this.panel, event.getX(), event.getY());
                }
                break;
            }

            node = node.getParent();
            walking = 1;
        }
    }
}

/*
 * Drives an interactive viewport from the mouse. A press is first offered to the renderer's
 * hotspots in order. If one consumes it, dragArmed is set and the view is left alone; otherwise
 * rendering stops, velocity is zeroed and the press point becomes the drag origin. Drags set the
 * render thread's velocity from the offset to that origin. A release either goes to the hotspots
 * or calls waitForFrame, and moves update the hotspots, the cursor and the tooltip. Press, exit
 * and drag handling on the view is skipped when the viewer is not interactive.
 */
package com.ixnelix.tw;

import com.ixnelix.viewer.ViewerCore;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class ViewportMouseListener extends MouseAdapter implements MouseMotionListener {
    final ViewerCore viewer;
    /**
     * This flag is set when a hotspot consumed the press. While it is set, drags do not move the
     * view and the release is offered to the hotspots. Every release clears it.
     */
    private boolean dragArmed;

    ViewportMouseListener(ViewerCore host) {
        viewer = host;
        dragArmed = false;
    }

    public void mousePressed(MouseEvent e) {
        int counter = Globals.counter;
        // The popup is closed before the interactive check, so a press dismisses it even on a
        // non-interactive viewer.
        ViewerCore.getViewer(viewer).setPopupShown(false);
        ViewerCore host = viewer;
        if (counter == 0) {
            if (!ViewerCore.isInteractive(host)) {
                return;
            }
            host = viewer;
        }
        Hotspot2[] hotspots = ViewerCore.getRenderer(host).getHotspots();
        int count = hotspots.length;
        int x = e.getX();
        int y = e.getY();
        boolean consumed = false;
        int index = 0;
        int checkBounds;
        if (counter != 0) {
            checkBounds = 0;
        } else {
            checkBounds = 1;
        }
        // The loop alternates between a bounds check and one handleEvent call. It stops at the
        // first hotspot that returns true, so later hotspots never see the press. If none returns
        // true, control falls through to the pan setup.
        while (true) {
            boolean current = false;
            int stage;
            if (checkBounds != 0) {
                if (index < count) {
                    checkBounds = 0;
                    continue;
                }
                stage = 1;
            } else {
                consumed = hotspots[index].handleEvent(MouseEvent.MOUSE_PRESSED, x, y);
                current = consumed;
                stage = 0;
            }
            while (true) {
                if (stage == 0) {
                    if (current && counter == 0) {
                        stage = 1;
                        continue;
                    }
                    index++;
                    checkBounds = 1;
                    break;
                }
                current = consumed;
                if (counter == 0) {
                    if (current) {
                        dragArmed = true;
                        if (counter == 0) {
                            return;
                        }
                    }
                    // Stopping the render thread and zeroing its velocity before the press point
                    // is stored makes a new drag start from rest.
                    ViewerCore.getRenderThread(viewer).stopAndWait();
                    ViewerCore.getRenderThread(viewer).setVelocity(0.0, 0.0, 0.0);
                    viewer.requestFocus();
                    // mouseDragged subtracts these coordinates, so they must be stored before any
                    // drag event of this gesture arrives.
                    ViewerCore.setPressX(viewer, e.getX());
                    ViewerCore.setPressY(viewer, e.getY());
                    // dragArmed is cleared so that the drags that follow move the view instead of
                    // being ignored.
                    ViewerCore.getRenderThread(viewer).requestReset();
                    dragArmed = false;
                    return;
                }
                stage = 0;
            }
        }
    }

    public void mouseReleased(MouseEvent me) {
        int counter = Globals.counter;
        int popupTrigger = me.isPopupTrigger() ? 1 : 0;
        readiness: {
            popup: {
                if (counter == 0) {
                    if (popupTrigger != 0) {
                        // The popup opens on the platform trigger or on a third-button release, as
                        // in ViewerClickListener, but it goes through ImageUtils.viewer and is
                        // anchored to this host.
                        ImageUtils.viewer.showPopup(viewer, me.getX(), me.getY());
                        break popup;
                    }
                    popupTrigger = me.getModifiers() & InputEvent.BUTTON3_MASK;
                }
                if (counter != 0) {
                    break readiness;
                }
                if (popupTrigger == InputEvent.BUTTON3_MASK) {
                    ImageUtils.viewer.showPopup(viewer, me.getX(), me.getY());
                }
            }
            if (counter != 0) {
                dragArmed = false;
                return;
            }
            // popupTrigger is reused as the interactive flag, so a non-interactive viewer skips
            // both hotspot delivery and waitForFrame.
            popupTrigger = ViewerCore.isInteractive(viewer) ? 1 : 0;
        }
        if (popupTrigger != 0) {
            if (counter == 0) {
                if (dragArmed) {
                    // The release goes to the hotspots only when a hotspot took the press, again
                    // stopping at the first one that handles it. Every exit from this loop
                    // returns, so waitForFrame is skipped whether or not any hotspot handled the
                    // release.
                    Hotspot2[] hotspots = ViewerCore.getRenderer(viewer).getHotspots();
                    int count = hotspots.length;
                    int x = me.getX();
                    int y = me.getY();
                    int index = 0;
                    int checkBounds;
                    if (counter != 0) {
                        checkBounds = 0;
                    } else {
                        checkBounds = 1;
                    }
                    while (true) {
                        if (checkBounds != 0) {
                            if (index >= count) {
                                dragArmed = false;
                                return;
                            }
                            checkBounds = 0;
                        } else {
                            if (hotspots[index].handleEvent(MouseEvent.MOUSE_RELEASED, x, y) && counter == 0) {
                                dragArmed = false;
                                return;
                            }
                            index++;
                            checkBounds = 1;
                        }
                    }
                }
            }
            // Reached only for an interactive viewer whose press was not consumed by a hotspot.
            ViewerCore.getRenderThread(viewer).waitForFrame();
        }
        dragArmed = false;
    }

    public void mouseExited(MouseEvent e) {
        int counter = Globals.counter;
        ViewerCore host = viewer;
        if (counter == 0) {
            if (!ViewerCore.isInteractive(host)) {
                return;
            }
            host = viewer;
        }
        // Unlike the press and move loops, this loop ignores handleEvent's result and delivers
        // MOUSE_EXITED to every hotspot.
        Hotspot2[] hotspots = ViewerCore.getRenderer(host).getHotspots();
        int count = hotspots.length;
        int x = e.getX();
        int y = e.getY();
        int index = 0;
        int checkBounds;
        if (counter != 0) {
            checkBounds = 0;
        } else {
            checkBounds = 1;
        }
        while (true) {
            if (checkBounds != 0) {
                if (index >= count) {
                    break;
                }
                checkBounds = 0;
            } else {
                hotspots[index].handleEvent(MouseEvent.MOUSE_EXITED, x, y);
                index++;
                checkBounds = 1;
            }
        }
    }

    public void mouseDragged(MouseEvent e) {
        int counter = Globals.counter;
        // Three checks run in turn: a press taken by a hotspot, a non-interactive viewer and a
        // viewer with dragging disabled each end the handler. value is reused for each flag and
        // finally for the x offset.
        int value = dragArmed ? 1 : 0;
        if (counter == 0) {
            if (value != 0) {
                return;
            }
            value = ViewerCore.isInteractive(viewer) ? 1 : 0;
        }
        if (counter == 0) {
            if (value == 0) {
                return;
            }
            value = ViewerCore.isDragEnabled(viewer) ? 1 : 0;
        }
        if (counter == 0) {
            if (value == 0) {
                return;
            }
            value = e.getX() - ViewerCore.getPressX(viewer);
        }
        int dragX = value;
        int dragY = e.getY() - ViewerCore.getPressY(viewer);
        int delta = dragX;
        int limit = 5;
        ViewerCore host;
        pan: {
            mode: {
                checkY: {
                    if (counter == 0) {
                        // small movements inside the dead zone are ignored
                        if (delta < limit) {
                            // The dead zone is strict at both ends. For example, dragX = 4 or -4
                            // becomes 0, while dragX = 5 or -5 is kept.
                            delta = dragX;
                            limit = -5;
                            if (counter != 0) {
                                break checkY;
                            }
                            if (delta > limit) {
                                dragX = 0;
                            }
                        }
                        delta = dragY;
                        if (counter != 0) {
                            break mode;
                        }
                        limit = 5;
                    }
                }
                // The y offset gets the same dead zone: values from -4 to 4 become 0.
                if (delta < limit) {
                    delta = dragY;
                    if (counter != 0) {
                        break mode;
                    }
                    if (delta > -5) {
                        dragY = 0;
                    }
                }
                host = viewer;
                if (counter != 0) {
                    break pan;
                }
                // delta is reused here to hold the drag mode from ViewerCore.getDragMode.
                delta = ViewerCore.getDragMode(host);
            }
            // Velocity scales each offset by span over viewer size. For example, spanX 90, dragX
            // 40 and width 400 give 9 along x. Mode 1 keeps the sign of the y term, while any
            // other mode negates it, so the two modes give opposite y velocity for the same drag.
            switch (delta) {
                case 1:
                    ViewerCore.getRenderThread(viewer)
                            .setVelocity(ViewerCore.getSpanX(viewer) * dragX / viewer.getBounds().width,
                            ViewerCore.getSpanY(viewer) * dragY / viewer.getBounds().height, 0.0);
                    if (counter != 0) {
                        break;
                    }
                    return;
                default:
                    break;
            }
            host = viewer;
        }
        ViewerCore.getRenderThread(host).setVelocity(ViewerCore.getSpanX(viewer) * dragX / viewer.getBounds().width, -ViewerCore.getSpanY(viewer) * dragY / viewer.getBounds().height, 0.0);
    }

    public void mouseMoved(MouseEvent e) {
        int counter = Globals.counter;
        int x = e.getX();
        int y = e.getY();
        ViewerCore host = viewer;
        hover: {
            if (counter == 0) {
                if (ViewerCore.isInteractive(host)) {
                    // For an interactive viewer, hotspots see the move in order until one returns
                    // true. If none does, the cursor reverts to the default and any tip on the
                    // viewer is cleared.
                    Hotspot2[] hotspots = ViewerCore.getRenderer(viewer).getHotspots();
                    int count = hotspots.length;
                    boolean consumed = false;
                    int index = 0;
                    int checkBounds;
                    if (counter != 0) {
                        checkBounds = 0;
                    } else {
                        checkBounds = 1;
                    }
                    scan: while (true) {
                        boolean current = false;
                        int stage;
                        if (checkBounds != 0) {
                            if (index < count) {
                                checkBounds = 0;
                                continue;
                            }
                            stage = 1;
                        } else {
                            consumed = hotspots[index].handleEvent(MouseEvent.MOUSE_MOVED, x, y);
                            current = consumed;
                            stage = 0;
                        }
                        while (true) {
                            if (stage == 0) {
                                if (current && counter == 0) {
                                    stage = 1;
                                    continue;
                                }
                                index++;
                                checkBounds = 1;
                                break;
                            }
                            current = consumed;
                            if (counter == 0) {
                                if (!current) {
                                    viewer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    host = viewer;
                                    if (counter != 0) {
                                        break hover;
                                    }
                                    if (host.tip != null) {
                                        viewer.setTip((Control) null);
                                    }
                                }
                                break scan;
                            }
                            stage = 0;
                        }
                    }
                }
                host = viewer;
            }
        }
        // Every move that reaches this point shows the watcher with the viewer's current tip,
        // whether or not the viewer is interactive, as long as a watcher exists.
        ComponentWatcher watcher = ViewerCore.getWatcher(host);
        if (counter == 0) {
            if (watcher == null) {
                return;
            }
            watcher = ViewerCore.getWatcher(viewer);
        }
        watcher.show(viewer, viewer.tip, x, y);
    }
}

package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keyboard listener that pans and zooms the viewer by one step per key press, and goes to the
 * previous or next scene.
 */
final class ViewKeyHandler extends KeyAdapter {

    final ViewerCore viewer;

    ViewKeyHandler(ViewerCore viewer) {
        this.viewer = viewer;
    }

    public void keyPressed(KeyEvent event) {
        boolean flag = Globals.enabled;
        ViewerCore target = this.viewer;
        // A key is dropped unless the viewer has keys enabled and its input state is enabled. When
        // Globals.enabled is set, the switch sees 0 or 1 instead of a key code, and neither
        // matches a case.
        int key = ViewerCore.isKeyEnabled(target) ? 1 : 0;
        if (!flag) {
            if (key == 0) {
                return;
            }

            if (!ViewerCore.isInteractive(this.viewer)) {
                return;
            }

            key = event.getKeyCode();
        }

        // Cases are KeyEvent codes: 16 Shift, 17 Control, 65 A, 90 Z, 33 Page Up, 34 Page Down,
        // and 37 to 40 the arrow keys.
        switch (key) {
            case 16:
            case 65:
                // Shift/A and Control/Z change the fov. Left and Right turn the yaw.
                ViewerCore.setFov(this.viewer, ViewerCore.getRenderer(this.viewer).getFov() - ViewerCore.getKeyStepZoom(this.viewer));
                if (!flag) {
                    break;
                }
                break;
            case 17:
            case 90:
                ViewerCore.setFov(this.viewer, ViewerCore.getRenderer(this.viewer).getFov() + ViewerCore.getKeyStepZoom(this.viewer));
                if (!flag) {
                    break;
                }
                break;
            case 33:
                ViewerCore.getViewer(this.viewer).previousScene();
                break;
            case 34:
                ViewerCore.getViewer(this.viewer).nextScene();
                if (!flag) {
                    break;
                }

                ViewerCore.getViewer(this.viewer).previousScene();
                break;
            case 37:
                ViewerCore.setYaw(this.viewer, ViewerCore.getRenderer(this.viewer).getYaw() - ViewerCore.getKeyStepX(this.viewer));
                if (!flag) {
                    break;
                }
            case 39:
                ViewerCore.setYaw(this.viewer, ViewerCore.getRenderer(this.viewer).getYaw() + ViewerCore.getKeyStepX(this.viewer));
                if (!flag) {
                    break;
                }
            case 38:
                target = this.viewer;
                if (!flag) {
                    // Zoom mode 1 reverses Up and Down. With zoom 4 and step 1, Up gives 3 in mode
                    // 1 and 5 in any other mode.
                    switch (ViewerCore.getZoomMode(target)) {
                        case 1:
                            ViewerCore.setPitch(this.viewer, ViewerCore.getRenderer(this.viewer).getPitch() - ViewerCore.getKeyStepY(this.viewer));
                            if (!flag) {
                                return;
                            }
                        default:
                            target = this.viewer;
                    }
                }

                ViewerCore.setPitch(target, ViewerCore.getRenderer(this.viewer).getPitch() + ViewerCore.getKeyStepY(this.viewer));
                if (!flag) {
                    break;
                }
            case 40:
                target = this.viewer;
                if (!flag) {
                    switch (ViewerCore.getZoomMode(target)) {
                        case 1:
                            ViewerCore.setPitch(this.viewer, ViewerCore.getRenderer(this.viewer).getPitch() + ViewerCore.getKeyStepY(this.viewer));
                            if (!flag) {
                                return;
                            }
                        default:
                            target = this.viewer;
                    }
                }

                ViewerCore.setPitch(target, ViewerCore.getRenderer(this.viewer).getPitch() - ViewerCore.getKeyStepY(this.viewer));
        }

    }
}

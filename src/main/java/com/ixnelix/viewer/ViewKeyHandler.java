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

        switch (key) {
            case KeyEvent.VK_SHIFT:
            case KeyEvent.VK_A:
                // Shift/A and Control/Z change the fov. Left and Right turn the yaw.
                ViewerCore.setFov(this.viewer, ViewerCore.getRenderer(this.viewer).getFov() - ViewerCore.getKeyStepZoom(this.viewer));
                if (!flag) {
                    break;
                }
                break;
            case KeyEvent.VK_CONTROL:
            case KeyEvent.VK_Z:
                ViewerCore.setFov(this.viewer, ViewerCore.getRenderer(this.viewer).getFov() + ViewerCore.getKeyStepZoom(this.viewer));
                if (!flag) {
                    break;
                }
                break;
            case KeyEvent.VK_PAGE_UP:
                ViewerCore.getViewer(this.viewer).previousScene();
                break;
            case KeyEvent.VK_PAGE_DOWN:
                ViewerCore.getViewer(this.viewer).nextScene();
                if (!flag) {
                    break;
                }

                ViewerCore.getViewer(this.viewer).previousScene();
                break;
            case KeyEvent.VK_LEFT:
                ViewerCore.setYaw(this.viewer, ViewerCore.getRenderer(this.viewer).getYaw() - ViewerCore.getKeyStepX(this.viewer));
                if (!flag) {
                    break;
                }
            case KeyEvent.VK_RIGHT:
                ViewerCore.setYaw(this.viewer, ViewerCore.getRenderer(this.viewer).getYaw() + ViewerCore.getKeyStepX(this.viewer));
                if (!flag) {
                    break;
                }
            case KeyEvent.VK_UP:
                target = this.viewer;
                if (!flag) {
                    // Tilt mode 1 reverses Up and Down. With pitch 4 and step 1, Up gives 3 in mode
                    // 1 and 5 in any other mode.
                    switch (ViewerCore.getTiltMode(target)) {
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
            case KeyEvent.VK_DOWN:
                target = this.viewer;
                if (!flag) {
                    switch (ViewerCore.getTiltMode(target)) {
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

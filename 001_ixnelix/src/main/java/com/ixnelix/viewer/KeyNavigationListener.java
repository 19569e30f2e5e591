package com.ixnelix.viewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Maps keyboard key codes to panoramic view navigation actions (arrow
 * keys pan the view, Page Up / Page Down switch scenes, etc.).
 */
final class KeyNavigationListener extends KeyAdapter {

    private final ViewerCore viewer;

    KeyNavigationListener(ViewerCore viewer) {
        this.viewer = viewer;
    }

    public void keyPressed(KeyEvent e) {
        // Only when key navigation is enabled and the view state is active
        if (ViewerCore.isKeyEnabled(viewer) && ViewerCore.isInteractive(viewer)) {
            // Key codes are the AWT KeyEvent.VK_* values, e.g. 37 is VK_LEFT and 65 is VK_A. Each
            // press moves by exactly one step, and the raw result is passed on without clamping
            // here.
            switch (e.getKeyCode()) {
                case 37: // LEFT
                    // For example, pan 10 with step 5 becomes 5. RIGHT adds the same step.
                    ViewerCore.setYaw(viewer,
                            ViewerCore.getRenderer(viewer).getYaw() - ViewerCore.getKeyStepX(viewer));
                    break;
                case 38: // UP
                    // Tilt mode 1 reverses the vertical keys: UP subtracts the step and DOWN adds
                    // it. Any other mode does the opposite.
                    if (ViewerCore.getZoomMode(viewer) == 1) {
                        ViewerCore.setPitch(viewer,
                                ViewerCore.getRenderer(viewer).getPitch() - ViewerCore.getKeyStepY(viewer));
                    } else {
                        ViewerCore.setPitch(viewer,
                                ViewerCore.getRenderer(viewer).getPitch() + ViewerCore.getKeyStepY(viewer));
                    }
                    break;
                case 39: // RIGHT
                    ViewerCore.setYaw(viewer,
                            ViewerCore.getRenderer(viewer).getYaw() + ViewerCore.getKeyStepX(viewer));
                    break;
                case 40: // DOWN
                    if (ViewerCore.getZoomMode(viewer) == 1) {
                        ViewerCore.setPitch(viewer,
                                ViewerCore.getRenderer(viewer).getPitch() + ViewerCore.getKeyStepY(viewer));
                    } else {
                        ViewerCore.setPitch(viewer,
                                ViewerCore.getRenderer(viewer).getPitch() - ViewerCore.getKeyStepY(viewer));
                    }
                    break;
                // Shift and 'a' both narrow the field of view. Ctrl and 'z' both widen it by the
                // same step.
                case 16: // SHIFT
                case 65: // 'a'
                    ViewerCore.setFov(viewer,
                            ViewerCore.getRenderer(viewer).getFov() - ViewerCore.getKeyStepZoom(viewer));
                    break;
                case 17: // CTRL
                case 90: // 'z'
                    ViewerCore.setFov(viewer,
                            ViewerCore.getRenderer(viewer).getFov() + ViewerCore.getKeyStepZoom(viewer));
                    break;
                case 33: // PAGE_UP
                    ViewerCore.getViewer(viewer).previousScene();
                    break;
                case 34: // PAGE_DOWN
                    ViewerCore.getViewer(viewer).nextScene();
                    break;
                default:
                    break;
            }
        }
    }
}

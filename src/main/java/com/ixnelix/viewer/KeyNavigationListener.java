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
            // The keys are matched by their KeyEvent codes. Each
            // press moves by exactly one step, and the raw result is passed on without clamping
            // here.
            switch (e.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                    // For example, pan 10 with step 5 becomes 5. RIGHT adds the same step.
                    ViewerCore.setYaw(viewer,
                            ViewerCore.getRenderer(viewer).getYaw() - ViewerCore.getKeyStepX(viewer));
                    break;
                case KeyEvent.VK_UP:
                    // Tilt mode 1 reverses the vertical keys: UP subtracts the step and DOWN adds
                    // it. Any other mode does the opposite.
                    if (ViewerCore.getTiltMode(viewer) == 1) {
                        ViewerCore.setPitch(viewer,
                                ViewerCore.getRenderer(viewer).getPitch() - ViewerCore.getKeyStepY(viewer));
                    } else {
                        ViewerCore.setPitch(viewer,
                                ViewerCore.getRenderer(viewer).getPitch() + ViewerCore.getKeyStepY(viewer));
                    }
                    break;
                case KeyEvent.VK_RIGHT:
                    ViewerCore.setYaw(viewer,
                            ViewerCore.getRenderer(viewer).getYaw() + ViewerCore.getKeyStepX(viewer));
                    break;
                case KeyEvent.VK_DOWN:
                    if (ViewerCore.getTiltMode(viewer) == 1) {
                        ViewerCore.setPitch(viewer,
                                ViewerCore.getRenderer(viewer).getPitch() + ViewerCore.getKeyStepY(viewer));
                    } else {
                        ViewerCore.setPitch(viewer,
                                ViewerCore.getRenderer(viewer).getPitch() - ViewerCore.getKeyStepY(viewer));
                    }
                    break;
                // Shift and 'a' both narrow the field of view. Ctrl and 'z' both widen it by the
                // same step.
                case KeyEvent.VK_SHIFT:
                case KeyEvent.VK_A:
                    ViewerCore.setFov(viewer,
                            ViewerCore.getRenderer(viewer).getFov() - ViewerCore.getKeyStepZoom(viewer));
                    break;
                case KeyEvent.VK_CONTROL:
                case KeyEvent.VK_Z:
                    ViewerCore.setFov(viewer,
                            ViewerCore.getRenderer(viewer).getFov() + ViewerCore.getKeyStepZoom(viewer));
                    break;
                case KeyEvent.VK_PAGE_UP:
                    ViewerCore.getViewer(viewer).previousScene();
                    break;
                case KeyEvent.VK_PAGE_DOWN:
                    ViewerCore.getViewer(viewer).nextScene();
                    break;
                default:
                    break;
            }
        }
    }
}

package com.ixnelix.viewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Maps keyboard key codes to panoramic view navigation actions (arrow
 * keys pan the view, Page Up / Page Down switch scenes, etc.).
 */
final class KeyNavigationListener extends KeyAdapter {

    private final PanoramaController viewer;

    KeyNavigationListener(PanoramaController viewer) {
        this.viewer = viewer;
    }

    public void keyPressed(KeyEvent e) {
        // Only when key navigation is enabled and the view state is active
        if (PanoramaController.isKeyNavigationEnabled(viewer) && PanoramaController.getState(viewer).active) {
            // Key codes are the AWT KeyEvent.VK_* values, e.g. 37 is VK_LEFT and 65 is VK_A. Each
            // press moves by exactly one step, and the raw result is passed on without clamping
            // here.
            switch (e.getKeyCode()) {
                case 37: // LEFT
                    // For example, pan 10 with step 5 becomes 5. RIGHT adds the same step.
                    PanoramaController.setPan(viewer,
                            PanoramaController.getView(viewer).getPan() - PanoramaController.getPanStep(viewer));
                    break;
                case 38: // UP
                    // Tilt mode 1 reverses the vertical keys: UP subtracts the step and DOWN adds
                    // it. Any other mode does the opposite.
                    if (PanoramaController.getTiltMode(viewer) == 1) {
                        PanoramaController.setTilt(viewer,
                                PanoramaController.getView(viewer).getTilt() - PanoramaController.getTiltStep(viewer));
                    } else {
                        PanoramaController.setTilt(viewer,
                                PanoramaController.getView(viewer).getTilt() + PanoramaController.getTiltStep(viewer));
                    }
                    break;
                case 39: // RIGHT
                    PanoramaController.setPan(viewer,
                            PanoramaController.getView(viewer).getPan() + PanoramaController.getPanStep(viewer));
                    break;
                case 40: // DOWN
                    if (PanoramaController.getTiltMode(viewer) == 1) {
                        PanoramaController.setTilt(viewer,
                                PanoramaController.getView(viewer).getTilt() + PanoramaController.getTiltStep(viewer));
                    } else {
                        PanoramaController.setTilt(viewer,
                                PanoramaController.getView(viewer).getTilt() - PanoramaController.getTiltStep(viewer));
                    }
                    break;
                // Shift and 'a' both narrow the field of view. Ctrl and 'z' both widen it by the
                // same step.
                case 16: // SHIFT
                case 65: // 'a'
                    PanoramaController.setFov(viewer,
                            PanoramaController.getView(viewer).getFov() - PanoramaController.getFovStep(viewer));
                    break;
                case 17: // CTRL
                case 90: // 'z'
                    PanoramaController.setFov(viewer,
                            PanoramaController.getView(viewer).getFov() + PanoramaController.getFovStep(viewer));
                    break;
                case 33: // PAGE_UP
                    PanoramaController.getViewer(viewer).previousScene();
                    break;
                case 34: // PAGE_DOWN
                    PanoramaController.getViewer(viewer).nextScene();
                    break;
                default:
                    break;
            }
        }
    }
}

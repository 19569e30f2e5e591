package com.ixnelix.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Toggles the overlay panel's visibility on mouse release.
 */
final class VisibilityToggleListener extends MouseAdapter {

    private final OverlayPanel overlay;

    VisibilityToggleListener(OverlayPanel overlay) {
        this.overlay = overlay;
    }

    public void mouseReleased(MouseEvent e) {
        // Each release flips the panel's current visibility, so two releases restore the original
        // state.
        overlay.setPanelVisible(!overlay.panel.isVisible());
    }
}

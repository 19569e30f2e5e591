package com.ixnelix.viewer;

import com.ixnelix.tw.Control;
import com.ixnelix.tw.ImageUtils;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles focus management and popup context menu for the panoramic view.
 * mousePressed: requests focus and hides the overlay panel when pressed outside it.
 * mouseReleased: shows the popup menu unless released inside an info overlay.
 */
final class FocusAndPopupListener extends MouseAdapter {

    private final Control viewPanel;

    FocusAndPopupListener(Control viewPanel) {
        this.viewPanel = viewPanel;
    }

    public void mousePressed(MouseEvent e) {
        // Focus is requested on every press, before the optional press handler runs.
        viewPanel.requestFocus();
        if (Control.getWatcher(viewPanel) != null) {
            Control.getWatcher(viewPanel).hide(viewPanel);
        }
        // The walk starts at the view panel's parent. It ends either on the navigator, on the
        // overlay itself, or at null. Any press outside both hides the overlay.
        if (ImageUtils.viewer != null && ImageUtils.viewer.getDropDown() != null) {
            // Walk up component hierarchy to find navigator or overlay
            Component ancestor = viewPanel.getParent();
            while (ancestor != null) {
                if (ancestor == ImageUtils.viewer.getDropDown().getPopup() ||
                        ancestor == ImageUtils.viewer.getDropDown()) {
                    break;
                }
                ancestor = ancestor.getParent();
            }

            // If not found, hide the overlay panel
            if (ancestor != ImageUtils.viewer.getDropDown().getPopup() &&
                    ancestor != ImageUtils.viewer.getDropDown()) {
                ImageUtils.viewer.getDropDown().setPanelVisible(false);
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
        // Show popup on popup trigger or right-button mask
        if ((e.isPopupTrigger() || (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
                && ImageUtils.viewer != null) {
            Component ancestor = viewPanel.getParent();
            while (ancestor != null) {
                if (ancestor == ImageUtils.viewer.getHeader() ||
                        ancestor == ImageUtils.viewer.getFooter()) {
                    // Released inside one of the overlays, skip
                    break;
                }
                ancestor = ancestor.getParent();
            }

            // Null means no ancestor was either overlay. The menu then opens at the event
            // coordinates relative to the view panel.
            if (ancestor == null) {
                ImageUtils.viewer.showPopup(viewPanel, e.getX(), e.getY());
            }
        }
    }
}

/*
 * Relays viewport resizes to the panel as a partial layout, which repositions the content without
 * reconsidering which scroll bars show.
 */
package com.ixnelix.tw;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter {
    final Panel panel;

    ResizeListener(Panel panel) {
        this.panel = panel;
    }

    public void componentResized(ComponentEvent ce) {
        panel.updateLayout(false);
    }
}

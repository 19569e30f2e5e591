/*
 * Relays each resize of the listened component to the owning Panel, asking it to recompute its
 * layout.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Panel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PanoResizeAdapter extends ComponentAdapter
{
    final Panel owner;

    PanoResizeAdapter(final Panel owner) {
        this.owner = owner;
    }
    
    /**
     * This always passes false to updateLayout, and Panel decides what that flag selects.
     */
    public void componentResized(final ComponentEvent event) {
        this.owner.updateLayout(false);
    }
}

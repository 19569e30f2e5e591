package com.ixnelix.viewer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PanoResizeAdapter extends ComponentAdapter
{
    final DrawPanel owner;

    PanoResizeAdapter(final DrawPanel owner) {
        this.owner = owner;
    }
    
    public void componentResized(final ComponentEvent event) {
        // Re-lays out the owner on every resize, always passing false.
        this.owner.relayout(false);
    }
}

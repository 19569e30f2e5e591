package com.ixnelix.tw;

import com.ixnelix.tw.render2.PanoramaRenderer;

/**
 * Map panel: draws the map image with the markers through its painter and turns the panorama
 * view toward the point that is clicked or dragged over.
 */
public class PanoViewer extends Control {

    /**
     * The viewer whose panorama view is turned
     */
    protected TWViewer viewer = null;

    /**
     * The map painter, also used by the mouse listeners
     */
    public PanoramaRenderer mapPainter = null;

    /**
     * Create a map panel for the viewer.
     *
     * @param viewer The viewer
     */
    public PanoViewer(TWViewer viewer) {
        super();
        this.viewer = viewer;
        this.mapPainter = new PanoramaRenderer(this);
        this.setPainter(this.mapPainter);
        this.addMouseListener(new ClickForwarder(this));
        this.addMouseMotionListener(new DragPanListener(this));
    }

    /**
     * Returns the viewer that takes the view clicked on the map
     *
     * @return The viewer
     */
    public TWViewer getController() {
        return this.viewer;
    }
}

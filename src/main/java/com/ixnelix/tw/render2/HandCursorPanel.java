package com.ixnelix.tw.render2;

import com.ixnelix.tw.ItemView;

import java.awt.Cursor;
import java.awt.Graphics;

/**
 * Non-wrapping panel for an ItemView with a hand cursor. It paints an image only when one is
 * current.
 */
public class HandCursorPanel extends WrapTextPanel {
    /**
     * Default size
     */
    protected static final int DEFAULT_SIZE = 15;

    /**
     * The itemview host of HandCursorPanel
     */
    protected ItemView host = null;

    /**
     * Construct a hand cursor panel for specified itemview
     *
     * @param view specified itemview
     */
    public HandCursorPanel(ItemView view) {
        // Construct super view
        super(view, false);
        // Initialize
        this.host = view;
        // Constraint
        host.setFocusAllowed(false);
        // Set hand cursor
        host.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

    }

    /**
     * Paint image
     *
     * @param g Graphics 2D
     */
    @Override
    public void paintImage(Graphics g) {
        // Check current image
        if (this.currentImage == null)
            return;
        // Paint image
        super.paintImage(g);

    }

    /*
     * Destroy resource.
     */
    @Override
    public void destroyResource() {
        // Destroy super resource
        super.destroyResource();
        // Runs after the superclass cleanup and drops this panel's own reference to the view.
        this.host = null;
    }
}

package com.ixnelix.tw.render2;

import com.ixnelix.tw.ViewHost;

import java.awt.Cursor;
import java.awt.Graphics;

/**
 * Indicator without wrapping. When it has no current image, it draws its own centred ring, and the
 * disc inside it while on.
 */
public class RadioIndicatorPanel  extends WrapTextPanel {
    /**
     * Indicator on
     */
    public static final int STATE_ON = 1;
    /**
     * Indicator off
     */
    public static final int STATE_OFF = 2;
    /**
     * Outer diameter in pixels
     */
    protected static final int OUTER_DIAMETER = 20;
    /**
     * Inner diameter in pixels
     */
    protected static final int INNER_DIAMETER = 14;
    /**
     * Indicator mode
     */
    protected int mode = STATE_OFF;

    /**
     * Construct an indicator panel
     *
     * @param host Target view
     */
    public RadioIndicatorPanel(ViewHost host) {
        // Construct super view
        super(host, false);
        // Set not focusable
        host.setFocusAllowed(false);
        // Set hand cursor
        host.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Set current mode
     *
     * @param mode New current mode
     */
    public void setMode(int mode) {
        // Values other than STATE_ON and STATE_OFF are ignored.
        switch (mode) {
            case STATE_ON:
            case STATE_OFF: {
                this.mode = mode;
                break;
            }
        }
    }

    /**
     * Returns current mode
     *
     * @return Current mode
     */
    public int getMode() {
        return this.mode;
    }

    /**
     * Paint image
     *
     * @param g Graphics 2D
     */
    @Override
    public void paintImage(Graphics g) {
        if (this.currentImage == null) {
            // Draw radio ring
            g.setColor(this.component.getForeground());
            // Example: a 40x30 host gets the 14-pixel disc at (13, 8) (only when on) and the
            // 20-pixel ring at (10, 5).
            if (this.mode == STATE_ON)
                g.fillOval((this.component.getBounds().width - INNER_DIAMETER) / 2, (this.component.getBounds().height - INNER_DIAMETER) / 2, INNER_DIAMETER, INNER_DIAMETER);

            g.drawOval((this.component.getBounds().width - OUTER_DIAMETER) / 2, (this.component.getBounds().height - OUTER_DIAMETER) / 2, OUTER_DIAMETER, OUTER_DIAMETER);

        }else{
            super.paintImage(g);
        }
    }

    /**
     * Paint background
     *
     * @param g Graphics 2D
     */
    @Override
    public void paintBackground(Graphics g) {

        // Check mode
        switch (this.mode) {
            // When on, the background is painted only while the host is hit. In every other mode
            // it is always painted.
            case STATE_ON: {
                // Check hit flag
                if (this.component.getLabel().isHovered()) {
                    // Paint background
                    super.paintBackground(g);
                }
                break;
            }
            default: {
                // Paint background
                super.paintBackground(g);
                break;
            }
        }
    }
}

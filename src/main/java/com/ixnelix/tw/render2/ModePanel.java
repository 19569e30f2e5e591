package com.ixnelix.tw.render2;

import com.ixnelix.tw.ViewHost;

/**
 * Sets lineMode from its mode after the superclass has updated colours, so its choice overrides
 * any value set there.
 */
public class ModePanel extends WrapTextPanel {
    /**
     * Underlined while the pointer is over the host
     */
    public static final int UNDERLINE_ON_HOVER = 1;
    /**
     * Always underlined
     */
    public static final int UNDERLINE_ALWAYS = 2;
    /**
     * Never underlined
     */
    public static final int UNDERLINE_NEVER = 3;
    /**
     * Underline mode
     */
    protected int mode = UNDERLINE_ON_HOVER;

    /**
     * Construct decorator for specified component
     *
     * @param component Target view
     */
    public ModePanel(ViewHost component) {
        super(component, false);
    }

    /**
     * Set current mode
     *
     * @param mode New current mode
     */
    public void setMode(int mode) {
        // Values other than the three underline constants are ignored.
        switch (mode) {
            case UNDERLINE_ON_HOVER:
            case UNDERLINE_ALWAYS:
            case UNDERLINE_NEVER: {
                this.mode = mode;
                break;
            }
        }
    }

    /**
     * Update colors
     *
     */
    @Override
    protected void updateColors() {
        // Call super updateColors()
        super.updateColors();
        // Check mode
        switch (this.mode) {
            // UNDERLINE_ON_HOVER switches between 22 while hit and 21 otherwise. UNDERLINE_ALWAYS
            // and UNDERLINE_NEVER fix 22 and 21.
            case UNDERLINE_ON_HOVER: {
                // Check hit state
                if (this.component.getLabel().isHovered()) {
                    this.lineMode = 22;
                } else {
                    this.lineMode = 21;
                }
                break;
            }
            case UNDERLINE_ALWAYS: {
                this.lineMode = 22;
                break;
            }
            case UNDERLINE_NEVER: {
                this.lineMode = 21;
                break;
            }
        }
    }
}

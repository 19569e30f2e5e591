package com.ixnelix.tw.render2;

import com.ixnelix.tw.ViewHost;

/**
 * Sets lineMode from its mode after the superclass has updated colours, so its choice overrides
 * any value set there.
 */
public class ModePanel extends WrapTextPanel {
    /**
     * Mode one, line mode follows the hit state
     */
    public static final int MODE_ONE = 1;
    /**
     * Mode two
     */
    public static final int MODE_TWO = 2;
    /**
     * Mode three
     */
    public static final int MODE_THREE = 3;
    /**
     * Indicator mode
     */
    protected int mode = MODE_ONE;

    /**
     * Construct decorator for specified component
     *
     * @param component Targe view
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
        // Values other than the three mode constants are ignored.
        switch (mode) {
            case MODE_ONE:
            case MODE_TWO:
            case MODE_THREE: {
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
            // Mode one switches between 22 while hit and 21 otherwise. Modes two and three fix 22
            // and 21.
            case MODE_ONE: {
                // Check hit state
                if (this.component.getLabel().isPressed()) {
                    this.lineMode = 22;
                } else {
                    this.lineMode = 21;
                }
                break;
            }
            case MODE_TWO: {
                this.lineMode = 22;
                break;
            }
            case MODE_THREE: {
                this.lineMode = 21;
                break;
            }
        }
    }
}

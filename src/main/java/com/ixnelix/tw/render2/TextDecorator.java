package com.ixnelix.tw.render2;

import com.ixnelix.tw.ViewHost;

import java.awt.Color;

/**
 * Link button painter: text only, underlined by its style, with its own text colours for the
 * hover and the pressed state.
 */
public class TextDecorator extends ModePanel {
    /**
     * Construct decorator for specified component
     *
     * @param component Target view
     */
    public TextDecorator(ViewHost component) {
        super(component);
    }

    /**
     * Set underline style: 1 while hit, 2 always, 3 never
     *
     * @param style New underline style
     */
    public void setStyle(int style) {
        setMode(style);
    }

    /**
     * Set text color of the pressed state
     *
     * @param color Text color
     */
    public void setHighlightColor(Color color) {
        setFaceColor(color);
    }

    /**
     * Set text color of the hover state
     *
     * @param color Text color
     */
    public void setShadowColor(Color color) {
        setLightColor(color);
    }
}

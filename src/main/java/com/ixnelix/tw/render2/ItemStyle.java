package com.ixnelix.tw.render2;

import com.ixnelix.tw.ViewHost;

import java.awt.Color;

/**
 * Painter of a thumbnail item: its image and a frame whose colour follows the item state.
 */
public class ItemStyle extends BorderPanel {
    /**
     * Construct decorator for specified component
     *
     * @param component Target view
     */
    public ItemStyle(ViewHost component) {
        super(component);
    }

    /**
     * Set frame color of the selected item
     *
     * @param color Frame color
     */
    public void setPrimaryColor(Color color) {
        setSelectedColor(color);
    }

    /**
     * Set frame color of the pressed item
     *
     * @param color Frame color
     */
    public void setSecondaryColor(Color color) {
        setPressedColor(color);
    }

    /**
     * Set frame color of the item under the mouse
     *
     * @param color Frame color
     */
    public void setTertiaryColor(Color color) {
        setHoverColor(color);
    }
}

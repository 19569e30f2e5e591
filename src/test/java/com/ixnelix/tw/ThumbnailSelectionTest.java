/*
 * Tests that a ThumbnailGrid keeps a single item selected as its Selection items are clicked, and
 * that an ItemSelectionModel with no items ignores a selection request. The click helper lays each
 * item out and then sends a press and a release to its first child, so selection goes through the
 * item's own mouse handling.
 */
package com.ixnelix.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnelix.viewer.ThumbnailGrid;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ThumbnailSelectionTest {

    /**
     * Lays the item out first because it is never shown in a window, then presses and releases at
     * 10,10, inside the 20 x 20 image.
     */
    private static void click(Selection item) {
        item.doLayout();
        Component image = item.getComponent(0);
        image.dispatchEvent(new MouseEvent(image, MouseEvent.MOUSE_PRESSED, 0L, 0, 10, 10, 1, false));
        image.dispatchEvent(new MouseEvent(image, MouseEvent.MOUSE_RELEASED, 0L, 0, 10, 10, 1, false));
    }

    @Test
    public void thumbnailGroupKeepsOneItemSelected() {
        ThumbnailGrid grid = new ThumbnailGrid();
        Selection first = new Selection(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "first");
        Selection second = new Selection(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "second");
        grid.addItem(first);
        grid.addItem(second);

        click(first);
        assertTrue(first.getLabel().isSelected());
        // The selected index is the item's position in add order, so the first item added is 0.
        assertEquals(0, grid.getSelectedIndex());

        click(second);
        assertTrue(second.getLabel().isSelected());
        assertFalse(first.getLabel().isSelected());
        assertEquals(1, grid.getSelectedIndex());
    }

    @Test
    public void selectionModelWithNoItemsSelectsNothing() {
        ItemSelectionModel model = new ItemSelectionModel();
        assertEquals(-1, model.getSelectedIndex());
        // Index 0 is out of range for a model without items, so the selection stays at -1.
        model.selectIndex(0);
        assertEquals(-1, model.getSelectedIndex());
    }
}

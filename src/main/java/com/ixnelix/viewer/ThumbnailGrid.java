/*
 * Positions Selection items that all share itemSize, either in one row or wrapped into as many
 * columns as preferredSize.width allows. Selection goes through an ItemSelectionModel. addItem
 * applies the current style fields to each new item. Each style setter replaces its field and
 * pushes the value to every existing item, returning early when nothing changes. doLayout picks
 * the arrangement from layoutMode and writes the size it needs back into preferredSize.
 */
package com.ixnelix.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ItemListener;

import com.ixnelix.tw.Control;
import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ItemSelectionModel;
import com.ixnelix.tw.Selection;
import com.ixnelix.tw.render2.ItemStyle;

public class ThumbnailGrid extends Control {

    private static final int paddingX = 10;
    private static final int paddingY = 10;
    /**
     * Only HORIZONTAL or VERTICAL is ever stored; setLayoutMode ignores other values when the flag
     * is false.
     */
    protected int layoutMode = LayoutConstants.HORIZONTAL;
    protected boolean highlighted = false;
    protected Color borderColor = Color.black;
    protected Color primaryColor = new Color(0, 0, 255);
    protected Color secondaryColor = new Color(255, 0, 0);
    protected Color tertiaryColor = new Color(255, 0, 0);
    /**
     * Both layouts space items by this single size, so every item is assumed to have it.
     */
    protected Dimension itemSize = new Dimension(80, 50);
    /**
     * Keeps items in the order they were added, and the layouts and selection calls index into
     * that order.
     */
    protected ItemSelectionModel items = new ItemSelectionModel();

    public ThumbnailGrid() {
        this.setLayout(null);
        // Starts at 0x0, so layoutSingleRow's comparison against preferredSize leaves the computed
        // size unchanged until a caller sets a larger one.
        preferredSize = new Dimension(0, 0);
    }

    // HORIZONTAL lays the items out in a single row, VERTICAL wraps them into rows
    public void setLayoutMode(int mode) {
        boolean suppressException = Globals.enabled;
        if (!suppressException) {
            if (mode != LayoutConstants.HORIZONTAL && mode != LayoutConstants.VERTICAL) {
                return;
            }
            if (layoutMode == mode) {
                return;
            }
        } else if (mode == LayoutConstants.HORIZONTAL) {
            return;
        }

        layoutMode = mode;
    }

    public void addItem(Image image, String caption) {
        addItem(new Selection(image, caption));
    }

    /**
     * Applies the current highlight, colours and itemSize before storing the item and adding it as
     * a child. Its painter must be an ItemStyle or the casts throw ClassCastException. The item
     * gets no position until the next doLayout.
     */
    public void addItem(Selection item) {
        item.setHighlighted(highlighted);
        item.setBorderColor(borderColor);
        ((ItemStyle) item.getPainter()).setTertiaryColor(tertiaryColor);
        ((ItemStyle) item.getPainter()).setSecondaryColor(secondaryColor);
        ((ItemStyle) item.getPainter()).setPrimaryColor(primaryColor);
        item.setSize(itemSize);
        items.addItem(item);
        this.add(item);
    }

    /**
     * With Globals.enabled false, VERTICAL wraps, HORIZONTAL uses a single row, and any other mode
     * leaves positions untouched.
     */
    public void doLayout() {
        boolean suppressException = Globals.enabled;
        ThumbnailGrid comp = this;
        if (!suppressException) {
            switch (layoutMode) {
                case LayoutConstants.VERTICAL:
                    layoutWrapped();
                    return;
                case LayoutConstants.HORIZONTAL:
                    comp = this;
                    break;
                default:
                    return;
            }
        }

        comp.layoutSingleRow();
        if (!suppressException) {
            return;
        }
        layoutWrapped();
    }

    /**
     * Needed width is padding plus (itemSize.width + padding) per item; for example, 3 items 80
     * wide need (80+10)*3+10 = 280. Width and height are raised to preferredSize when that is
     * larger, then written back. Items are centred vertically, so a 70-high grid with 50-high
     * items puts them at y (70-50)/2 = 10, and a grid shorter than an item gives a negative top.
     */
    private void layoutSingleRow() {
        boolean suppressException = Globals.enabled;

        int totalWidth = (itemSize.width + paddingX) * items.getItemCount() + paddingX;
        int totalHeight = itemSize.height;
        int sx = totalWidth;
        int sy = totalHeight;
        int kx = preferredSize.width;
        if (!suppressException) {
            if (sx < kx) {
                totalWidth = preferredSize.width;
            }
            sy = totalHeight;
            kx = preferredSize.height;
        }

        if (!suppressException) {
            if (sy < kx) {
                totalHeight = preferredSize.height;
            }
            sx = getBounds().height - itemSize.height;
            kx = 2;
        }

        int top = sx / kx;
        preferredSize.setSize(totalWidth, totalHeight);

        boolean first = suppressException;
        for (int i = 0; first || i < items.getItemCount(); i++) {
            // Item i starts at paddingX + 90*i with the default 80-wide items, leaving one
            // paddingX between neighbours.
            int x = paddingX + (paddingX + itemSize.width) * i;
            Selection item = items.getItem(i);
            item.setLocation(x, top);
            first = false;
        }
    }

    /**
     * Counts the most columns whose items and paddings fit preferredSize.width, then shares the
     * leftover width as equal gaps at both edges and between items. Example: width 300 with items
     * 80 wide: 3 columns need 280 and 4 need 370, so columns = 3 and gap = (300-240)/4 = 15. The
     * gap uses integer division, so it is whole pixels although it is stored as a double.
     */
    private void layoutWrapped() {
        boolean suppressException = Globals.enabled;

        int columns = preferredSize.width;

        if (!suppressException) {

            // Widening to itemSize.width + 20 (two paddings) guarantees the loop accepts one
            // column. columns is therefore at least 1 after the decrement, and the division by
            // columns cannot be by zero.
            if (preferredSize.width < itemSize.width + 20) {
                preferredSize.width = itemSize.width + 20;
            }

            columns = 1;
        } else {
            columns++;
        }

        // count how many columns fit, then step back to the last one that does
        while ((paddingX + itemSize.width) * columns + paddingX <= preferredSize.width) {
            columns++;
        }

        columns--;
        double gap = (preferredSize.width - columns * itemSize.width) / (columns + 1);
        // Leftover items form one extra short row that is counted into the height. Example: 7
        // items in 3 columns give 2 full rows and 1 leftover, so height = 10 + 60*3 = 190 with
        // 50-high items.
        int fullRows = items.getItemCount() / columns;
        int remaining = items.getItemCount() - fullRows * columns;

        if (!suppressException && remaining > 0) {
            preferredSize.height = paddingY + (paddingY + itemSize.height) * (fullRows + 1);
        } else {
            preferredSize.height = paddingY + (paddingY + itemSize.height) * fullRows;
        }

        // Rows start at paddingY and step down by item height plus paddingY, and each row begins
        // again at x = gap.
        int y = paddingY;
        int row = 0;
        double x = gap;

        while (suppressException || row < fullRows) {
            boolean first = suppressException;
            for (int column = 0; first || column < columns; column++) {
                items.getItem(column + row * columns).setLocation((int) x, y);
                x += itemSize.width + gap;
                first = false;
            }

            if (suppressException) {
                while (true) {
                    x = gap;
                    y += itemSize.height + paddingY;
                }
            }

            x = gap;
            y += itemSize.height + paddingY;
            row++;
        }

        if (remaining <= 0) {
            return;
        }

        // Leftover items go on the row below the last full one, starting at x = gap, and row is
        // reused here as the item index.
        for (row = columns * fullRows; row < items.getItemCount(); row++) {
            items.getItem(row).setLocation((int) x, y);
            x += itemSize.width + gap;
        }
    }

    /**
     * An equal size returns early. Otherwise every existing item is resized, but positions wait
     * for the next doLayout, so spacing may be stale until then.
     */
    public void setItemSize(Dimension size) {
        boolean suppressException = Globals.enabled;
        int index = itemSize.equals(size) ? 1 : 0;

        if (!suppressException) {
            if (index != 0) {
                return;
            }

            itemSize = size;
            index = 0;
        }

        boolean first = suppressException;
        while (first || index < items.getItemCount()) {
            items.getItem(index).setSize(size);
            index++;
            first = false;
        }
    }

    /**
     * The colour setters share one pattern: an equal colour returns early, otherwise the field is
     * replaced and every item's ItemStyle painter gets the colour. A null colour throws at the
     * equals call.
     */
    public void setPrimaryColor(Color color) {
        boolean suppressException = Globals.enabled;
        int index = color.equals(primaryColor) ? 1 : 0;

        if (!suppressException) {
            if (index != 0) {
                return;
            }

            primaryColor = color;
            index = 0;
        }

        boolean first = suppressException;
        while (first || index < items.getItemCount()) {
            ((ItemStyle) items.getItem(index).getPainter()).setPrimaryColor(color);
            index++;
            first = false;
        }
    }

    public void setSecondaryColor(Color color) {
        boolean suppressException = Globals.enabled;
        int index = color.equals(secondaryColor) ? 1 : 0;

        if (!suppressException) {
            if (index != 0) {
                return;
            }

            secondaryColor = color;
            index = 0;
        }

        boolean first = suppressException;
        while (first || index < items.getItemCount()) {
            ((ItemStyle) items.getItem(index).getPainter()).setSecondaryColor(color);
            index++;
            first = false;
        }
    }

    public void setTertiaryColor(Color color) {
        boolean suppressException = Globals.enabled;
        int index = color.equals(tertiaryColor) ? 1 : 0;

        if (!suppressException) {
            if (index != 0) {
                return;
            }

            tertiaryColor = color;
            index = 0;
        }

        boolean first = suppressException;
        while (first || index < items.getItemCount()) {
            ((ItemStyle) items.getItem(index).getPainter()).setTertiaryColor(color);
            index++;
            first = false;
        }
    }

    /**
     * The old and new values are compared as 0 or 1; only a change updates the field and every
     * item.
     */
    public void setHighlighted(boolean value) {
        boolean suppressException = Globals.enabled;
        int index = highlighted ? 1 : 0;

        if (!suppressException) {
            if (index == (value ? 1 : 0)) {
                return;
            }

            highlighted = value;
            index = 0;
        }

        boolean first = suppressException;
        while (first || index < items.getItemCount()) {
            items.getItem(index).setHighlighted(value);
            index++;
            first = false;
        }
    }

    public void setBorderColor(Color color) {
        boolean suppressException = Globals.enabled;
        int index = color.equals(borderColor) ? 1 : 0;

        if (!suppressException) {
            if (index != 0) {
                return;
            }

            borderColor = color;
            index = 0;
        }

        boolean first = suppressException;
        while (first || index < items.getItemCount()) {
            items.getItem(index).setBorderColor(color);
            index++;
            first = false;
        }
    }

    /**
     * Keeps the caller's Dimension object itself. The layouts later change its fields in place, so
     * the caller sees those changes.
     */
    public void setPreferredSize(Dimension size) {
        preferredSize = size;
    }

    public synchronized void addItemListener(ItemListener listener) {
        items.addItemListener(listener);
    }

    public synchronized void removeItemListener(ItemListener listener) {
        items.removeItemListener(listener);
    }

    public void selectItem(int index) {
        items.selectIndex(index);
    }

    public void deselectItem(int index) {
        items.selectIndexHighlight(index);
    }

    public int getSelectedIndex() {
        return items.getSelectedIndex();
    }

    /**
     * Nulls items after releasing it, so any later layout, setter or selection call fails on the
     * null model.
     */
    public void destroyResource() {
        super.destroyResource();
        items.destroyResource();
        items = null;
    }
}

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
    protected int layoutMode = 42;
    protected boolean highlighted = false;
    protected Color textColor = Color.black;
    protected Color primaryColor = new Color(0, 0, 255);
    protected Color secondaryColor = new Color(255, 0, 0);
    protected Color tertiaryColor = new Color(255, 0, 0);
    protected Dimension itemSize = new Dimension(80, 50);
    protected ItemSelectionModel items = new ItemSelectionModel();

    public ThumbnailGrid() {
        this.setLayout(null);
        preferredSize = new Dimension(0, 0);
    }

    // 42 lays the items out in a single row, 41 wraps them into rows
    public void setLayoutMode(int mode) {
        boolean suppressException = Globals.enabled;
        if (!suppressException) {
            if (mode != 42 && mode != 41) {
                return;
            }
            if (layoutMode == mode) {
                return;
            }
        } else if (mode == 42) {
            return;
        }

        layoutMode = mode;
    }

    public void addItem(Image image, String caption) {
        addItem(new Selection(image, caption));
    }

    public void addItem(Selection item) {
        item.setHighlighted(highlighted);
        item.setBorderColor(textColor);
        ((ItemStyle) item.getPainter()).setTertiaryColor(tertiaryColor);
        ((ItemStyle) item.getPainter()).setSecondaryColor(secondaryColor);
        ((ItemStyle) item.getPainter()).setPrimaryColor(primaryColor);
        item.setSize(itemSize);
        items.addItem(item);
        this.add(item);
    }

    public void doLayout() {
        boolean suppressException = Globals.enabled;
        ThumbnailGrid comp = this;
        if (!suppressException) {
            switch (layoutMode) {
                case 41:
                    layoutWrapped();
                    return;
                case 42:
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

    private void layoutSingleRow() {
        boolean suppressException = Globals.enabled;

        int tw = (itemSize.width + 10) * items.getItemCount() + 10;
        int th = itemSize.height;
        int sx = tw;
        int sy = th;
        int kx = preferredSize.width;
        if (!suppressException) {
            if (sx < kx) {
                tw = preferredSize.width;
            }
            sy = th;
            kx = preferredSize.height;
        }

        if (!suppressException) {
            if (sy < kx) {
                th = preferredSize.height;
            }
            sx = getBounds().height - itemSize.height;
            kx = 2;
        }

        int dy = sx / kx;
        preferredSize.setSize(tw, th);

        boolean first = suppressException;
        for (int i = 0; first || i < items.getItemCount(); i++) {
            int x = 10 + (10 + itemSize.width) * i;
            Selection item = items.getItem(i);
            item.setLocation(x, dy);
            first = false;
        }
    }

    private void layoutWrapped() {
        boolean suppressException = Globals.enabled;

        int sx = preferredSize.width;

        if (!suppressException) {

            if (preferredSize.width < itemSize.width + 20) {
                preferredSize.width = itemSize.width + 20;
            }

            sx = 1;
        } else {
            sx++;
        }

        // count how many columns fit, then step back to the last one that does
        while ((10 + itemSize.width) * sx + 10 <= preferredSize.width) {
            sx++;
        }

        sx--;
        double padx = (preferredSize.width - sx * itemSize.width) / (sx + 1);
        int fullRows = items.getItemCount() / sx;
        int remaining = items.getItemCount() - fullRows * sx;

        if (!suppressException && remaining > 0) {
            preferredSize.height = 10 + (10 + itemSize.height) * (fullRows + 1);
        } else {
            preferredSize.height = 10 + (10 + itemSize.height) * fullRows;
        }

        int y = 10;
        int counter = 0;
        double x = padx;

        while (suppressException || counter < fullRows) {
            boolean first = suppressException;
            for (int x2 = 0; first || x2 < sx; x2++) {
                items.getItem(x2 + counter * sx).setLocation((int) x, y);
                x += itemSize.width + padx;
                first = false;
            }

            if (suppressException) {
                while (true) {
                    x = padx;
                    y += itemSize.height + 10;
                }
            }

            x = padx;
            y += itemSize.height + 10;
            counter++;
        }

        if (remaining <= 0) {
            return;
        }

        for (counter = sx * fullRows; counter < items.getItemCount(); counter++) {
            items.getItem(counter).setLocation((int) x, y);
            x += itemSize.width + padx;
        }
    }

    public void setItemSize(Dimension size) {
        boolean suppressException = Globals.enabled;
        int c = itemSize.equals(size) ? 1 : 0;

        if (!suppressException) {
            if (c != 0) {
                return;
            }

            itemSize = size;
            c = 0;
        }

        boolean first = suppressException;
        while (first || c < items.getItemCount()) {
            items.getItem(c).setSize(size);
            c++;
            first = false;
        }
    }

    public void setPrimaryColor(Color c) {
        boolean suppressException = Globals.enabled;
        int i = c.equals(primaryColor) ? 1 : 0;

        if (!suppressException) {
            if (i != 0) {
                return;
            }

            primaryColor = c;
            i = 0;
        }

        boolean first = suppressException;
        while (first || i < items.getItemCount()) {
            ((ItemStyle) items.getItem(i).getPainter()).setPrimaryColor(c);
            i++;
            first = false;
        }
    }

    public void setSecondaryColor(Color c) {
        boolean suppressException = Globals.enabled;
        int i = c.equals(secondaryColor) ? 1 : 0;

        if (!suppressException) {
            if (i != 0) {
                return;
            }

            secondaryColor = c;
            i = 0;
        }

        boolean first = suppressException;
        while (first || i < items.getItemCount()) {
            ((ItemStyle) items.getItem(i).getPainter()).setSecondaryColor(c);
            i++;
            first = false;
        }
    }

    public void setTertiaryColor(Color c) {
        boolean suppressException = Globals.enabled;
        int i = c.equals(tertiaryColor) ? 1 : 0;

        if (!suppressException) {
            if (i != 0) {
                return;
            }

            tertiaryColor = c;
            i = 0;
        }

        boolean first = suppressException;
        while (first || i < items.getItemCount()) {
            ((ItemStyle) items.getItem(i).getPainter()).setTertiaryColor(c);
            i++;
            first = false;
        }
    }

    public void setHighlighted(boolean value) {
        boolean suppressException = Globals.enabled;
        int h = highlighted ? 1 : 0;

        if (!suppressException) {
            if (h == (value ? 1 : 0)) {
                return;
            }

            highlighted = value;
            h = 0;
        }

        boolean first = suppressException;
        while (first || h < items.getItemCount()) {
            items.getItem(h).setHighlighted(value);
            h++;
            first = false;
        }
    }

    public void setBorderColor(Color c) {
        boolean suppressException = Globals.enabled;
        int i = c.equals(textColor) ? 1 : 0;

        if (!suppressException) {
            if (i != 0) {
                return;
            }

            textColor = c;
            i = 0;
        }

        boolean first = suppressException;
        while (first || i < items.getItemCount()) {
            items.getItem(i).setBorderColor(c);
            i++;
            first = false;
        }
    }

    public void setPreferredSize(Dimension d) {
        preferredSize = d;
    }

    public synchronized void addItemListener(ItemListener l) {
        items.addItemListener(l);
    }

    public synchronized void removeItemListener(ItemListener l) {
        items.removeItemListener(l);
    }

    public void selectItem(int i) {
        items.selectIndex(i);
    }

    public void deselectItem(int i) {
        items.selectIndexHighlight(i);
    }

    public int getSelectedIndex() {
        return items.getSelectedIndex();
    }

    public void destroyResource() {
        super.destroyResource();
        items.destroyResource();
        items = null;
    }
}

package com.ixnelix.tw;

import com.ixnelix.tw.render2.ComboPainter;

import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * List box: one text row per item. The mouse or the up and down keys move the marked row; a
 * click or ENTER chooses it and tells the item listeners.
 */
public class ComboBox extends Control implements ItemSelectable {

    private ListSelectionState model = null;

    private Vector itemListeners = new Vector();

    public ComboBox() {
        super();
        this.setFocusAllowed(true);
        this.setPainter(new ComboPainter(this));
        this.model = new ListSelectionState(this);
    }

    public ListSelectionState getModel() {
        return this.model;
    }

    public int getRowHeight() {
        Font font = getFont();
        return getFontMetrics(font != null ? font : ImageUtils.parseFont(null)).getHeight();
    }

    /**
     * Scroll the enclosing panel so that the row shows.
     *
     * @param index Row index
     */
    public void ensureIndexVisible(int index) {
        int rowHeight = getRowHeight();
        Rectangle bounds = getBounds();
        propagateRepaint(new Rectangle(bounds.x, bounds.y + index * rowHeight, bounds.width, rowHeight));
    }

    public void redraw() {
        repaint();
    }

    /**
     * Tell the item listeners that the chosen row changed; the item is the row index.
     */
    public void notifyFocusChanged() {
        ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                Integer.valueOf(this.model.getFocusIndex()), ItemEvent.SELECTED);
        Vector targets = null;
        synchronized (this) {
            targets = (Vector) this.itemListeners.clone();
        }
        for (int i = 0, size = targets.size(); i < size; i++) {
            ((ItemListener) targets.elementAt(i)).itemStateChanged(event);
        }
    }

    public synchronized void addItemListener(ItemListener listener) {
        this.itemListeners.addElement(listener);
    }

    public synchronized void removeItemListener(ItemListener listener) {
        this.itemListeners.removeElement(listener);
    }

    public Object[] getSelectedObjects() {
        int index = this.model.getFocusIndex();
        if (index < 0 || index >= this.model.getItems().size()) {
            return null;
        }
        return new Object[] {this.model.getItems().elementAt(index)};
    }
}

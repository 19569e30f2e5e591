package com.ixnelix.tw.render2;

import com.ixnelix.tw.ComboBox;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.ListSelectionState;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Painter of a combo list: one text row per item, coloured by the text painter for the chosen,
 * hovered and pressed rows.
 */
public class ComboPainter extends ComponentPainter {
    /**
     * The list host
     */
    protected ComboBox list = null;

    /**
     * Row text colours
     */
    protected TextPainter textPainter = new TextPainter();

    /**
     * Construct decorator for specified component
     *
     * @param list The list
     */
    public ComboPainter(ComboBox list) {
        super(list);
        this.list = list;
    }

    /**
     * Set the text colours of the rows
     *
     * @param textPainter Row text colours
     */
    public void setTextPainter(TextPainter textPainter) {
        this.textPainter = textPainter;
    }

    /**
     * Paint the rows
     *
     * @param g Graphics
     */
    @Override
    public void paintChildren(Graphics g) {
        ListSelectionState model = this.list.getModel();
        Vector items = model.getItems();
        int rowHeight = this.list.getRowHeight();
        g.setFont(this.list.getFont());
        FontMetrics fontMetrics = g.getFontMetrics();
        for (int i = 0, count = items.size(); i < count; i++) {
            // Row i spans y i * rowHeight to (i + 1) * rowHeight; its baseline is centred in it.
            this.textPainter.drawText(g, items.elementAt(i), i == model.getFocusIndex(), i == model.getSelectedIndex(),
                    i == model.getLastIndex(), this.margin.left, i * rowHeight, fontMetrics.getHeight(),
                    rowHeight, fontMetrics.getAscent(), 0, fontMetrics.getDescent());
        }
    }

    /**
     * Returns the size of all rows: the widest text and one row height per item
     *
     * @return Preferred size
     */
    @Override
    public Dimension getPreferredSize() {
        Vector items = this.list.getModel().getItems();
        Dimension dimension = new Dimension(0, items.size() * this.list.getRowHeight());
        // Without a Graphics the text is not measured.
        Graphics graphics = this.list.getGraphics();
        if (graphics != null) {
            try {
                FontMetrics fontMetrics = graphics.getFontMetrics(this.list.getFont());
                for (int i = 0, count = items.size(); i < count; i++)
                    ImageUtils.ensureMinimumSize(dimension, fontMetrics.stringWidth(items.elementAt(i).toString()), 0);
            } finally {
                graphics.dispose();
            }
        }
        dimension.width += this.margin.left + this.margin.right;
        return dimension;
    }

}

package com.ixnelix.tw;

import com.ixnelix.tw.render2.Decorator;
import com.ixnelix.viewer.PercentageScrollable;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Scroll bar: a track with a thumb. Its value runs from the minimum to the maximum; moving the
 * thumb, or pressing the track beside it, sets the value and scrolls the model by the same
 * percentage.
 */
public class ScrollBar extends Control {

    public static Dimension barSize = new Dimension(16, 16);

    public int orientation = Codes.VERTICAL;

    public ViewHost thumb = new ViewHost();

    public PercentageScrollable model = null;

    private int minimum = 0;

    private int maximum = 100;

    private double value = 0;

    private Point dragStart = null;

    public ScrollBar() {
        super();
        setLayout(null);
        setPreferredSize(barSize);
        add(thumb);
        addMouseListener(new ScrollArrowListener(this));
        thumb.addMouseListener(new DragStartListener(this));
        thumb.addMouseMotionListener(new ScrollbarDragListener(this));
    }

    /**
     * Set orientation: Codes.VERTICAL or Codes.HORIZONTAL
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        doLayout();
    }

    public void setScrollModel(PercentageScrollable model) {
        this.model = model;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
        doLayout();
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
        doLayout();
    }

    /**
     * Set the value as a percentage of the range.
     */
    public void setPosition(double percent) {
        setValue(minimum + percent * (maximum - minimum) / 100.0);
    }

    /**
     * Set the value, move the thumb and scroll the model.
     */
    public void setValue(double value) {
        setCurrent(this, value);
        if (model != null && maximum > minimum) {
            model.setPercent((this.value - minimum) * 100.0 / (maximum - minimum));
        }
    }

    public void setThumbImage(Image image) {
        ((Decorator) thumb.getPainter()).setImage(image);
    }

    public void setThumbOverImage(Image image) {
        ((Decorator) thumb.getPainter()).setOverImage(image);
    }

    public void setThumbDownImage(Image image) {
        ((Decorator) thumb.getPainter()).setDownImage(image);
    }

    /**
     * Place the thumb on the track at the value.
     */
    public void doLayout() {
        Rectangle bounds = getBounds();
        double ratio = maximum > minimum ? (value - minimum) / (maximum - minimum) : 0;
        if (orientation == Codes.HORIZONTAL) {
            thumb.setBounds((int) (ratio * (bounds.width - barSize.width)), 0, barSize.width, bounds.height);
        } else {
            thumb.setBounds(0, (int) (ratio * (bounds.height - barSize.height)), bounds.width, barSize.height);
        }
    }

    public static double getValue(ScrollBar bar) {
        return bar.value;
    }

    /**
     * Set the value, kept in the range, and move the thumb without scrolling the model.
     */
    public static void setCurrent(ScrollBar bar, double value) {
        bar.value = Math.max(bar.minimum, Math.min(bar.maximum, value));
        bar.doLayout();
    }

    public static int getMin(ScrollBar bar) {
        return bar.minimum;
    }

    public static int getMax(ScrollBar bar) {
        return bar.maximum;
    }

    public static Point getDragStart(ScrollBar bar) {
        return bar.dragStart;
    }

    public static void setDragStart(ScrollBar bar, Point point) {
        bar.dragStart = point;
    }
}

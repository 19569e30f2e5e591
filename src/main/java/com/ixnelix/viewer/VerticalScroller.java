/*
 * Scrolls a ScrollableView's content vertically by a percentage, shifting it up inside the
 * viewport by part of the height overflow. getStepPercent reports half a viewport height as a
 * percentage of that overflow, so callers can step in units that match the visible area.
 */
package com.ixnelix.viewer;

import java.awt.Component;

class VerticalScroller
        implements PercentageScrollable {

    /**
     * View whose content and viewport are read through ScrollableView's static accessors on every
     * call.
     */
    final ScrollableView owner;

    VerticalScroller(ScrollableView view) {
        super();
        owner = view;
    }

    /**
     * 0 puts the content's top edge at the viewport's top edge, and 100 shifts it by the whole
     * overflow; the x position is kept.
     */
    public void setPercent(double percent) {
        Object content = ScrollableView.getContent(owner);
        if (!ActionButton.enabled2) {
            if (content == null) {
                return;
            }
            content = ScrollableView.getContent(owner);
        }
        // Content no taller than the viewport gives an overflow of zero or less, and the guard
        // below then leaves it unmoved.
        int overflow = ((Component) content).getBounds().height - ScrollableView.getViewport(owner).getBounds().height;
        if (overflow > 0)
            ScrollableView.getContent(owner).setLocation(ScrollableView.getContent(owner).getBounds().x, -(int) (((double) overflow * percent) / 100D));
    }

    public double getStepPercent() {
        boolean flag = ActionButton.enabled2;
        Object content = ScrollableView.getContent(owner);
        if (!flag) {
            if (content == null) {
                return 0.0D;
            }
            content = ScrollableView.getContent(owner);
        }
        int overflow = ((Component) content).getBounds().height - ScrollableView.getViewport(owner).getBounds().height;
        int extent = overflow;
        if (!flag) {
            if (extent <= 0) {
                return 0.0D;
            }
            extent = ScrollableView.getViewport(owner).getBounds().height;
        }
        // Example: a viewport 300 tall and an overflow of 500 give 300 / 2 / 500 * 100 = 30
        // percent per step.
        return (double) extent / 2D / (double) overflow * 100D;
    }
}

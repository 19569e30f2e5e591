/*
 * Scrolls a ScrollableView's content sideways by a percentage, shifting it left inside the
 * viewport by part of the width overflow. getStepPercent reports half a viewport width as a
 * percentage of that overflow, so callers can step in units that match the visible area.
 */
package com.ixnelix.viewer;

import java.awt.Component;

class HorizontalScroller
        implements PercentageScrollable {

    /**
     * View whose content and viewport are read through ScrollableView's static accessors on every
     * call.
     */
    final ScrollableView owner;

    HorizontalScroller(ScrollableView view) {
        super();
        owner = view;
    }

    /**
     * 0 puts the content's left edge at the viewport's left edge, and 100 shifts it by the whole
     * overflow; the y position is kept.
     */
    public void setPercent(double percent) {
        Object content = ScrollableView.getContent(owner);
        if (!ActionButton.enabled2) {
            if (content == null) {
                return;
            }
            content = ScrollableView.getContent(owner);
        }
        // Content no wider than the viewport gives an overflow of zero or less, and the guard
        // below then leaves it unmoved.
        int overflow = ((Component) content).getBounds().width - ScrollableView.getViewport(owner).getBounds().width;
        if (overflow > 0)
            ScrollableView.getContent(owner).setLocation(-(int) (((double) overflow * percent) / 100D), ScrollableView.getContent(owner).getBounds().y);
    }

    public double getStepPercent() {
        boolean flag = ActionButton.enabled2;
        Object content = ScrollableView.getContent(owner);
        if (!flag) {
            if (content == null)
                return 0.0D;
            content = ScrollableView.getContent(owner);
        }
        int overflow = ((Component) content).getBounds().width - ScrollableView.getViewport(owner).getBounds().width;
        int extent = overflow;
        if (!flag) {
            if (extent <= 0) {
                return 0.0D;
            }
            extent = ScrollableView.getViewport(owner).getBounds().width;
        }
        // Example: a viewport 200 wide and an overflow of 300 give 200 / 2 / 300 * 100, which is
        // about 33.3 percent per step.
        return (double) extent / 2D / (double) overflow * 100D;
    }
}

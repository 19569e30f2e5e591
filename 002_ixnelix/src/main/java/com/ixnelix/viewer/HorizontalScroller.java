package com.ixnelix.viewer;

import java.awt.Component;

class HorizontalScroller
        implements PercentageScrollable {

    final ScrollPanel owner;

    HorizontalScroller(ScrollPanel scrollpanel) {
        super();
        owner = scrollpanel;
    }

    public void setPercent(double d) {
        Object obj = ScrollPanel.getContent(owner);
        if (!ActionButton.enabled2) {
            if (obj == null) {
                return;
            }
            obj = ScrollPanel.getContent(owner);
        }
        int i = ((Component) obj).getBounds().width - ScrollPanel.getViewport(owner).getBounds().width;
        if (i > 0)
            ScrollPanel.getContent(owner).setLocation(-(int) (((double) i * d) / 100D), ScrollPanel.getContent(owner).getBounds().y);
    }

    public double getPercent() {
        boolean flag = ActionButton.enabled2;
        Object obj = ScrollPanel.getContent(owner);
        if (!flag) {
            if (obj == null)
                return 0.0D;
            obj = ScrollPanel.getContent(owner);
        }
        int i = ((Component) obj).getBounds().width - ScrollPanel.getViewport(owner).getBounds().width;
        int j = i;
        if (!flag) {
            if (j <= 0) {
                return 0.0D;
            }
            j = ScrollPanel.getViewport(owner).getBounds().width;
        }
        return (double) j / 2D / (double) i * 100D;
    }
}

package com.ixnelix.viewer;

import java.awt.Component;

class VerticalScroller
        implements PercentageScrollable {

    final ScrollableView owner;

    VerticalScroller(ScrollableView scrollpanel) {
        super();
        owner = scrollpanel;
    }

    public void setPercent(double d) {
        Object obj = ScrollableView.getContent(owner);
        if (!ActionButton.enabled2) {
            if (obj == null) {
                return;
            }
            obj = ScrollableView.getContent(owner);
        }
        int i = ((Component) obj).getBounds().height - ScrollableView.getViewport(owner).getBounds().height;
        if (i > 0)
            ScrollableView.getContent(owner).setLocation(ScrollableView.getContent(owner).getBounds().x, -(int) (((double) i * d) / 100D));
    }

    public double getPercent() {
        boolean flag = ActionButton.enabled2;
        Object obj = ScrollableView.getContent(owner);
        if (!flag) {
            if (obj == null) {
                return 0.0D;
            }
            obj = ScrollableView.getContent(owner);
        }
        int i = ((Component) obj).getBounds().height - ScrollableView.getViewport(owner).getBounds().height;
        int j = i;
        if (!flag) {
            if (j <= 0) {
                return 0.0D;
            }
            j = ScrollableView.getViewport(owner).getBounds().height;
        }
        return (double) j / 2D / (double) i * 100D;
    }
}

package com.ixnelix.viewer;

import java.awt.Component;

class VerticalScroller
        implements PercentageScrollable {

    final ScrollPanel owner;

    VerticalScroller(ScrollPanel scrollpanel) {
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
        int i = ((Component) obj).getBounds().height - ScrollPanel.getViewport(owner).getBounds().height;
        if (i > 0)
            ScrollPanel.getContent(owner).setLocation(ScrollPanel.getContent(owner).getBounds().x, -(int) (((double) i * d) / 100D));
    }

    public double getPercent() {
        boolean flag = ActionButton.enabled2;
        Object obj = ScrollPanel.getContent(owner);
        if (!flag) {
            if (obj == null) {
                return 0.0D;
            }
            obj = ScrollPanel.getContent(owner);
        }
        int i = ((Component) obj).getBounds().height - ScrollPanel.getViewport(owner).getBounds().height;
        int j = i;
        if (!flag) {
            if (j <= 0) {
                return 0.0D;
            }
            j = ScrollPanel.getViewport(owner).getBounds().height;
        }
        return (double) j / 2D / (double) i * 100D;
    }
}

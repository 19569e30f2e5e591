package com.ixnelix.viewer;

public interface PercentageScrollable {

    void setPercent(double d);

    double getPercent();
}

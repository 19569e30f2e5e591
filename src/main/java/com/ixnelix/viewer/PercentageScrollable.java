/*
 * Contract for content that can be moved to a percentage position and that reports the size of one
 * scroll step as a percentage.
 */
package com.ixnelix.viewer;

public interface PercentageScrollable {

    void setPercent(double percent);

    double getStepPercent();
}

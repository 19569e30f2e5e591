package com.ixnelix.tw;

import com.ixnelix.tw.render2.ProgressBarPainter;

/**
 * Load progress bar: shows how many percent of the tour are loaded.
 */
public class ProgressBar extends Control {

    private int progress = 0;

    public ProgressBar() {
        super();
        setPainter(new ProgressBarPainter(this));
    }

    /**
     * Set the progress and repaint.
     *
     * @param progress Percent loaded, 0 to 100
     */
    public void setProgress(int progress) {
        this.progress = progress;
        repaint();
    }

    public int getProgress() {
        return progress;
    }
}

package com.ixnelix.viewer;

/** Callback used while loading a tour to report progress. */
public interface ProgressListener {

    void onProgress(int percent, String message);

    void onComplete();
}

package com.ixnelix.viewer;

public interface ProgressListener {
    void onProgress(int percent, String msg);
    void onComplete();
}

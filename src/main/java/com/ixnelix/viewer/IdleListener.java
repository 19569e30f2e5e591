package com.ixnelix.viewer;

import com.ixnelix.tw.ResourceLoader;

/** Progress listener that only resets the loader's current index on completion. */
public class IdleListener implements ProgressListener {

    public IdleListener(ResourceLoader loader) {
        this.loader = loader;
    }

    public void onProgress(int progress, String message) {
    }

    public void onComplete() {
        ResourceLoader.setPendingIndex(loader, -1);
    }

    final ResourceLoader loader;
}

package com.ixnelix.viewer;

/** Progress listener that only resets the loader's current index on completion. */
class IdleListener implements ProgressListener {

    IdleListener(ResourceLoader loader) {
        this.loader = loader;
    }

    public void onProgress(int progress, String message) {
    }

    public void onComplete() {
        ResourceLoader.setLoadingIndex(loader, -1);
    }

    final ResourceLoader loader;
}

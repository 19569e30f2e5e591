package com.ixnelix.viewer;

final class ZoomTask implements Runnable {

    final ViewerCore owner;

    ZoomTask(ViewerCore owner, double value) {
        super();
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        ViewerCore.getView(owner).setFov(value);
    }

    private final double value;
}

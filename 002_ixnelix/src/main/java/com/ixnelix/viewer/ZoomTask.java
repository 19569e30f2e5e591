package com.ixnelix.viewer;

final class ZoomTask implements Runnable {

    final ViewerCore owner;

    ZoomTask(ViewerCore owner, double fov) {
        super();
        this.owner = owner;
        this.fov = fov;
    }

    public void run() {
        ViewerCore.getView(owner).setFov(fov);
    }

    private final double fov;
}

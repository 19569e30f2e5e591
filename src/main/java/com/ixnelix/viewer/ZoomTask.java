/*
 * Carries one field-of-view value and sets it on its ViewerCore's renderer each time it runs.
 */
package com.ixnelix.viewer;

final class ZoomTask implements Runnable {

    final ViewerCore owner;

    ZoomTask(ViewerCore owner, double fov) {
        super();
        this.owner = owner;
        this.fov = fov;
    }

    public void run() {
        ViewerCore.getRenderer(owner).setFov(fov);
    }

    private final double fov;
}

/*
 * Carries a yaw, a pitch and a field of view, and applies all three to its ViewerCore's renderer
 * each time it runs.
 */
package com.ixnelix.viewer;

final class ViewPositionTask implements Runnable {

    final ViewerCore owner;

    ViewPositionTask(ViewerCore owner, double yaw, double pitch, double fov) {
        super();
        this.owner = owner;
        this.yaw = yaw;
        this.pitch = pitch;
        this.fov = fov;
    }

    /**
     * Sets the field of view first, then the pitch, then the yaw, fetching the renderer again for
     * each call.
     */
    public void run() {
        ViewerCore.getRenderer(owner).setFov(fov);
        ViewerCore.getRenderer(owner).setPitch(pitch);
        ViewerCore.getRenderer(owner).setYaw(yaw);
    }

    private final double yaw;
    private final double pitch;
    private final double fov;
}

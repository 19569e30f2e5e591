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

    public void run() {
        ViewerCore.getView(owner).setFov(fov);
        ViewerCore.getView(owner).setPitch(pitch);
        ViewerCore.getView(owner).setYaw(yaw);
    }

    private final double yaw;
    private final double pitch;
    private final double fov;
}

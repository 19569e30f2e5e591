/*
 * Carries one yaw value and sets it on its ViewerCore's renderer each time it runs.
 */
package com.ixnelix.viewer;

final class PanTask implements Runnable {

    final ViewerCore owner;

    PanTask(ViewerCore owner, double yaw) {
        super();
        this.owner = owner;
        this.yaw = yaw;
    }

    public void run() {
        ViewerCore.getRenderer(owner).setYaw(yaw);
    }

    private final double yaw;
}

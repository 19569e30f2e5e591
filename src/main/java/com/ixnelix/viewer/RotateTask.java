/*
 * Carries one pitch value and sets it on its ViewerCore's renderer each time it runs.
 */
package com.ixnelix.viewer;

final class RotateTask implements Runnable {

    final ViewerCore owner;

    RotateTask(ViewerCore owner, double pitch) {
        super();
        this.owner = owner;
        this.pitch = pitch;
    }

    public void run() {
        ViewerCore.getRenderer(owner).setPitch(pitch);
    }

    private final double pitch;
}

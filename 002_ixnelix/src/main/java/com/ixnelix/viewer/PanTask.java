package com.ixnelix.viewer;

final class PanTask implements Runnable {

    final ViewerCore owner;

    PanTask(ViewerCore owner, double value) {
        super();
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        ViewerCore.getView(owner).setYaw(value);
    }

    private final double value;
}

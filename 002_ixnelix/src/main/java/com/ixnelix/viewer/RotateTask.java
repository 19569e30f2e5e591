package com.ixnelix.viewer;

final class RotateTask implements Runnable {

    final ViewerCore owner;

    RotateTask(ViewerCore owner, double value) {
        super();
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        ViewerCore.getView(owner).setPitch(value);
    }

    private final double value;
}

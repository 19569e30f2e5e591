package com.ixnelix.viewer;

final class ViewPositionTask implements Runnable {

    final ViewerCore owner;

    ViewPositionTask(ViewerCore owner, double xValue, double yValue, double zoomValue) {
        super();
        this.owner = owner;
        this.xValue = xValue;
        this.yValue = yValue;
        this.zoomValue = zoomValue;
    }

    public void run() {
        ViewerCore.getView(owner).setFov(zoomValue);
        ViewerCore.getView(owner).setPitch(yValue);
        ViewerCore.getView(owner).setYaw(xValue);
    }

    private final double xValue;
    private final double yValue;
    private final double zoomValue;
}

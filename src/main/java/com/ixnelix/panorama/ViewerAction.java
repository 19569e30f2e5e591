/*
 * Set of navigation commands for a panorama viewer. It covers zooming, single-step panning, timed
 * auto-panning, jumping to a view, showing or hiding hotspots, switching scenes, playing paths and
 * controlling sound.
 */
package com.ixnelix.panorama;

public interface ViewerAction {

    public void zoomIn();

    public void zoomOut();

    public void panLeft();

    public void panRight();

    public void panUp();

    public void panDown();

    public void autoPan(double my, double mx, double pressure);

    public void autoPanAtRate(int yRate, int xRate, int interval);

    public void stopAutoPan();

    public void gotoView(double my, double mx, double zAngle);

    public void showHS();

    public void hideHS();

    public void toggleHS();

    public void switchToScene(int sceneIdx);

    /**
     * Switches scene and, unlike the single-argument form, also sets the view from my, mx and
     * zAngle.
     */
    public void switchToScene(int panoIdx, double my, double mx, double zAngle);

    public void playPath(int pathIdx);

    public void playSound(int soundIdx, boolean loop);

    public void stopSound();

}

package com.ixnelix.tw;

/**
 * The three numbers of a view read from one setting: x (yaw), y (pitch) and zoom.
 */
public class ViewAngles {
    public int x;
    public int y;
    public int zoom;

    public ViewAngles(int x, int y, int zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }
}

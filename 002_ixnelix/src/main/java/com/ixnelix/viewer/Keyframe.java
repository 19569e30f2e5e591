package com.ixnelix.viewer;

public class Keyframe {
	public int page;
	public int time;
	public double x;
	public double y;
	public double zoom;
	public int mode;
	public static final int MODE_FORWARD = 1;
	public static final int MODE_BACKWARD = 2;
	public static final int MODE_DIRECT = 3;

	public Keyframe() {
		page = -1;
		time = -1;
		x = 0;
		y = 0;
		zoom = 70D;
		mode = MODE_FORWARD;
	}

	public void copyFrom(Keyframe other) {
		page = other.page;
		time = other.time;
		x = other.x;
		y = other.y;
		zoom = other.zoom;
		mode = other.mode;
	}
}

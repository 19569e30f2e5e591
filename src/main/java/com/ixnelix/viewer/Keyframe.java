/*
 * Mutable camera keyframe made of page, time, yaw, pitch, field of view and a forward, backward or
 * direct mode. Defaults are -1 for page and time, 0 for the angles and 70 for fov, and copyFrom
 * overwrites all six fields.
 */
package com.ixnelix.viewer;

public class Keyframe {
	public int page;
	public int time;
	public double yaw;
	public double pitch;
	public double fov;
	public int mode;
	public static final int MODE_FORWARD = 1;
	public static final int MODE_BACKWARD = 2;
	public static final int MODE_DIRECT = 3;

	public Keyframe() {
		page = -1;
		time = -1;
		yaw = 0;
		pitch = 0;
		fov = 70D;
		mode = MODE_FORWARD;
	}

	public void copyFrom(Keyframe other) {
		page = other.page;
		time = other.time;
		yaw = other.yaw;
		pitch = other.pitch;
		fov = other.fov;
		mode = other.mode;
	}
}

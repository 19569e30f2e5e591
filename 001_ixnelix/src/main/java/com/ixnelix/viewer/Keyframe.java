package com.ixnelix.viewer;

public class Keyframe {

	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;

	public int sourceIndex = -1;
	public int targetIndex = -1;
	public double pan = 0.0;
	public double tilt = 0.0;
	public double fov = 70.0;
	public int transitionType = Keyframe.TYPE_1;

	public void copyFrom(final Keyframe keyframe) {
		this.sourceIndex = keyframe.sourceIndex;
		this.targetIndex = keyframe.targetIndex;
		this.pan = keyframe.pan;
		this.tilt = keyframe.tilt;
		this.fov = keyframe.fov;
		this.transitionType = keyframe.transitionType;
	}
}

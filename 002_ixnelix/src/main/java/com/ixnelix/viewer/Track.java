package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import java.util.Vector;

public class Track {
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_10 = 10;
	public static final int TYPE_11 = 11;
	public static final int TYPE_12 = 12;

	public String label;
	public int trackIndex;
	public boolean looping;
	private Vector keyframes;
	private int duration;
	private long startTime;
	private long pauseStart;
	private boolean paused;
	private Keyframe resultFrame;
	private Keyframe currentFrame;
	private int state;
	private int lastIndex;
	private long lastTime;
	private Keyframe lastFrame;
	private int currentIndex;
	private long currentTime;
	int counter;

	public Track() {
		label = "";
		trackIndex = -1;
		looping = true;
		keyframes = new Vector(5, 5);
		duration = 0;
		startTime = -1L;
		pauseStart = 0L;
		paused = false;
		resultFrame = new Keyframe();
		currentFrame = new Keyframe();
		lastIndex = -1;
		lastTime = -1L;
		lastFrame = null;
		currentIndex = -1;
		currentTime = -1L;
		counter = 0;
	}

	public int getKeyframeCount() {
		return keyframes.size();
	}

	public void addKeyframe(Keyframe keyframe) {
		keyframes.addElement(keyframe);
	}

	public Keyframe selectKeyframe(int index) {
		boolean flag;
		flag = Globals.alternate;
		if (!flag) {
			if (index < 0)
				index = 0;
		}
		if (!flag) {
			if (index >= keyframes.size())
				index = keyframes.size() - 1;
		}
		if (index >= 0) {
			currentIndex = index;
			currentFrame.copyFrom((Keyframe) keyframes.elementAt(index));
			currentTime = currentFrame.time;
			return currentFrame;
		} else {
			currentIndex = -1;
			currentTime = -1L;
			return null;
		}
	}

	public Keyframe fetchKeyframe(int index) {
		lastFrame = selectKeyframe(index);
		commit();
		return lastFrame;
	}

	public void start(long time) {
		boolean flag = Globals.alternate;
		if (!flag) {
			if (time < 0)
				time = System.currentTimeMillis();
		}
		startTime = time;
		pauseStart = 0L;
	}

	public void pause() {
		if (!Globals.alternate) {
			if (paused)
				return;
			paused = true;
		}
		pauseStart = System.currentTimeMillis();
	}

	public void resume() {
		if (!Globals.alternate) {
			if (!paused)
				return;
			paused = false;
		}
		startTime = startTime + (System.currentTimeMillis() - pauseStart);
	}

	public long getStoredTime() {
		return lastTime;
	}

	private void commit() {
		lastTime = currentTime;
		lastIndex = currentIndex;
	}

	public void reset() {
		startTime = -1L;
		pauseStart = 0L;
		paused = false;
		lastTime = -1L;
		currentTime = -1L;
	}

	public void offsetStart(long offset) {
		startTime -= offset;
	}

	public Keyframe sample(long time) {
		int size = keyframes.size();
		if (size == 0) {
			state = 3;
			currentIndex = -1;
			return null;
		}
		time = (paused ? pauseStart : time) - startTime;
		currentTime = time;
		if (time < 0L || startTime < 0L) {
			state = 3;
			currentIndex = -1;
			return null;
		}
		if (time >= ((Keyframe) keyframes.elementAt(size - 1)).time) {
			resultFrame.copyFrom((Keyframe) keyframes.elementAt(size - 1));
			state = 4;
			currentIndex = size - 1;
			return resultFrame;
		}
		int i = 0;
		int k = size - 1;
		if (k == 0) {
			resultFrame.copyFrom((Keyframe) keyframes.elementAt(i));
			state = 4;
			currentIndex = i;
			return resultFrame;
		}
		if (k == 1) {
			Keyframe keyframe = (Keyframe) keyframes.elementAt(i);
			Keyframe keyframe1 = (Keyframe) keyframes.elementAt(k);
			if (keyframe.page == keyframe1.page) {
				float f1 = (float) (time - keyframe.time)
						/ (float) (keyframe1.time - keyframe.time);
				resultFrame.page = keyframe.page;
				resultFrame.time = (int) time;
				resultFrame.x = interpolateValue(keyframe.x, keyframe1.x,
						f1, keyframe.mode);
				resultFrame.y = keyframe.y * (double) (1.0F - f1)
						+ keyframe1.y * (double) f1;
				resultFrame.zoom = keyframe.zoom * (double) (1.0F - f1)
						+ keyframe1.zoom * (double) f1;
				state = 1;
				currentIndex = i;
				return resultFrame;
			}
			if (time == keyframe.time) {
				resultFrame.copyFrom(keyframe);
				state = 1;
				currentIndex = i;
				return resultFrame;
			}
			if (time == keyframe1.time) {
				resultFrame.copyFrom(keyframe1);
				state = 1;
				currentIndex = k;
				return resultFrame;
			} else {
				resultFrame.copyFrom(keyframe1);
				state = 2;
				currentIndex = k;
				return resultFrame;
			}
		}
		// binary search for the pair of keyframes enclosing the time
		int j = (i + k) / 2;
		do {
			if (k - i < 2) {
				Keyframe first = (Keyframe) keyframes.elementAt(i);
				Keyframe second = (Keyframe) keyframes.elementAt(k);
				if (i == k) {
					resultFrame.copyFrom(second);
					state = 1;
					currentIndex = k;
					return resultFrame;
				}
				if (first.page == second.page) {
					float f = (float) (time - first.time)
							/ (float) (second.time - first.time);
					resultFrame.page = first.page;
					resultFrame.time = (int) time;
					resultFrame.x = interpolateValue(first.x,
							second.x, f, first.mode);
					resultFrame.y = first.y * (double) (1.0F - f)
							+ second.y * (double) f;
					resultFrame.zoom = first.zoom * (double) (1.0F - f)
							+ second.zoom * (double) f;
					state = 1;
					currentIndex = i;
					return resultFrame;
				}
				if (time == first.time) {
					resultFrame.copyFrom(first);
					state = 1;
					currentIndex = i;
					return resultFrame;
				}
				if (time == second.time) {
					resultFrame.copyFrom(second);
					state = 1;
					currentIndex = k;
					return resultFrame;
				} else {
					resultFrame.copyFrom(second);
					state = 2;
					currentIndex = k;
					return resultFrame;
				}
			}
			long l1 = ((Keyframe) keyframes.elementAt(j)).time;
			if (time > l1) {
				i = j;
				j = (i + k) / 2;
			} else if (time == l1) {
				i = j;
				k = j;
			} else {
				k = j;
				j = (i + k) / 2;
			}
		} while (true);
	}

	public Keyframe sampleAt(long time) {
		lastFrame = sample(time);
		commit();
		return lastFrame;
	}

	public int getState() {
		return state;
	}

	public double interpolateValue(double from, double to, float fraction,
			int mode) {
		switch (mode) {
		case 1:
			// unless the target already lies ahead, it is moved one full turn forward
			if (!(to < from) && to != from)
				return from * (1.0F - fraction) + to * fraction;
			to += 6.283185307179586;
			return from * (1.0F - fraction) + to * fraction;

		case 2:
			if (to >= from)
				from += 6.283185307179586;
			return from * (1.0F - fraction) + to * fraction;

		default:
			return from * (1.0F - fraction) + to * fraction;
		}
	}

	public int getLastIndex() {
		return lastIndex;
	}

}

/*
 * Plays a camera path: keyframes, which must be in ascending time order, map elapsed time to a
 * scene page and to yaw, pitch and field of view. start sets the time origin, and pause and resume
 * shift it. sample turns a clock time into a frame, interpolating between neighbouring keyframes
 * of the same page and otherwise snapping to one of them. Results come back in two reused Keyframe
 * objects, so a caller must copy any frame it keeps. sampleAt and fetchKeyframe also commit the
 * sampled time and index into lastTime and lastIndex.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import java.util.Vector;

public class Track {
	public static final int STATE_ON_FRAME = 1;
	public static final int STATE_BETWEEN = 2;
	public static final int STATE_IDLE = 3;
	public static final int STATE_FINISHED = 4;
	public static final int PATH_STARTED = 10;
	public static final int PATH_ENDED = 11;
	public static final int PATH_STOPPED = 12;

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
	/**
	 * One of STATE_ON_FRAME to STATE_FINISHED, as left by the last sample.
	 */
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
		// -1 means not started, and sample returns null until start is called.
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

	/**
	 * Unless Globals.alternate is set, the index is clamped to the list, and an empty list clamps
	 * it to -1 and yields null. The keyframe is copied into currentFrame, which the next call
	 * overwrites.
	 */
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

	/**
	 * Unless Globals.alternate is set, a negative time means now.
	 */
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

	/**
	 * Adds the paused span to startTime so that elapsed time stands still: started at 1000, paused
	 * at 5000 and resumed at 7000 gives startTime 3000, so 7000 still reads as 4000 elapsed.
	 */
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

	/**
	 * Moving the start back puts the track further along; an offset of 500 adds 500 ms to every
	 * later sample.
	 */
	public void offsetStart(long offset) {
		startTime -= offset;
	}

	public Keyframe sample(long time) {
		int size = keyframes.size();
		if (size == 0) {
			state = STATE_IDLE;
			currentIndex = -1;
			return null;
		}
		// While paused, time is frozen at pauseStart, whatever the argument.
		time = (paused ? pauseStart : time) - startTime;
		currentTime = time;
		// A time before the start, or a track that was never started, is idle with no frame.
		if (time < 0L || startTime < 0L) {
			state = STATE_IDLE;
			currentIndex = -1;
			return null;
		}
		// At or past the last keyframe's time, the track finishes on a copy of that keyframe.
		if (time >= ((Keyframe) keyframes.elementAt(size - 1)).time) {
			resultFrame.copyFrom((Keyframe) keyframes.elementAt(size - 1));
			state = STATE_FINISHED;
			currentIndex = size - 1;
			return resultFrame;
		}
		int low = 0;
		int high = size - 1;
		// A single keyframe also finishes, even for a time before it.
		if (high == 0) {
			resultFrame.copyFrom((Keyframe) keyframes.elementAt(low));
			state = STATE_FINISHED;
			currentIndex = low;
			return resultFrame;
		}
		if (high == 1) {
			Keyframe keyframe = (Keyframe) keyframes.elementAt(low);
			Keyframe next = (Keyframe) keyframes.elementAt(high);
			// On one page the values blend linearly: keyframes at 0 and 2000 ms sampled at 500
			// give a fraction of 0.25, so a pitch going from 0 to 40 yields 10.
			if (keyframe.page == next.page) {
				float fraction = (float) (time - keyframe.time)
						/ (float) (next.time - keyframe.time);
				resultFrame.page = keyframe.page;
				resultFrame.time = (int) time;
				resultFrame.yaw = interpolateValue(keyframe.yaw, next.yaw,
						fraction, keyframe.mode);
				resultFrame.pitch = keyframe.pitch * (double) (1.0F - fraction)
						+ next.pitch * (double) fraction;
				resultFrame.fov = keyframe.fov * (double) (1.0F - fraction)
						+ next.fov * (double) fraction;
				state = STATE_ON_FRAME;
				currentIndex = low;
				return resultFrame;
			}
			// Across a page change there is no blend: an exact keyframe time is ON_FRAME, and any
			// time in between gives the second keyframe as BETWEEN.
			if (time == keyframe.time) {
				resultFrame.copyFrom(keyframe);
				state = STATE_ON_FRAME;
				currentIndex = low;
				return resultFrame;
			}
			if (time == next.time) {
				resultFrame.copyFrom(next);
				state = STATE_ON_FRAME;
				currentIndex = high;
				return resultFrame;
			} else {
				resultFrame.copyFrom(next);
				state = STATE_BETWEEN;
				currentIndex = high;
				return resultFrame;
			}
		}
		// binary search for the pair of keyframes enclosing the time
		int middle = (low + high) / 2;
		// Example with keyframes at 0, 1000, 2000, 3000 and 4000 ms sampled at 2500: middle 2
		// raises low to 2, middle 3 lowers high to 3, and the pair 2 and 3 blends at a fraction of
		// 0.5.
		do {
			if (high - low < 2) {
				Keyframe first = (Keyframe) keyframes.elementAt(low);
				Keyframe second = (Keyframe) keyframes.elementAt(high);
				if (low == high) {
					resultFrame.copyFrom(second);
					state = STATE_ON_FRAME;
					currentIndex = high;
					return resultFrame;
				}
				if (first.page == second.page) {
					float fraction = (float) (time - first.time)
							/ (float) (second.time - first.time);
					resultFrame.page = first.page;
					resultFrame.time = (int) time;
					resultFrame.yaw = interpolateValue(first.yaw,
							second.yaw, fraction, first.mode);
					resultFrame.pitch = first.pitch * (double) (1.0F - fraction)
							+ second.pitch * (double) fraction;
					resultFrame.fov = first.fov * (double) (1.0F - fraction)
							+ second.fov * (double) fraction;
					state = STATE_ON_FRAME;
					currentIndex = low;
					return resultFrame;
				}
				if (time == first.time) {
					resultFrame.copyFrom(first);
					state = STATE_ON_FRAME;
					currentIndex = low;
					return resultFrame;
				}
				if (time == second.time) {
					resultFrame.copyFrom(second);
					state = STATE_ON_FRAME;
					currentIndex = high;
					return resultFrame;
				} else {
					resultFrame.copyFrom(second);
					state = STATE_BETWEEN;
					currentIndex = high;
					return resultFrame;
				}
			}
			long middleTime = ((Keyframe) keyframes.elementAt(middle)).time;
			if (time > middleTime) {
				low = middle;
				middle = (low + high) / 2;
			} else if (time == middleTime) {
				// An exact hit collapses the range to that keyframe, which is returned as
				// ON_FRAME.
				low = middle;
				high = middle;
			} else {
				high = middle;
				middle = (low + high) / 2;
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

	/**
	 * MODE_FORWARD makes the value rise: a target not above from gets TWO_PI added, so equal
	 * angles make a full turn. MODE_BACKWARD makes it fall by adding TWO_PI to from whenever to is
	 * not below from. Results are not wrapped back into range, and other modes blend linearly.
	 */
	public double interpolateValue(double from, double to, float fraction,
			int mode) {
		switch (mode) {
		case Keyframe.MODE_FORWARD:
			// unless the target already lies ahead, it is moved one full turn forward
			if (!(to < from) && to != from)
				return from * (1.0F - fraction) + to * fraction;
			to += LayoutConstants.TWO_PI;
			return from * (1.0F - fraction) + to * fraction;

		case Keyframe.MODE_BACKWARD:
			if (to >= from)
				from += LayoutConstants.TWO_PI;
			return from * (1.0F - fraction) + to * fraction;

		default:
			return from * (1.0F - fraction) + to * fraction;
		}
	}

	public int getLastIndex() {
		return lastIndex;
	}

}

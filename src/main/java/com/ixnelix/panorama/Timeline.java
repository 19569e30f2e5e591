/*
 * Plays back a list of camera keyframes against the clock. For a given moment it returns an exact
 * keyframe, a blend of yaw, pitch and field of view, or a jump across a scene change. Callers add
 * keyframes and call setStartTime, then query getFrameAtTime; pause, resume and offsetStartTime
 * move the time base. Each query overwrites one shared output frame and also sets the state and
 * index that getState and getCurrentIndex report.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.Codes;
import com.ixnelix.viewer.Keyframe;

import java.util.Vector;

public class Timeline {
    // Result states of getFrameAtTime
    public static final int STATE_ON_FRAME = 1;
    public static final int STATE_BETWEEN = 2;
    public static final int STATE_IDLE = 3;
    public static final int STATE_FINISHED = 4;

    public String label = "";
    public int trackIndex = -1;
    public boolean looping = true;
    /**
     * The search in getFrameAtTime assumes keyframes were added in ascending time order, because
     * nothing here sorts them.
     */
    private Vector keyframes = new Vector(5, 5);
    private int cursor = 0;
    /**
     * A negative value means playback has not started, and getFrameAtTime then reports STATE_IDLE.
     */
    private long startTime = -1L;
    private long pausedAt = 0L;
    private boolean paused = false;
    /**
     * getFrameAtTime returns outFrame and getKeyframe returns tempFrame, and both are reused, so a
     * caller must copy a result before the next call of the same method.
     */
    private Keyframe outFrame = new Keyframe();
    private Keyframe tempFrame = new Keyframe();
    private int state;
    private int currentIndex = -1;

    public int getKeyframeCount() {
        return this.keyframes.size();
    }

    public void addKeyframe(Keyframe keyframe) {
        this.keyframes.addElement(keyframe);
    }

    /**
     * The index is clamped, so asking for 7 with three keyframes gives keyframe 2. It returns null
     * only when the list is empty.
     */
    public Keyframe getKeyframe(int index) {
        if (index < 0) index = 0;
        if (index >= this.keyframes.size()) index = this.keyframes.size() - 1;
        if (index >= 0) {
            this.currentIndex = index;
            this.tempFrame.copyFrom((Keyframe)this.keyframes.elementAt(index));
            return this.tempFrame;
        }
        this.currentIndex = -1;
        return null;
    }

    public void setStartTime(long time) {
        // A negative argument means "now".
        if (time < 0L) time = System.currentTimeMillis();
        this.startTime = time;
        this.pausedAt = 0L;
    }

    public void pause() {
        if (this.paused) return;
        this.paused = true;
        this.pausedAt = System.currentTimeMillis();
    }

    public void resume() {
        if (!this.paused) return;
        // The start moves forward by the paused span: paused at 5000 and resumed at 7000 moves
        // startTime up by 2000, so elapsed time carries on from where it froze.
        this.startTime += System.currentTimeMillis() - this.pausedAt;
        this.paused = false;
    }

    /**
     * A positive offset moves the start earlier and so jumps playback ahead by that many
     * milliseconds.
     */
    public void offsetStartTime(long offset) {
        this.startTime -= offset;
    }

    public Keyframe getFrameAtTime(long time) {
        int count = this.keyframes.size();
        long elapsed;
        if (count == 0) {
            this.state = STATE_IDLE;
            this.currentIndex = -1;
            return null;
        }

        // While paused, elapsed time is frozen at the moment of pause, whatever time is passed in.
        elapsed = (this.paused ? this.pausedAt : time) - this.startTime;
        if (elapsed < 0 || this.startTime < 0L) {
            this.state = STATE_IDLE;
            this.currentIndex = -1;
            return null;
        }

        long lastTime = ((Keyframe)this.keyframes.elementAt(count - 1)).time;
        // At or past the last keyframe's time, the last frame is held and reported as
        // STATE_FINISHED.
        if (elapsed >= lastTime) {
            this.outFrame.copyFrom((Keyframe)this.keyframes.elementAt(count - 1));
            this.state = STATE_FINISHED;
            this.currentIndex = count - 1;
            return this.outFrame;
        }

        int leftIndex = 0;
        int rightIndex = count - 1;

        // A single keyframe that has not yet been reached is still returned as STATE_FINISHED.
        if (rightIndex == 0) {
            this.outFrame.copyFrom((Keyframe)this.keyframes.elementAt(leftIndex));
            this.state = STATE_FINISHED;
            this.currentIndex = leftIndex;
        } else if (rightIndex == 1) {
            Keyframe left = (Keyframe)this.keyframes.elementAt(leftIndex);
            Keyframe right = (Keyframe)this.keyframes.elementAt(rightIndex);

            // Frames of different scenes are not blended. The result jumps to the right-hand frame
            // and reports STATE_BETWEEN until its time is reached.
            if (left.page != right.page) {
                if (elapsed == left.time) {
                    this.outFrame.copyFrom(left);
                    this.state = STATE_ON_FRAME;
                    this.currentIndex = leftIndex;
                    return this.outFrame;
                }

                if (elapsed < right.time) {
                    this.outFrame.copyFrom(right);
                    this.state = STATE_BETWEEN;
                    this.currentIndex = rightIndex;
                    return this.outFrame;
                } else if (elapsed == right.time) {
                    this.outFrame.copyFrom(right);
                    this.state = STATE_ON_FRAME;
                    this.currentIndex = rightIndex;
                    return this.outFrame;
                }

                this.outFrame.copyFrom(right);
                this.state = STATE_BETWEEN;
                this.currentIndex = rightIndex;
                return this.outFrame;
            } else {
                // t is the fraction of the gap covered: with times 1000 and 3000 and elapsed 1500,
                // t is 0.25, so pitch going from 10 to 30 gives 15.
                float t = (float)(elapsed - left.time) / (right.time - left.time);
                this.outFrame.page = left.page;
                // The blended frame carries the elapsed time, truncated to int.
                this.outFrame.time = (int)elapsed;
                this.outFrame.yaw = interpolateAngle(left.yaw, right.yaw, t, left.mode);
                this.outFrame.pitch = left.pitch * (1 - t) + right.pitch * t;
                this.outFrame.fov = left.fov * (1 - t) + right.fov * t;
                this.state = STATE_ON_FRAME;
                this.currentIndex = leftIndex;
            }
        } else {
            // Binary search for interpolation bracket
            int mid = (leftIndex + rightIndex) / 2;

            while (true) {
                Keyframe midFrame = (Keyframe)this.keyframes.elementAt(mid);
                if (elapsed <= midFrame.time) {
                    if (elapsed >= midFrame.time) {
                        this.outFrame.copyFrom(midFrame);
                        this.state = STATE_ON_FRAME;
                        this.currentIndex = mid;
                        return this.outFrame;
                    } else {
                        rightIndex = mid;
                    }
                } else {
                    leftIndex = mid;
                }
                mid = (leftIndex + rightIndex) / 2;
                if (rightIndex - leftIndex < 2) break;
            }

            Keyframe left = (Keyframe)this.keyframes.elementAt(leftIndex);
            Keyframe right = (Keyframe)this.keyframes.elementAt(rightIndex);

            if (leftIndex == rightIndex) {
                this.outFrame.copyFrom(right);
                this.state = STATE_ON_FRAME;
                this.currentIndex = rightIndex;
                return this.outFrame;
            }

            // This uses the same scene-change rule as the two-keyframe case: no blending, the
            // right-hand frame is shown, and the state is STATE_BETWEEN until its time.
            if (left.page != right.page) {
                if (elapsed == left.time) {
                    this.outFrame.copyFrom(left);
                    this.state = STATE_ON_FRAME;
                    this.currentIndex = leftIndex;
                    return this.outFrame;
                }

                if (elapsed < right.time) {
                    this.outFrame.copyFrom(right);
                    this.state = STATE_BETWEEN;
                    this.currentIndex = rightIndex;
                    return this.outFrame;
                } else if (elapsed == right.time) {
                    this.outFrame.copyFrom(right);
                    this.state = STATE_ON_FRAME;
                    this.currentIndex = rightIndex;
                    return this.outFrame;
                }

                this.outFrame.copyFrom(right);
                this.state = STATE_BETWEEN;
                this.currentIndex = rightIndex;
            } else {
                // The blend is the same as in the two-keyframe case, so t runs from 0 at the left
                // keyframe to 1 at the right one.
                float t = (float)(elapsed - left.time) / (right.time - left.time);
                this.outFrame.page = left.page;
                this.outFrame.time = (int)elapsed;
                this.outFrame.yaw = interpolateAngle(left.yaw, right.yaw, t, left.mode);
                this.outFrame.pitch = left.pitch * (1 - t) + right.pitch * t;
                this.outFrame.fov = left.fov * (1 - t) + right.fov * t;
                this.state = STATE_ON_FRAME;
                this.currentIndex = leftIndex;
            }
        }

        return this.outFrame;
    }

    /**
     * The value comes from the last getFrameAtTime call; getKeyframe leaves it unchanged.
     */
    public int getState() {
        return this.state;
    }

    // mode 1 wraps the target up by a full turn unless it lies above the start,
    // mode 2 wraps the start up by a full turn unless it lies above the target
    public double interpolateAngle(double start, double target, float t, int mode) {
        switch (mode) {
            case 1:
                if (target <= start) {
                    target += Codes.TWO_PI;
                }
                return start * (1.0F - t) + target * t;
            case 2:
                if (target >= start) {
                    start += Codes.TWO_PI;
                }
                return start * (1.0F - t) + target * t;
            default:
                return start * (1.0F - t) + target * t;
        }
    }

    /**
     * This holds the index of the frame returned, or the left end of the bracket when blending, or
     * -1 when no frame was found.
     */
    public int getCurrentIndex() {
        return this.currentIndex;
    }
}

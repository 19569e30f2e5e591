/*
 * Holds a tour path of keyframes and answers which view it shows at a moment. A caller starts the
 * clock with setStartTime, may pause, resume or shift it, and then asks frameAtTime or
 * selectAtTime. Those find the elapsed time among the keyframe times by binary search. Between two
 * keyframes of the same page, yaw, pitch and fov are blended. Between different pages, the later
 * keyframe comes back with STATE_BETWEEN. The select methods also store the index and time that
 * getLastIndex and getLastTime report.
 */
package com.ixnelix.tw;

import java.util.Vector;

import com.ixnelix.viewer.Keyframe;

public class Timeline {
    public static final int STATE_ON_FRAME = 1;
    public static final int STATE_BETWEEN = 2;
    public static final int STATE_IDLE = 3;
    public static final int STATE_FINISHED = 4;
    public static final int PATH_STARTED = 10;
    public static final int PATH_ENDED = 11;
    public static final int PATH_STOPPED = 12;
    /**
     * Set only by frameAtTime; frameAt leaves it unchanged.
     */
    private int state;
    private Vector keyframes = new Vector(5, 5);
    private int cursor = 0;
    public String label = "";
    public int trackIndex = -1;
    public boolean looping = true;
    /**
     * One buffer object each, overwritten by every lookup, so a caller that keeps a returned frame
     * must copy it before the next call.
     */
    private Keyframe result = new Keyframe();
    private Keyframe lookupFrame = new Keyframe();
    /**
     * Changed only through commit, so frameAt and frameAtTime on their own move currentIndex and
     * currentTime but not these.
     */
    private int lastIndex = -1;
    private long lastTime = -1;
    /**
     * -1 means the path is not started, and frameAtTime returns null until a start time is set.
     */
    private long startTime = -1;
    private long pauseStart = 0;
    private boolean paused = false;
    private Keyframe currentFrame = null;
    private int currentIndex = -1;
    private long currentTime = -1;
    int offset = 0;

    public int getKeyframeCount() {
        return this.keyframes.size();
    }

    public void addKeyframe(Keyframe keyframe) {
        this.keyframes.addElement(keyframe);
    }

    /**
     * With Globals.IS_ACTIVE zero the index is clamped: with five keyframes, 7 becomes 4 and -3
     * becomes 0. With no keyframes the clamp gives -1, so the current index and time are cleared
     * and null is returned.
     */
    public Keyframe frameAt(int index) {
        int flag = Globals.IS_ACTIVE;
        if (flag == 0 && index < 0) {
            index = 0;
        }
        if (flag == 0 && index >= this.keyframes.size()) {
            index = this.keyframes.size() - 1;
        }
        if (index < 0) {
            this.currentIndex = -1;
            this.currentTime = -1;
            return null;
        }
        this.currentIndex = index;
        this.lookupFrame.copyFrom((Keyframe) this.keyframes.elementAt(index));
        this.currentTime = this.lookupFrame.time;
        return this.lookupFrame;
    }

    public Keyframe selectFrame(int index) {
        this.currentFrame = frameAt(index);
        commit();
        return this.currentFrame;
    }

    /**
     * With Globals.IS_ACTIVE zero, a negative time starts the path now.
     */
    public void setStartTime(long time) {
        if (Globals.IS_ACTIVE == 0 && time < 0) {
            time = System.currentTimeMillis();
        }
        this.startTime = time;
        this.pauseStart = 0L;
    }

    /**
     * A second pause is ignored, so pauseStart keeps the moment of the first.
     */
    public void pause() {
        if (Globals.IS_ACTIVE == 0) {
            if (this.paused) {
                return;
            } else {
                this.paused = true;
            }
        }
        this.pauseStart = System.currentTimeMillis();
    }

    public void resume() {
        if (Globals.IS_ACTIVE == 0) {
            if (!this.paused) {
                return;
            } else {
                this.paused = false;
            }
        }
        // Moves the start later by the paused span. Start 1000, pause at 5000, resume at 7000
        // gives start 3000, so elapsed time stays 4000 right after resuming.
        this.startTime += System.currentTimeMillis() - this.pauseStart;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    private void commit() {
        this.lastTime = this.currentTime;
        this.lastIndex = this.currentIndex;
    }

    public void reset() {
        this.startTime = -1L;
        this.pauseStart = 0L;
        this.paused = false;
        this.lastTime = -1L;
        this.currentTime = -1L;
    }

    /**
     * Moves the start earlier, so elapsed time jumps ahead by delta.
     */
    public void shiftStart(long delta) {
        this.startTime -= delta;
    }

    public Keyframe frameAtTime(long time) {
        int flag = Globals.IS_ACTIVE;
        int count = this.keyframes.size();
        int low = count;
        if (flag == 0) {
            if (count == 0) {
                this.state = STATE_IDLE;
                this.currentIndex = -1;
                return null;
            }
            // While paused the clock is read at pauseStart, so the frame stays frozen.
            time = (this.paused ? this.pauseStart : time) - this.startTime;
            this.currentTime = time;
            if (time < 0 || this.startTime < 0) {
                this.state = STATE_IDLE;
                this.currentIndex = -1;
                return null;
            }
            // At or past the last keyframe's time the path is finished and shows its last frame.
            if (time >= ((Keyframe) this.keyframes.elementAt(count - 1)).time) {
                this.result.copyFrom((Keyframe) this.keyframes.elementAt(count - 1));
                this.state = STATE_FINISHED;
                this.currentIndex = count - 1;
                return this.result;
            }
            low = 0;
        }
        int high = count - 1;
        // Only one keyframe, and the elapsed time is still before it, so that frame is returned as
        // finished.
        if (flag == 0 && high == 0) {
            this.result.copyFrom((Keyframe) this.keyframes.elementAt(low));
            this.state = STATE_FINISHED;
            this.currentIndex = low;
            return this.result;
        }
        if (flag == 0 && high == 1) {
            Keyframe from = (Keyframe) this.keyframes.elementAt(low);
            Keyframe to = (Keyframe) this.keyframes.elementAt(high);
            // Same page: linear blend. From time 1000 with pitch 0 and fov 1.0 to time 3000 with
            // pitch 0.4 and fov 0.6, elapsed 1500 gives fraction 0.25, pitch 0.1 and fov 0.9.
            if (from.page == to.page) {
                float elapsed = (float) (time - from.time);
                float fraction = elapsed / (to.time - from.time);
                this.result.page = from.page;
                this.result.time = (int) time;
                this.result.yaw = interpolate(from.yaw, to.yaw, fraction, from.mode);
                this.result.pitch = (from.pitch * (1.0f - fraction)) + (to.pitch * fraction);
                this.result.fov = (from.fov * (1.0f - fraction)) + (to.fov * fraction);
                this.state = STATE_ON_FRAME;
                this.currentIndex = low;
                return this.result;
            }
            // Different pages are never blended. An exact keyframe time returns that frame; any
            // other time returns the later frame with STATE_BETWEEN.
            if (time == from.time) {
                this.result.copyFrom(from);
                this.state = STATE_ON_FRAME;
                this.currentIndex = low;
                return this.result;
            }
            if (time == to.time) {
                this.result.copyFrom(to);
                this.state = STATE_ON_FRAME;
                this.currentIndex = high;
                return this.result;
            }
            this.result.copyFrom(to);
            this.state = STATE_BETWEEN;
            this.currentIndex = high;
            return this.result;
        }
        // Relies on keyframes having been added in ascending time order. With times 0, 1000, 2000,
        // 3000 and 4000, elapsed 2500 narrows low and high to 2 and 3.
        int middle = (low + high) / 2;
        while (true) {
            // Adjacent or equal bounds bracket the time, and it is resolved as in the two-keyframe
            // case.
            if (high - low < 2) {
                Keyframe from = (Keyframe) this.keyframes.elementAt(low);
                Keyframe to = (Keyframe) this.keyframes.elementAt(high);
                if (low == high) {
                    this.result.copyFrom(to);
                    this.state = STATE_ON_FRAME;
                    this.currentIndex = high;
                    return this.result;
                }
                if (from.page == to.page) {
                    float elapsed = (float) (time - from.time);
                    float fraction = elapsed / (to.time - from.time);
                    this.result.page = from.page;
                    this.result.time = (int) time;
                    this.result.yaw = interpolate(from.yaw, to.yaw, fraction, from.mode);
                    this.result.pitch = (from.pitch * (1.0f - fraction)) + (to.pitch * fraction);
                    this.result.fov = (from.fov * (1.0f - fraction)) + (to.fov * fraction);
                    this.state = STATE_ON_FRAME;
                    this.currentIndex = low;
                    return this.result;
                }
                if (time == from.time) {
                    this.result.copyFrom(from);
                    this.state = STATE_ON_FRAME;
                    this.currentIndex = low;
                    return this.result;
                }
                if (time == to.time) {
                    this.result.copyFrom(to);
                    this.state = STATE_ON_FRAME;
                    this.currentIndex = high;
                    return this.result;
                }
                this.result.copyFrom(to);
                this.state = STATE_BETWEEN;
                this.currentIndex = high;
                return this.result;
            }
            long middleTime = ((Keyframe) this.keyframes.elementAt(middle)).time;
            if (time > middleTime) {
                low = middle;
                middle = (low + high) / 2;
            } else if (time < middleTime) {
                high = middle;
                middle = (low + high) / 2;
            } else {
                // An exact hit on a keyframe time collapses both bounds onto it, giving that frame
                // with STATE_ON_FRAME.
                low = middle;
                high = middle;
            }
        }
    }

    public Keyframe selectAtTime(long time) {
        this.currentFrame = frameAtTime(time);
        commit();
        return this.currentFrame;
    }

    public int getState() {
        return this.state;
    }

    // Modes 1 and 2 shift one end by a full turn so the angle moves up or down across the wrap.
    public double interpolate(double from, double to, float fraction, int mode) {
        // MODE_FORWARD from 5.0 to 1.0 raises the target to 1.0 plus Codes.TWO_PI, so the blend
        // climbs past 5.0. MODE_BACKWARD from 1.0 to 5.0 raises the start instead, so the blend
        // falls. The result is not wrapped back into range here.
        if (Globals.IS_ACTIVE == 0) {
            switch (mode) {
                case Keyframe.MODE_FORWARD:
                    if (to <= from) {
                        to += Codes.TWO_PI;
                    }
                    return (from * (1.0f - fraction)) + (to * fraction);
                case Keyframe.MODE_BACKWARD:
                    if (to >= from) {
                        from += Codes.TWO_PI;
                    }
                    return (from * (1.0f - fraction)) + (to * fraction);
                default:
                    return (from * (1.0f - fraction)) + (to * fraction);
            }
        }
        if (mode > 0) {
            return (from * (1.0f - fraction)) + (to * fraction);
        }
        to += Codes.TWO_PI;
        return to + from;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }
}

package com.ixnelix.tw;

import java.util.Vector;

import com.ixnelix.viewer.Keyframe;

public class Timeline {
    public static final int RESULT_EXACT = 1;
    public static final int RESULT_AFTER = 2;
    public static final int RESULT_EMPTY = 3;
    public static final int RESULT_LAST = 4;
    public static final int MODE_TEN = 10;
    public static final int MODE_ELEVEN = 11;
    public static final int MODE_TWELVE = 12;
    private int resultType;
    private Vector keyframes = new Vector(5, 5);
    private int cursor = 0;
    public String label = "";
    public int index = -1;
    public boolean looping = true;
    private Keyframe result = new Keyframe();
    private Keyframe lookupFrame = new Keyframe();
    private int lastIndex = -1;
    private long lastTime = -1;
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

    public void addKeyframe(Keyframe tile) {
        this.keyframes.addElement(tile);
    }

    public Keyframe frameAt(int i) {
        int flag = Globals.IS_ACTIVE;
        if (flag == 0 && i < 0) {
            i = 0;
        }
        if (flag == 0 && i >= this.keyframes.size()) {
            i = this.keyframes.size() - 1;
        }
        if (i < 0) {
            this.currentIndex = -1;
            this.currentTime = -1;
            return null;
        }
        this.currentIndex = i;
        this.lookupFrame.copyFrom((Keyframe) this.keyframes.elementAt(i));
        this.currentTime = this.lookupFrame.time;
        return this.lookupFrame;
    }

    public Keyframe selectFrame(int i) {
        this.currentFrame = frameAt(i);
        commit();
        return this.currentFrame;
    }

    public void setStartTime(long j) {
        if (Globals.IS_ACTIVE == 0 && j < 0) {
            j = System.currentTimeMillis();
        }
        this.startTime = j;
        this.pauseStart = 0L;
    }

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

    public void shiftStart(long j) {
        this.startTime -= j;
    }

    public Keyframe frameAtTime(long j) {
        int flag = Globals.IS_ACTIVE;
        int count = this.keyframes.size();
        int i = count;
        if (flag == 0) {
            if (count == 0) {
                this.resultType = 3;
                this.currentIndex = -1;
                return null;
            }
            j = (this.paused ? this.pauseStart : j) - this.startTime;
            this.currentTime = j;
            if (j < 0 || this.startTime < 0) {
                this.resultType = 3;
                this.currentIndex = -1;
                return null;
            }
            if (j >= ((Keyframe) this.keyframes.elementAt(count - 1)).time) {
                this.result.copyFrom((Keyframe) this.keyframes.elementAt(count - 1));
                this.resultType = 4;
                this.currentIndex = count - 1;
                return this.result;
            }
            i = 0;
        }
        int size = count - 1;
        if (flag == 0 && size == 0) {
            this.result.copyFrom((Keyframe) this.keyframes.elementAt(i));
            this.resultType = 4;
            this.currentIndex = i;
            return this.result;
        }
        if (flag == 0 && size == 1) {
            Keyframe tile = (Keyframe) this.keyframes.elementAt(i);
            Keyframe tile2 = (Keyframe) this.keyframes.elementAt(size);
            if (tile.page == tile2.page) {
                float f = (float) (j - tile.time);
                float f2 = f / (tile2.time - tile.time);
                this.result.page = tile.page;
                this.result.time = (int) j;
                this.result.x = interpolate(tile.x, tile2.x, f2, tile.mode);
                this.result.y = (tile.y * (1.0f - f2)) + (tile2.y * f2);
                this.result.zoom = (tile.zoom * (1.0f - f2)) + (tile2.zoom * f2);
                this.resultType = 1;
                this.currentIndex = i;
                return this.result;
            }
            if (j == tile.time) {
                this.result.copyFrom(tile);
                this.resultType = 1;
                this.currentIndex = i;
                return this.result;
            }
            if (j == tile2.time) {
                this.result.copyFrom(tile2);
                this.resultType = 1;
                this.currentIndex = size;
                return this.result;
            }
            this.result.copyFrom(tile2);
            this.resultType = 2;
            this.currentIndex = size;
            return this.result;
        }
        int i2 = (i + size) / 2;
        while (true) {
            if (size - i < 2) {
                Keyframe tile3 = (Keyframe) this.keyframes.elementAt(i);
                Keyframe tile4 = (Keyframe) this.keyframes.elementAt(size);
                if (i == size) {
                    this.result.copyFrom(tile4);
                    this.resultType = 1;
                    this.currentIndex = size;
                    return this.result;
                }
                if (tile3.page == tile4.page) {
                    float f3 = (float) (j - tile3.time);
                    float f4 = f3 / (tile4.time - tile3.time);
                    this.result.page = tile3.page;
                    this.result.time = (int) j;
                    this.result.x = interpolate(tile3.x, tile4.x, f4, tile3.mode);
                    this.result.y = (tile3.y * (1.0f - f4)) + (tile4.y * f4);
                    this.result.zoom = (tile3.zoom * (1.0f - f4)) + (tile4.zoom * f4);
                    this.resultType = 1;
                    this.currentIndex = i;
                    return this.result;
                }
                if (j == tile3.time) {
                    this.result.copyFrom(tile3);
                    this.resultType = 1;
                    this.currentIndex = i;
                    return this.result;
                }
                if (j == tile4.time) {
                    this.result.copyFrom(tile4);
                    this.resultType = 1;
                    this.currentIndex = size;
                    return this.result;
                }
                this.result.copyFrom(tile4);
                this.resultType = 2;
                this.currentIndex = size;
                return this.result;
            }
            long middleTime = ((Keyframe) this.keyframes.elementAt(i2)).time;
            if (j > middleTime) {
                i = i2;
                i2 = (i + size) / 2;
            } else if (j < middleTime) {
                size = i2;
                i2 = (i + size) / 2;
            } else {
                i = i2;
                size = i2;
            }
        }
    }

    public Keyframe selectAtTime(long j) {
        this.currentFrame = frameAtTime(j);
        commit();
        return this.currentFrame;
    }

    public int getResultType() {
        return this.resultType;
    }

    // Modes 1 and 2 shift one end by a full turn so the angle moves up or down across the wrap.
    public double interpolate(double d, double d2, float f, int i) {
        if (Globals.IS_ACTIVE == 0) {
            switch (i) {
                case 1:
                    if (d2 <= d) {
                        d2 += 6.283185307179586d;
                    }
                    return (d * (1.0f - f)) + (d2 * f);
                case 2:
                    if (d2 >= d) {
                        d += 6.283185307179586d;
                    }
                    return (d * (1.0f - f)) + (d2 * f);
                default:
                    return (d * (1.0f - f)) + (d2 * f);
            }
        }
        if (i > 0) {
            return (d * (1.0f - f)) + (d2 * f);
        }
        d2 += 6.283185307179586d;
        return d2 + d;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }
}

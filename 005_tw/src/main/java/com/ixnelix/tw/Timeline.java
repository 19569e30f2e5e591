package com.ixnelix.tw;

import java.util.Vector;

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
    private Tile result = new Tile();
    private Tile lookupFrame = new Tile();
    private int lastIndex = -1;
    private long lastTime = -1;
    private long startTime = -1;
    private long pauseStart = 0;
    private boolean paused = false;
    private Tile currentFrame = null;
    private int currentIndex = -1;
    private long currentTime = -1;
    int offset = 0;

    public int getKeyframeCount() {
        return this.keyframes.size();
    }

    public void addKeyframe(Tile tile) {
        this.keyframes.addElement(tile);
    }

    public Tile frameAt(int i) {
        int flag = ViewHost.IS_ACTIVE;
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
        this.lookupFrame.copyFrom((Tile) this.keyframes.elementAt(i));
        this.currentTime = this.lookupFrame.time;
        return this.lookupFrame;
    }

    public Tile selectFrame(int i) {
        this.currentFrame = frameAt(i);
        commit();
        return this.currentFrame;
    }

    public void setStartTime(long j) {
        if (ViewHost.IS_ACTIVE == 0 && j < 0) {
            j = System.currentTimeMillis();
        }
        this.startTime = j;
        this.pauseStart = 0L;
    }

    public void pause() {
        if (ViewHost.IS_ACTIVE == 0) {
            if (this.paused) {
                return;
            } else {
                this.paused = true;
            }
        }
        this.pauseStart = System.currentTimeMillis();
    }

    public void resume() {
        if (ViewHost.IS_ACTIVE == 0) {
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

    public Tile frameAtTime(long j) {
        int flag = ViewHost.IS_ACTIVE;
        int count = this.keyframes.size();
        int i = count;
        if (flag == 0) {
            if (count == 0) {
                this.resultType = 3;
                this.currentIndex = -1;
                return null;
            }
            j -= this.startTime;
            this.currentTime = j;
            if (j < 0) {
                this.resultType = 3;
                this.currentIndex = -1;
                return null;
            }
            if (j >= ((Tile) this.keyframes.elementAt(count - 1)).time) {
                this.result.copyFrom((Tile) this.keyframes.elementAt(count - 1));
                this.resultType = 4;
                this.currentIndex = count - 1;
                return this.result;
            }
            i = 0;
        }
        int size = count - 1;
        if (flag == 0 && size == 0) {
            this.result.copyFrom((Tile) this.keyframes.elementAt(i));
            this.resultType = 4;
            this.currentIndex = i;
            return this.result;
        }
        if (flag == 0 && size == 1) {
            Tile tile = (Tile) this.keyframes.elementAt(i);
            Tile tile2 = (Tile) this.keyframes.elementAt(size);
            if (tile.scene == tile2.scene) {
                float f = (float) (j - tile.time);
                float f2 = f / (tile2.time - tile.time);
                this.result.scene = tile.scene;
                this.result.time = (int) j;
                this.result.pan = interpolate(tile.pan, tile2.pan, f2, tile.panMode);
                this.result.tilt = (tile.tilt * (1.0f - f2)) + (tile2.tilt * f2);
                this.result.fov = (tile.fov * (1.0f - f2)) + (tile2.fov * f2);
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
                Tile tile3 = (Tile) this.keyframes.elementAt(i);
                Tile tile4 = (Tile) this.keyframes.elementAt(size);
                if (i == size) {
                    this.result.copyFrom(tile4);
                    this.resultType = 1;
                    this.currentIndex = size;
                    return this.result;
                }
                if (tile3.scene == tile4.scene) {
                    float f3 = (float) (j - tile3.time);
                    float f4 = f3 / (tile4.time - tile3.time);
                    this.result.scene = tile3.scene;
                    this.result.time = (int) j;
                    this.result.pan = interpolate(tile3.pan, tile4.pan, f4, tile3.panMode);
                    this.result.tilt = (tile3.tilt * (1.0f - f4)) + (tile4.tilt * f4);
                    this.result.fov = (tile3.fov * (1.0f - f4)) + (tile4.fov * f4);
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
            long middleTime = ((Tile) this.keyframes.elementAt(i2)).time;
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

    public Tile selectAtTime(long j) {
        this.currentFrame = frameAtTime(j);
        commit();
        return this.currentFrame;
    }

    public int getResultType() {
        return this.resultType;
    }

    // Modes 1 and 2 shift one end by a full turn so the angle moves up or down across the wrap.
    public double interpolate(double d, double d2, float f, int i) {
        if (ViewHost.IS_ACTIVE == 0) {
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

package com.ixnelix.viewer;

import java.util.Vector;

public class Track {
    public String label = "";
    public int transitionType = -1;
    public boolean enabled = true;

    private Vector keyframes = new Vector(5, 5);
    private int cursor = 0;
    private long startTime = -1;   // playback start time
    private long pauseStart = 0;
    private boolean paused = false;

    private Keyframe result = new Keyframe();
    private Keyframe current = new Keyframe();
    private int state;
    private int lastIndex = -1;
    private long lastTime = -1;

    public static final int RESULT_EXACT = 1;
    public static final int RESULT_ENDPOINT = 2;
    public static final int RESULT_BEFORE_START = 3;
    public static final int RESULT_AFTER_END = 4;

    public static final int MODE_HOLD = 10;
    public static final int MODE_SMOOTH = 11;
    public static final int MODE_LOOP = 12;

    private Keyframe sampled = null;
    private int currentIndex = -1;
    private long sampledTime = -1;
    int spare = 0;

    public int getKeyframeCount() { return keyframes.size(); }
    public void addKeyframe(Keyframe kf) { keyframes.addElement(kf); }

    public Keyframe seekKeyframe(int index)
    {
        if (!Config.relaxed) {
            if (index < 0) index = 0;
        }

        if (!Config.relaxed) {
            if (index >= keyframes.size()) index = keyframes.size() - 1;
        }

        if (index < 0) {
            currentIndex = -1;
            sampledTime = -1;
            return null;
        }

        currentIndex = index;
        current.copyFrom((Keyframe) keyframes.elementAt(index));
        sampledTime = current.time;
        return current;
    }

    public Keyframe selectKeyframe(int index)
    {
        sampled = seekKeyframe(index);
        saveLastSample();
        return sampled;
    }

    public void setStartTime(long t) {
        if (Config.relaxed) {
            startTime = t;
            pauseStart = 0;
        } else {
            startTime = t >= 0 ? t : System.currentTimeMillis();
            pauseStart = 0;
        }
    }

    public void pause() {
        if (Config.relaxed) {
            pauseStart = System.currentTimeMillis();
        } else {
            if (paused) return;
            paused = true;
            pauseStart = System.currentTimeMillis();
        }
    }

    public void resume() {
        if (Config.relaxed) {
            startTime = startTime + (System.currentTimeMillis() - pauseStart);
        } else {
            if (!paused) return;
            paused = false;
            startTime = startTime + (System.currentTimeMillis() - pauseStart);
        }
    }

    public long getLastTime() { return lastTime; }

    private void saveLastSample() {
        lastTime = sampledTime;
        lastIndex = currentIndex;
    }

    public void reset() {
        startTime = -1;
        pauseStart = 0;
        paused = false;
        lastTime = -1;
        sampledTime = -1;
    }

    public void shiftStartTime(long delta) {
        startTime = startTime - delta;
    }

    public Keyframe interpolateAt(long t)
    {
        int count = keyframes.size();
        int rel = 0;

        if (!Config.relaxed) {
            if (count == 0) {
                state = RESULT_BEFORE_START;
                currentIndex = -1;
                return null;
            }

            t -= startTime;
            sampledTime = t;

            rel = (t < 0) ? -1 : ((t == 0) ? 0 : 1);
        }

        if (!Config.relaxed && rel < 0) {
            state = RESULT_BEFORE_START;
            currentIndex = -1;
            return null;
        }

        if (!Config.relaxed) {
            long lastTime = ((Keyframe)keyframes.elementAt(count - 1)).time;
            rel = (t < lastTime) ? -1 : ((t == lastTime) ? 0 : 1);
        }

        if (!Config.relaxed) {
            if (rel >= 0) {
                result.copyFrom((Keyframe)keyframes.elementAt(count - 1));
                state = RESULT_AFTER_END;
                currentIndex = count - 1;
                if (!Config.relaxed) return result;
            }
        }

        // in relaxed mode the search starts one past the last keyframe
        int a = Config.relaxed ? count : 0, b = count - 1;

        if (!Config.relaxed) {
            if (b == 0) {
                result.copyFrom((Keyframe)keyframes.elementAt(a));
                state = RESULT_AFTER_END;
                currentIndex = a;
                if (!Config.relaxed) return result;
            }
        }

        if (!Config.relaxed) {
            if (b == 1) {
                Keyframe k1 = (Keyframe)keyframes.elementAt(a);
                Keyframe k2 = (Keyframe)keyframes.elementAt(b);

                if (k1.nodeId == k2.nodeId) {
                    float ratio = (float)(t - k1.time) / (float)(k2.time - k1.time);
                    result.nodeId = k1.nodeId;
                    result.time = (int)t;
                    result.yaw = interpolateAngle(k1.yaw, k2.yaw, ratio, k1.interpolation);
                    result.pitch = k1.pitch * (1 - ratio) + k2.pitch * ratio;
                    result.roll = k1.roll * (1 - ratio) + k2.roll * ratio;
                    state = RESULT_EXACT;
                    currentIndex = a;
                    if (!Config.relaxed) return result;
                }

                if ((t < k1.time ? -1 : ((t == k1.time) ? 0 : 1)) == 0) {
                    result.copyFrom(k1);
                    state = RESULT_EXACT;
                    currentIndex = a;
                    if (!Config.relaxed) return result;
                }

                if ((t < k2.time ? -1 : ((t == k2.time) ? 0 : 1)) == 0) {
                    result.copyFrom(k2);
                    state = RESULT_EXACT;
                    currentIndex = b;
                    if (!Config.relaxed) return result;
                }

                result.copyFrom(k2);
                state = RESULT_ENDPOINT;
                currentIndex = b;
                return result;
            }
        }

        int mid = (a + b) / 2;

        while (true) {
            if (b - a < 2) {
                Keyframe k1 = (Keyframe)keyframes.elementAt(a);
                Keyframe k2 = (Keyframe)keyframes.elementAt(b);

                if (!Config.relaxed) {
                    if (a == b) {
                        result.copyFrom(k2);
                        state = RESULT_EXACT;
                        currentIndex = b;
                        if (!Config.relaxed) break;
                    }
                }

                if (!Config.relaxed) {
                    if (k1.nodeId == k2.nodeId) {
                        float ratio = (float)(t - k1.time) / (float)(k2.time - k1.time);
                        result.nodeId = k1.nodeId;
                        result.time = (int)t;
                        result.yaw = interpolateAngle(k1.yaw, k2.yaw, ratio, k1.interpolation);
                        result.pitch = k1.pitch * (1 - ratio) + k2.pitch * ratio;
                        result.roll = k1.roll * (1 - ratio) + k2.roll * ratio;
                        state = RESULT_EXACT;
                        currentIndex = a;
                        if (!Config.relaxed) break;
                    }
                }

                if (!Config.relaxed) {
                    if ((t < k1.time ? -1 : ((t == k1.time) ? 0 : 1)) == 0) {
                        result.copyFrom(k1);
                        state = RESULT_EXACT;
                        currentIndex = a;
                        if (!Config.relaxed) break;
                    }
                }

                if (!Config.relaxed) {
                    if ((t < k2.time ? -1 : ((t == k2.time) ? 0 : 1)) == 0) {
                        result.copyFrom(k2);
                        state = RESULT_EXACT;
                        currentIndex = b;
                        if (!Config.relaxed) break;
                    }
                }

                result.copyFrom(k2);
                state = RESULT_ENDPOINT;
                currentIndex = b;
                return result;
            }

            Keyframe km = (Keyframe)keyframes.elementAt(mid);
            if (!Config.relaxed) {
                rel = (t < km.time) ? -1 : ((t == km.time) ? 0 : 1);
            }

            if (!Config.relaxed) {
                if (rel > 0) {
                    a = mid;

                    mid = (a + b) / 2;

                    continue;
                }
            }

            if (!Config.relaxed) {
                if (t < km.time) {
                    rel = -1;
                } else if (t == km.time) {
                    rel = 0;
                } else {
                    rel = 1;
                }
            }

            if (rel >= 0) {
                a = mid;
                b = mid;
            } else {
                b = mid;
            }

            mid = (a + b) / 2;
        }

        return result;
    }

    public Keyframe sampleAt(long t)
    {
        sampled = interpolateAt(t);
        saveLastSample();
        return sampled;
    }

    public int getState() { return state; }

    public double interpolateAngle(double a, double b, float t, int mode)
    {
        if (Config.relaxed) {
            if (mode > 0) return a * (1 - t) + b * t;
            return (b + 2 * Math.PI) + a;
        }

        switch (mode) {
            case 1:
                // keep the end angle above the start angle
                if (b <= a) b += 2 * Math.PI;
                return a * (1 - t) + b * t;
            default:
                return a * (1 - t) + b * t;
            case 2:
                double na = a;
                double nb = b;

                if (nb >= na) na += 2 * Math.PI;

                final double res = na * (1 - t) + nb * t;
                return res;
        }
    }

    public int getLastIndex() { return lastIndex; }
}

/*
 * Tests Track's timing: keyframes are added in time order, start fixes the base time, and each
 * sample(now) returns the keyframe for now minus that base and sets the track state. The state
 * reads idle before the start, on frame while between two keyframes of one scene, between when the
 * next keyframe is in another scene, and finished past the last keyframe.
 */
package com.ixnelix.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrackTest {

    /**
     * Builds a keyframe in direct mode, so interpolation between two frames is linear in the
     * checks below.
     */
    private static Keyframe keyframe(int page, int time, double yaw, double fov) {
        Keyframe k = new Keyframe();
        k.page = page;
        k.time = time;
        k.yaw = yaw;
        k.fov = fov;
        k.mode = Keyframe.MODE_DIRECT;
        return k;
    }

    @Test
    public void sampleFollowsTheKeyframes() {
        Track track = new Track();
        track.addKeyframe(keyframe(0, 0, 0.0, 1.0));
        track.addKeyframe(keyframe(0, 1000, 1.0, 3.0));
        track.addKeyframe(keyframe(1, 2000, 2.0, 5.0));
        // Sample times are relative to 1000: sampling at 500 lies before the start, so null comes
        // back.
        track.start(1000L);

        assertNull(track.sample(500L));
        assertEquals(Track.STATE_IDLE, track.getState());

        // 1500 is 500 ms in, halfway from the 0 s frame to the 1 s frame: yaw (0 + 1) / 2 = 0.5,
        // fov (1 + 3) / 2 = 2.
        Keyframe k = track.sample(1500L);
        assertEquals(Track.STATE_ON_FRAME, track.getState());
        assertEquals(0, k.page);
        assertEquals(500, k.time);
        assertEquals(0.5, k.yaw, 1e-6);
        assertEquals(2.0, k.fov, 1e-6);

        // between keyframes of two scenes the track jumps to the next scene's keyframe
        k = track.sample(2500L);
        assertEquals(Track.STATE_BETWEEN, track.getState());
        assertEquals(1, k.page);
        assertEquals(2000, k.time);

        // 3500 is 2500 ms in, past the last keyframe at 2000 ms, so the track holds that frame's
        // yaw of 2.0.
        k = track.sample(3500L);
        assertEquals(Track.STATE_FINISHED, track.getState());
        assertEquals(1, k.page);
        assertEquals(2.0, k.yaw, 1e-6);
    }

    @Test
    public void nothingPlaysBeforeTheStart() {
        Track track = new Track();
        track.addKeyframe(keyframe(0, 0, 0.0, 1.0));
        track.addKeyframe(keyframe(0, 1000, 1.0, 3.0));

        // Without start, even the current time yields no frame.
        assertNull(track.sample(System.currentTimeMillis()));
        assertEquals(Track.STATE_IDLE, track.getState());
    }

    @Test
    public void aPausedTrackHoldsItsFrame() {
        Track track = new Track();
        track.addKeyframe(keyframe(0, 0, 0.0, 1.0));
        track.addKeyframe(keyframe(0, 10000, 10.0, 3.0));
        long started = System.currentTimeMillis();
        track.start(started);
        track.pause();
        long paused = System.currentTimeMillis();

        // five seconds into the pause the track is still where the pause began
        Keyframe k = track.sample(paused + 5000L);
        assertEquals(Track.STATE_ON_FRAME, track.getState());
        // The sampled time cannot exceed the time elapsed when the pause began.
        assertTrue(k.time <= paused - started);
    }
}

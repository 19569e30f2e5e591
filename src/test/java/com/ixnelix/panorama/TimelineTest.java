/*
 * Tests a timeline of two keyframes. Before it is started, it yields no frame and stays idle. Once
 * started and paused, it keeps returning a frame no later than the moment of the pause.
 */
package com.ixnelix.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnelix.viewer.Keyframe;

import org.junit.Test;

/** The keyframe timeline of com.ixnelix.panorama: before its start and while paused. */
public class TimelineTest {

    private static Timeline timeline() {
        Timeline timeline = new Timeline();
        for (int i = 0; i < 2; i++) {
            Keyframe k = new Keyframe();
            k.page = 0;
            // Keyframes at 0 ms and 10000 ms, with yaw 0 and 10, both on page 0.
            k.time = i * 10000;
            k.yaw = i * 10.0;
            timeline.addKeyframe(k);
        }
        return timeline;
    }

    @Test
    public void nothingPlaysBeforeTheStart() {
        Timeline timeline = timeline();

        assertNull(timeline.getFrameAtTime(System.currentTimeMillis()));
        assertEquals(Timeline.STATE_IDLE, timeline.getState());
    }

    @Test
    public void aPausedTimelineHoldsItsFrame() {
        Timeline timeline = timeline();
        long started = System.currentTimeMillis();
        timeline.setStartTime(started);
        timeline.pause();
        long paused = System.currentTimeMillis();

        // five seconds into the pause the timeline is still where the pause began
        Keyframe k = timeline.getFrameAtTime(paused + 5000L);
        assertEquals(Timeline.STATE_ON_FRAME, timeline.getState());
        // The frame's time must not pass the time elapsed at the pause, even when a time 5000 ms
        // later is asked for.
        assertTrue(k.time <= paused - started);
    }
}

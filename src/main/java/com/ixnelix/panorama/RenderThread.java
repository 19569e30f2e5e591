/*
 * Drives a ViewerCore from its own thread. Each pass runs queued tasks, moves yaw, pitch and fov
 * by speeds set from outside, steps keyframe auto-play, asks the renderer to update, sends
 * viewport and page-switch callbacks, then sleeps out the rest of a 40 ms frame. Other threads
 * steer it only through volatile flags and the methods that set them, several of which poll in 10
 * ms sleeps for up to about 30 tries. Auto-play is a state machine held in the public state field,
 * and whatever a transition needs across frames lives in locals of run.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.ResourceLoader;
import com.ixnelix.tw.render.PanoramaViewer;
import com.ixnelix.viewer.Keyframe;
import com.ixnelix.viewer.StatusListener;
import com.ixnelix.viewer.TaskQueue;
import com.ixnelix.viewer.Track;
import com.ixnelix.viewer.ViewerCore;


import java.awt.Graphics;
import java.awt.Image;

/**
 * Holds no drawing surface of its own: every view change goes through ViewerCore static accessors
 * applied to the viewer given to the constructor. Because the renderer is updated on every running
 * frame, it has to be reachable from the first frame on.
 */
class RenderThread extends Thread {

    /**
     * The viewer passed to every ViewerCore accessor, also used directly for bounds, images,
     * repaints and interactivity.
     */
    final ViewerCore viewer;

    /**
     * Filled by execute from any thread and drained by runAll at the start of each running frame.
     * Queued work therefore runs on this thread before the view is moved or rendered, and nothing
     * is drained while running is false.
     */
    private TaskQueue taskQueue;
    /**
     * Handed to the downloader when auto-play starts loading a keyframe's page image on entering
     * state 1.
     */
    private StatusListener statusListener;

    /**
     * Set only by shutdown and checked at the top of each pass, so a frame already under way
     * completes before run returns.
     */
    private volatile boolean stopRequested;
    /**
     * False pauses frames: each pass then only sleeps 10 ms and no tasks run. paintNow clears it;
     * resumeRendering and the recovery after a failed frame set it back.
     */
    private volatile boolean running;
    /**
     * True from the start of a running frame until its callbacks are done, so paintNow can avoid
     * painting while a frame is being produced.
     */
    private volatile boolean inFrame;
    /**
     * Enables the speed step. While set, and while ViewerCore.isReady is true, each frame adds
     * speed times elapsed milliseconds to yaw, pitch and fov. requestRefresh sets it; waitForIdle
     * and failed-frame recovery clear it.
     */
    private volatile boolean refreshPending;
    /**
     * True only while the speed step changes the view, so waitForIdle can wait for a step in
     * progress to end.
     */
    private volatile boolean rendering;
    /**
     * Enables the auto-play step of each frame. restart sets it; stopAutoPlay and failed-frame
     * recovery clear it.
     */
    private volatile boolean animating;
    /**
     * True for the whole auto-play step of a frame, so stopAutoPlay(true) can wait until the
     * keyframe step in progress has finished.
     */
    private volatile boolean frameBusy;

    /**
     * Track position used for the transition duration and for next-keyframe lookups. This class
     * assigns it only two values: -1 when auto-play restarts from keyframe 0, and the track's last
     * index when a keyframe lands on the page already shown.
     */
    private volatile int keyframeIndex;
    /**
     * When set, the next selection restarts the track from keyframe 0. The constructor, restart
     * and the end of a looping track set it; the restart clears it.
     */
    private volatile boolean needsSelect;

    /**
     * Auto-play state, read at the start of each auto-play step: 1 waits, 2 starts the switch to
     * another page, 3 advances a running transition, and 4 or any other value picks the next
     * keyframe. This class assigns only 1, 3 and 4, so the move from 1 to 2 comes through this
     * public field. Viewport callbacks go out only while it is 4.
     */
    public int state;

    /**
     * Rates per millisecond, written by setSpeeds and zeroed by waitForIdle; the speed step
     * multiplies each one by the elapsed milliseconds.
     */
    private volatile double pitchSpeed;
    private volatile double yawSpeed;
    private volatile double fovSpeed;

    /**
     * Starts with running set, so frames are produced as soon as the thread starts. Auto-play
     * begins off, with needsSelect set and state 4, so turning it on starts from keyframe 0.
     */
    public RenderThread(final ViewerCore view) {
        // The thread's name comes from decode, as does the message printed when a frame fails.
        super(decode(""));
        this.viewer = view;
        this.taskQueue = new TaskQueue(view);
        this.statusListener = new StatusListener(view, ViewerCore.getRenderThread(view));
        this.stopRequested = false;
        this.running = true;
        this.refreshPending = false;
        this.inFrame = false;
        this.rendering = false;
        this.animating = false;
        this.needsSelect = true;
        this.state = 4;
        this.frameBusy = false;
    }

    /**
     * Queues a task for this thread. It runs at the start of the next running frame and waits
     * while running is false.
     */
    public void execute(final Runnable task) {
        this.taskQueue.add(task);
    }

    /**
     * Sets stopRequested before calling ImageUtils.stopThread, so the loop can leave on its own at
     * its next top-of-pass check once the current frame is done.
     */
    public void shutdown() {
        this.stopRequested = true;
        ImageUtils.stopThread(this, decode(""), 100, 0);
    }

    /**
     * The counterpart to paintNow, which leaves running false. Until this is called the loop only
     * idles in 10 ms sleeps and queued tasks wait.
     */
    public void resumeRendering() {
        this.running = true;
    }

    /**
     * Paints the viewer synchronously on the calling thread while frame production is paused. With
     * Globals.flag zero it waits while a frame is in progress, polling every 10 ms for at most 30
     * polls (about 300 ms), then paints regardless. Painting needs both a back buffer and a
     * Graphics, and any Graphics obtained is disposed. running stays false afterwards, so the
     * caller has to call resumeRendering.
     */
    public void paintNow() {
        boolean flag = Globals.flag != 0;
        // Cleared before waiting, so the loop begins no new frame and inFrame can then only go
        // from true to false.
        running = false;
        int tries = 0;
        int check;
        if (flag) {
            check = 0;
        } else {
            check = 1;
        }
        // check 1 tests inFrame; check 0 sleeps 10 ms and counts a try. Painting follows once
        // inFrame is false, or when the 31st sleep attempt finds all 30 tries used. An exception
        // from sleep prints its trace and returns to the inFrame test.
        while (true) {
            if (check == 0) {
                try {
                    if (tries++ < 30 || flag) {
                        Thread.sleep(10L);
                        check = 1;
                        continue;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    check = 1;
                    continue;
                }
            } else if (this.inFrame) {
                check = 0;
                continue;
            }
            // Obtains a fresh Graphics, paints only when the back buffer exists as well, and
            // returns after disposing it, without turning running back on.
            final Graphics graphics = viewer.getGraphics();
            if (!flag) {
                if (ViewerCore.getBackBuffer(viewer) != null && graphics != null) {
                    try {
                        viewer.paint(graphics);
                    } finally {
                        graphics.dispose();
                    }
                } else if (graphics != null) {
                    graphics.dispose();
                }
                return;
            }
            check = 1;
        }
    }

    /**
     * Stops continuous motion. With Globals.flag zero and refreshPending clear it returns at once.
     * Otherwise it clears refreshPending and zeroes all three speeds. Then, while the loop is
     * inside a speed step, it polls every 10 ms for at most 30 polls, so unless that time runs out
     * no step is under way on return.
     */
    public void waitForIdle() {
        final boolean flag = Globals.flag != 0;
        int pending = this.refreshPending ? 1 : 0;
        if (!flag) {
            if (pending == 0) {
                return;
            }
            this.refreshPending = false;
            this.yawSpeed = 0.0;
            this.pitchSpeed = 0.0;
            this.fovSpeed = 0.0;
            pending = 0;
        }
        int tries = pending;
        int check;
        if (flag) {
            check = 0;
        } else {
            check = 1;
        }
        while (true) {
            if (check != 0) {
                if (!this.rendering) {
                    break;
                }
                check = 0;
            } else {
                // tries starts at 0 here, so the wait is bounded by 30 sleeps of 10 ms. An
                // exception from sleep goes back to the rendering test without sleeping.
                if (tries++ >= 30 && !flag) {
                    break;
                }
                try {
                    Thread.sleep(10L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    check = 1;
                    continue;
                }
                check = 1;
            }
        }
    }

    /**
     * Turns the speed step on. The step runs each frame, but only while ViewerCore.isReady holds,
     * until waitForIdle or failed-frame recovery clears the flag.
     */
    public void requestRefresh() {
        this.refreshPending = true;
    }

    /**
     * Takes rates per second and stores them per millisecond, because the speed step multiplies by
     * elapsed milliseconds. Example: setSpeeds(30, 0, 0) stores 0.03 for yaw, so a frame 40 ms
     * after the last step adds 1.2. Nothing moves unless refreshPending is set.
     */
    public void setSpeeds(final double yaw, final double pitch, final double fov) {
        this.yawSpeed = yaw / 1000.0;
        this.pitchSpeed = pitch / 1000.0;
        this.fovSpeed = fov / 1000.0;
    }

    /**
     * Makes the next auto-play step start over from the track's first keyframe. needsSelect forces
     * the keyframe-0 path, state 4 routes the step to selection, and animating enables the step.
     */
    public void restart() {
        this.needsSelect = true;
        this.state = 4;
        this.animating = true;
    }

    /**
     * The waiting form, for callers on other threads; run itself always passes false.
     */
    public void stopAutoPlayNow() {
        this.stopAutoPlay(true);
    }

    /**
     * With Globals.flag zero it does nothing when auto-play is off. Otherwise it stops the audio
     * clip and clears animating, so the next frame skips the auto-play step. With wait true it
     * then polls frameBusy every 10 ms for at most 30 polls, so an auto-play step already under
     * way can end. run passes false because it keeps frameBusy set during its own step, where
     * waiting would only burn about 300 ms.
     */
    public void stopAutoPlay(final boolean wait) {
        final boolean flag = Globals.flag != 0;
        int pending = this.animating ? 1 : 0;
        if (!flag) {
            if (pending == 0) {
                return;
            }
            // Audio stops before animating is cleared. A frame that has already read animating as
            // true may still finish its step after the clip has stopped.
            ViewerCore.getViewer(this.viewer).getAudio().stopAudioClip(true);
            this.animating = false;
            pending = wait ? 1 : 0;
        }
        if (!flag) {
            if (pending == 0) {
                return;
            }
            pending = 0;
        }
        int tries = pending;
        int check;
        if (flag) {
            check = 0;
        } else {
            check = 1;
        }
        while (true) {
            if (check != 0) {
                if (!this.frameBusy) {
                    break;
                }
                check = 0;
            } else {
                if (tries++ >= 30 && !flag) {
                    break;
                }
                try {
                    Thread.sleep(10L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    check = 1;
                    continue;
                }
                check = 1;
            }
        }
    }

    /**
     * Target frame period in milliseconds. run sleeps whatever part of it a frame did not use,
     * with 10 ms as the shortest sleep, so frames come at most about 25 per second. The auto-play
     * setup also divides by it to turn per-frame steps into per-second speeds.
     */
    public int getFrameDelay() {
        return 40;
    }

    /**
     * Control moves through nested labeled blocks, and a break to a label jumps to the code just
     * after that block. break step ends the auto-play step, break advanced ends keyframe selection
     * with the keyframe chosen so far, and break timed goes straight to the sleep. Each pass
     * returns on stopRequested, runs one frame when running is set, or otherwise idles 10 ms.
     */
    @Override
    public void run() {
        // Read once per thread, since run only returns on stop; the paths described below are
        // those taken with Globals.flag zero.
        final boolean flag = Globals.flag != 0;
        // -1 means there was no previous speed step, so the next one uses a fixed 10 ms rather
        // than the time since an old step.
        long lastStepTime = -1L;
        final int frameDelay = this.getFrameDelay();
        // These locals carry a transition from the frame that sets it up through the following
        // state-3 frames: the target keyframe, the transition type, the zoom's start and end fov,
        // the duration and the start time. refinePending and switchedPending hold flags raised by
        // one frame and acted on in a later notification pass.
        Keyframe keyframe = null;
        int transitionType = 0;
        double startFov = 0.0;
        double endFov = 0.0;
        long duration = 0L;
        long transitionStart = 0L;
        int refinePending = 0;
        int switchedPending = 0;
        System.currentTimeMillis();
        while (true) {
            Throwable error;
            failed: {
                long sleepTime;
                timed: {
                    if (this.stopRequested) {
                        if (!flag) {
                            return;
                        }
                    } else {
                        try {
                            if (this.running) {
                                final long frameStart = System.currentTimeMillis();
                                this.inFrame = true;
                                // Queued tasks run first, so any view or flag changes they make
                                // are seen by this frame's speed step, auto-play step and update.
                                this.taskQueue.runAll();
                                boolean moving = this.refreshPending;
                                rotation: {
                                    RenderThread self;
                                    ready: {
                                        // The speed step needs both refreshPending and
                                        // ViewerCore.isReady. When either is missing, lastStepTime
                                        // is reset so that the first step after a pause does not
                                        // treat the whole pause as elapsed time.
                                        if (!flag) {
                                            if (!moving) {
                                                lastStepTime = -1L;
                                                break rotation;
                                            }
                                            self = this;
                                            if (flag) {
                                                break ready;
                                            }
                                            moving = ViewerCore.isReady(self.viewer);
                                        }
                                        if (!moving) {
                                            lastStepTime = -1L;
                                            break rotation;
                                        }
                                        self = this;
                                    }
                                    // advance the view by the current speeds
                                    self.rendering = true;
                                    // Elapsed time for the step: 10 ms right after a reset,
                                    // otherwise the real gap since the last step. Example: steps
                                    // at 1000 and 1040 ms give dt 40, and with a yaw speed of 0.03
                                    // per ms the yaw grows by 1.2.
                                    long now = System.currentTimeMillis();
                                    long minuend = lastStepTime;
                                    long subtrahend = -1L;
                                    long rawElapsed;
                                    if (!flag) {
                                        if (minuend == subtrahend) {
                                            rawElapsed = 10L;
                                        } else {
                                            minuend = now;
                                            subtrahend = lastStepTime;
                                            rawElapsed = minuend - subtrahend;
                                        }
                                    } else {
                                        rawElapsed = minuend - subtrahend;
                                    }
                                    long dt = rawElapsed;
                                    lastStepTime = now;
                                    ViewerCore.getRenderer(this.viewer).setYaw(ViewerCore.getRenderer(this.viewer).getYaw() + this.yawSpeed * dt);
                                    ViewerCore.getRenderer(this.viewer).setPitch(ViewerCore.getRenderer(this.viewer).getPitch() + this.pitchSpeed * dt);
                                    ViewerCore.getRenderer(this.viewer).setFov(ViewerCore.getRenderer(this.viewer).getFov() + this.fovSpeed * dt);
                                    this.rendering = false;
                                    if (flag) {
                                        lastStepTime = -1L;
                                    }
                                }

                                // Auto-play logic
                                int result = this.animating ? 1 : 0;
                                if (!flag) {
                                    if (result != 0) {
                                        // frameBusy is cleared after the step however it is left,
                                        // through any break; failed-frame recovery clears it if
                                        // the step throws.
                                        this.frameBusy = true;
                                        // mode is a snapshot of state, so a change another thread
                                        // makes during the step takes effect on the next frame.
                                        int mode = this.state;
                                        RenderThread self;
                                        finished: {
                                            step: {
                                                if (!flag) {
                                                    select: {
                                                        progress: {
                                                            // 1 waits for the image, 2 starts the switch,
                                                            // 3 runs the transition, other values pick the next keyframe
                                                            switch (mode) {
                                                                // Mode 1 ends the step at once, so while the page
                                                                // image loads only the speed step, the renderer
                                                                // update and the callbacks run.
                                                                case 1:
                                                                    if (flag) {
                                                                        break;
                                                                    }
                                                                    break step;
                                                                case 2:
                                                                    break;
                                                                case 3:
                                                                    break progress;
                                                                default:
                                                                    break select;
                                                            }
                                                            // Mode 2 switches to keyframe, which an earlier
                                                            // selection step stored, so it must be set by now.
                                                            // The duration is the time from the keyframe at
                                                            // keyframeIndex to the next one. When keyframeIndex
                                                            // is -1, right after a restart, a fixed 1000 ms is
                                                            // used instead; this matches the 1000 ms the track
                                                            // clock is moved when the first keyframe is on
                                                            // another page.
                                                            int cursor = this.keyframeIndex;
                                                            if (!flag) {
                                                                if (cursor == -1) {
                                                                    duration = 1000L;
                                                                    if (flag) {
                                                                        duration = ViewerCore.getTrack(this.viewer).selectKeyframe(this.keyframeIndex).time;
                                                                        cursor = ViewerCore.getTrack(this.viewer).selectKeyframe(this.keyframeIndex + 1).time;
                                                                        duration = cursor - duration;
                                                                    }
                                                                } else {
                                                                    // Example: keyframes at 3000 and 5000 ms give a 2000
                                                                    // ms transition.
                                                                    duration = ViewerCore.getTrack(this.viewer).selectKeyframe(this.keyframeIndex).time;
                                                                    cursor = ViewerCore.getTrack(this.viewer).selectKeyframe(this.keyframeIndex + 1).time;
                                                                    duration = cursor - duration;
                                                                }
                                                            } else {
                                                                duration = cursor - duration;
                                                            }
                                                            // A duration of zero or less switches the page at
                                                            // once with no animation. Only a positive duration
                                                            // sets up a transition, which also keeps the state-3
                                                            // division by duration away from zero.
                                                            int selector = duration < 0L ? -1 : duration == 0L ? 0 : 1;
                                                            scaleStarted: {
                                                                switchDirectly: {
                                                                    if (!flag) {
                                                                        if (selector <= 0) {
                                                                            break switchDirectly;
                                                                        }
                                                                        // Interaction stays off until the transition ends or
                                                                        // the new image turns out not to be ready. The type
                                                                        // comes from the target page, and a zoom (3) falls
                                                                        // back to slice (1) when ViewerCore.getCurrentPage
                                                                        // returns -1.
                                                                        this.viewer.setInteractive(false);
                                                                        transitionType = ViewerCore.getViewer(this.viewer).getData().pages.getPage(keyframe.page).transition;
                                                                        selector = transitionType;
                                                                    }
                                                                    if (!flag) {
                                                                        // Only a zoom checks the current page; slice, blend
                                                                        // and any other type go on as read from the page.
                                                                        if (selector == 3) {
                                                                            selector = ViewerCore.getCurrentPage(this.viewer);
                                                                            if (!flag) {
                                                                                if (selector == -1) {
                                                                                    transitionType = 1;
                                                                                }
                                                                                selector = transitionType;
                                                                            }
                                                                        } else {
                                                                            selector = transitionType;
                                                                        }
                                                                    }
                                                                    zoomPrepared: {
                                                                        if (!flag) {
                                                                            switch (selector) {
                                                                                case 3:
                                                                                    // Zoom: records the current fov and picks the end
                                                                                    // fov by the projection still in use. Spherical and
                                                                                    // cylindrical get a fixed value; flat gets half the
                                                                                    // viewer width, so a viewer 800 wide gives 400. The
                                                                                    // target page is not loaded yet: state 3 changes the
                                                                                    // old view's fov first and loads the page at 100
                                                                                    // percent.
                                                                                    startFov = ViewerCore.getRenderer(this.viewer).getFov();
                                                                                    selector = ViewerCore.getProjection(this.viewer);
                                                                                    break;
                                                                                default:
                                                                                    break zoomPrepared;
                                                                            }
                                                                        }
                                                                        if (!flag) {
                                                                            switch (selector) {
                                                                                case PanoInfo.PROJECTION_SPHERICAL:
                                                                                case PanoInfo.PROJECTION_CYLINDRICAL:
                                                                                    endFov = 0.7853999733924866;
                                                                                    if (flag) {
                                                                                        selector = this.viewer.getBounds().width / 2;
                                                                                        endFov = selector;
                                                                                    }
                                                                                    break;
                                                                                default:
                                                                                    selector = this.viewer.getBounds().width / 2;
                                                                                    endFov = selector;
                                                                                    break;
                                                                            }
                                                                        } else {
                                                                            endFov = selector;
                                                                        }
                                                                        // The zoom clock starts here; the track resumes
                                                                        // below, and the first progress value is computed in
                                                                        // this same frame.
                                                                        transitionStart = System.currentTimeMillis();
                                                                        this.state = 3;
                                                                        if (!flag) {
                                                                            break scaleStarted;
                                                                        }
                                                                    }
                                                                    double afterYaw = 0.0;
                                                                    double afterPitch = 0.0;
                                                                    double afterFov = 0.0;
                                                                    // Slice and blend load the target page now, because
                                                                    // the transition needs the new view rendered as its
                                                                    // second image. If the image is missing, or AWT
                                                                    // still reports its width as -1 because it is not
                                                                    // yet known, auto-play ends and interaction returns.
                                                                    // In that case the page number and projection stay
                                                                    // as they were.
                                                                    ViewerCore.setCurrentPanorama(this.viewer, ViewerCore.getViewer(this.viewer).getData().pages.getPage(keyframe.page));
                                                                    Image image = (Image) ViewerCore.getViewer(this.viewer).getData().downloader
                                                                            .getResource(ViewerCore.getPanorama(this.viewer).imageUrl, ResourceLoader.TYPE_IMAGE);
                                                                    int width;
                                                                    imageReady: {
                                                                        imageChecked: {
                                                                            if (!flag) {
                                                                                // getWidth with the placeholder component as
                                                                                // observer returns -1 until the width is known, and
                                                                                // that is the test used for an unready image.
                                                                                if (image != null) {
                                                                                    width = image.getWidth(ImageUtils.placeholderComponent);
                                                                                    if (flag) {
                                                                                        break imageReady;
                                                                                    }
                                                                                    if (width != -1) {
                                                                                        break imageChecked;
                                                                                    }
                                                                                }
                                                                                this.stopAutoPlay(false);
                                                                                this.viewer.setInteractive(true);
                                                                            }
                                                                            if (!flag) {
                                                                                break step;
                                                                            }
                                                                        }
                                                                        // Page number and projection change only after the
                                                                        // image check passes, and the renderer choice below
                                                                        // follows the new projection.
                                                                        ViewerCore.setPage(this.viewer, keyframe.page);
                                                                        ViewerCore.setProjection(this.viewer, ViewerCore.getPanorama(this.viewer).projection);
                                                                        width = ViewerCore.getProjection(this.viewer);
                                                                    }
                                                                    if (!flag) {
                                                                        effectChosen: {
                                                                            switch (width) {
                                                                                case PanoInfo.PROJECTION_FLAT:
                                                                                    break;
                                                                                case PanoInfo.PROJECTION_SPHERICAL:
                                                                                case PanoInfo.PROJECTION_CYLINDRICAL: {
                                                                                    ViewerCore target = this.viewer;
                                                                                    if (!flag) {
                                                                                        // The renderer is looked up by name in the viewer's
                                                                                        // renderer map, with separate lookups for
                                                                                        // cylindrical and for spherical pages.
                                                                                        if (ViewerCore.getProjection(target) == PanoInfo.PROJECTION_CYLINDRICAL) {
                                                                                            ViewerCore.setRenderer(this.viewer, (PanoramaViewer) ViewerCore.getRenderers(this.viewer).get(decode("")));
                                                                                            if (flag) {
                                                                                                target = this.viewer;
                                                                                                ViewerCore.setRenderer(target, (PanoramaViewer) ViewerCore.getRenderers(this.viewer).get(decode("")));
                                                                                            }
                                                                                        } else {
                                                                                            target = this.viewer;
                                                                                            ViewerCore.setRenderer(target, (PanoramaViewer) ViewerCore.getRenderers(this.viewer).get(decode("")));
                                                                                        }
                                                                                    } else {
                                                                                        ViewerCore.setRenderer(target, (PanoramaViewer) ViewerCore.getRenderers(this.viewer).get(decode("")));
                                                                                    }
                                                                                    // Multiplying the drag sensitivity by 1000 / frame
                                                                                    // delay turns a per-frame amount into a per-second
                                                                                    // speed. Example: sensitivity 0.02 at 40 ms gives
                                                                                    // 0.5 per second, the same for zoom, pitch and yaw.
                                                                                    // The default steps keep the raw 0.02, and both
                                                                                    // spans are π.
                                                                                    double speed = ViewerCore.getRenderer(this.viewer).getDragSensitivity() * 1000.0 / this.getFrameDelay();
                                                                                    ViewerCore.setSpeedZoom(this.viewer, speed);
                                                                                    ViewerCore.setSpeedY(this.viewer, speed);
                                                                                    ViewerCore.setSpeedX(this.viewer, speed);
                                                                                    double scale = ViewerCore.getRenderer(this.viewer).getDragSensitivity();
                                                                                    ViewerCore.setDefaultStepZoom(this.viewer, scale);
                                                                                    ViewerCore.setDefaultStepY(this.viewer, scale);
                                                                                    ViewerCore.setDefaultStepX(this.viewer, scale);
                                                                                    ViewerCore.setSpanX(this.viewer, Math.PI);
                                                                                    ViewerCore.setSpanY(this.viewer, Math.PI);
                                                                                    ViewerCore.setKeyStepZoom(this.viewer, PanoramaViewer.DEG_TO_RAD);
                                                                                    ViewerCore.setKeyStepY(this.viewer, PanoramaViewer.DEG_TO_RAD);
                                                                                    ViewerCore.setKeyStepX(this.viewer, PanoramaViewer.DEG_TO_RAD);
                                                                                    // Keyframe angles are in degrees; these renderers
                                                                                    // receive radians, with π added to yaw. Example: yaw
                                                                                    // 90, pitch -10 and fov 60 become about 4.712,
                                                                                    // -0.175 and 1.047.
                                                                                    afterYaw = keyframe.yaw * Math.PI / 180.0 + Math.PI;
                                                                                    afterPitch = keyframe.pitch * Math.PI / 180.0;
                                                                                    afterFov = keyframe.fov * Math.PI / 180.0;
                                                                                    if (flag) {
                                                                                        break;
                                                                                    }
                                                                                    break effectChosen;
                                                                                }
                                                                                default:
                                                                                    break effectChosen;
                                                                            }
                                                                            // Flat pages: horizontal and vertical amounts scale
                                                                            // with image width and height over 50, and keyframe
                                                                            // values pass through unchanged. Example:
                                                                            // sensitivity 0.5 on a 2000 by 1000 image gives
                                                                            // default steps of 20 and 10. Speeds here use the
                                                                            // render thread's getFrameInterval, while the
                                                                            // zoom-completion path derives them from the default
                                                                            // steps and getFrameDelay.
                                                                            ViewerCore.setRenderer(this.viewer, (PanoramaViewer) ViewerCore.getRenderers(this.viewer).get(decode("")));
                                                                            double speed = ViewerCore.getRenderer(this.viewer).getDragSensitivity() * 1000.0
                                                                                    / ViewerCore.getRenderThread(this.viewer).getFrameInterval();
                                                                            ViewerCore.setSpeedZoom(this.viewer, speed);
                                                                            ViewerCore.setSpeedY(this.viewer, speed * image.getHeight(this.viewer) / 50.0);
                                                                            ViewerCore.setSpeedX(this.viewer, speed * image.getWidth(this.viewer) / 50.0);
                                                                            double scale = ViewerCore.getRenderer(this.viewer).getDragSensitivity();
                                                                            ViewerCore.setDefaultStepZoom(this.viewer, scale);
                                                                            ViewerCore.setDefaultStepY(this.viewer, scale * image.getHeight(this.viewer) / 50.0);
                                                                            ViewerCore.setDefaultStepX(this.viewer, scale * image.getWidth(this.viewer) / 50.0);
                                                                            double span = this.viewer.getBounds().width;
                                                                            ViewerCore.setSpanX(this.viewer, span);
                                                                            ViewerCore.setSpanY(this.viewer, span);
                                                                            ViewerCore.setKeyStepX(this.viewer, ViewerCore.getDefaultStepX(this.viewer));
                                                                            ViewerCore.setKeyStepY(this.viewer, ViewerCore.getDefaultStepY(this.viewer));
                                                                            ViewerCore.setKeyStepZoom(this.viewer, ViewerCore.getDefaultStepZoom(this.viewer));
                                                                            afterYaw = keyframe.yaw;
                                                                            afterPitch = keyframe.pitch;
                                                                            afterFov = keyframe.fov;
                                                                        }
                                                                        // The renderer takes the new image and the viewer's
                                                                        // size before the keyframe's view is set on it.
                                                                        ViewerCore.getRenderer(this.viewer).loadImage(ViewerCore.getPanorama(this.viewer), image, this.viewer);
                                                                        ViewerCore.getRenderer(this.viewer).resize(this.viewer.getBounds().width, this.viewer.getBounds().height);
                                                                        ViewerCore.getRenderer(this.viewer).setYaw(afterYaw);
                                                                        ViewerCore.getRenderer(this.viewer).setPitch(afterPitch);
                                                                        ViewerCore.getRenderer(this.viewer).setFov(afterFov);
                                                                        // width is reused to carry the viewer width into the
                                                                        // snapshot size.
                                                                        width = this.viewer.getBounds().width;
                                                                    }
                                                                    int frameWidth = width;
                                                                    int height = this.viewer.getBounds().height;
                                                                    // Takes a snapshot of the screen as it is: the back
                                                                    // buffer drawn into a fresh viewer-sized image. This
                                                                    // becomes the transition's first image; the freshly
                                                                    // rendered new view is the second.
                                                                    Image frame = this.viewer.createImage(frameWidth, height);
                                                                    Graphics graphics = frame.getGraphics();
                                                                    try {
                                                                        if (!flag) {
                                                                            // Without a back buffer there is nothing on screen
                                                                            // to capture, so the background colour fills the
                                                                            // first image instead.
                                                                            if (ViewerCore.getBackBuffer(this.viewer) == null) {
                                                                                graphics.setColor(this.viewer.getBackground());
                                                                                graphics.fillRect(0, 0, frameWidth, height);
                                                                                if (flag) {
                                                                                    graphics.drawImage(ViewerCore.getBackBuffer(this.viewer), 0, 0, this.viewer);
                                                                                }
                                                                            } else {
                                                                                graphics.drawImage(ViewerCore.getBackBuffer(this.viewer), 0, 0, this.viewer);
                                                                            }
                                                                        }
                                                                    } catch (Exception exception) {
                                                                        exception.printStackTrace();
                                                                    } finally {
                                                                        graphics.dispose();
                                                                    }
                                                                    // Type 1 uses the slice effect and 2 the blend
                                                                    // effect; any other value keeps whichever consumer
                                                                    // the transition already had.
                                                                    switch (transitionType) {
                                                                        case 1:
                                                                            ViewerCore.getTransition(this.viewer).setConsumer(ViewerCore.getSliceTransition(this.viewer));
                                                                            if (flag) {
                                                                                ViewerCore.getTransition(this.viewer).setConsumer(ViewerCore.getBlendTransition(this.viewer));
                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            ViewerCore.getTransition(this.viewer).setConsumer(ViewerCore.getBlendTransition(this.viewer));
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }
                                                                    // The transition starts at frame 0 and its output
                                                                    // becomes the viewer's overlay; state 3 advances it
                                                                    // frame by frame.
                                                                    ViewerCore.getRenderer(this.viewer).renderFrame();
                                                                    ViewerCore.getTransition(this.viewer).setImages(frame, ViewerCore.getRenderer(this.viewer).getImage());
                                                                    ViewerCore.getTransition(this.viewer).setSize(this.viewer.getBounds().getSize());
                                                                    ViewerCore.getTransition(this.viewer).refresh();
                                                                    ViewerCore.getTransition(this.viewer).setFrame(0);
                                                                    this.viewer.setOverlay(ViewerCore.getTransition(this.viewer).getImage());
                                                                    transitionStart = System.currentTimeMillis();
                                                                    this.state = 3;
                                                                    if (!flag) {
                                                                        break scaleStarted;
                                                                    }
                                                                }
                                                                // Zero or negative duration: the viewer switches
                                                                // straight to the keyframe's page and view, and
                                                                // selection resumes on the next step.
                                                                // switchedPending is not set here, so this loop
                                                                // sends no page-switch callback for this switch.
                                                                this.viewer.switchPanorama(keyframe.page, keyframe.yaw, keyframe.pitch, keyframe.fov, 0, true);
                                                                this.state = 4;
                                                                if (!flag) {
                                                                    break step;
                                                                }
                                                            }
                                                            // The track runs again once the transition has
                                                            // started, and the first progress value follows in
                                                            // this same frame.
                                                            ViewerCore.getTrack(this.viewer).resume();
                                                        }
                                                        // Progress in percent is the time since
                                                        // transitionStart divided by duration, capped at
                                                        // 100. Example: a 2000 ms transition gives 25 after
                                                        // 500 ms, and 125, capped to 100, after 2500 ms.
                                                        // With integer division, 100 is reached only once
                                                        // the full duration has passed.
                                                        int progress = (int) ((System.currentTimeMillis() - transitionStart) * 100L / duration);
                                                        int choice = progress;
                                                        if (!flag) {
                                                            if (choice > 100) {
                                                                progress = 100;
                                                            }
                                                            choice = transitionType;
                                                        }
                                                        if (!flag) {
                                                            switch (choice) {
                                                                case 3: {
                                                                    // Zoom: the fov moves linearly from startFov at 0
                                                                    // percent to endFov at 100. Example: startFov 1.2
                                                                    // and endFov 0.8 at 25 percent give (1.2*75 +
                                                                    // 0.8*25) / 100 = 1.1.
                                                                    ViewerCore.getRenderer(this.viewer)
                                                                            .setFov((float) (startFov * (100 - progress) + endFov * progress)
                                                                            / 100.0F);
                                                                    // Each zoom step updates the renderer with 1 instead
                                                                    // of the viewer's quality, then repaints.
                                                                    ViewerCore.getRenderer(this.viewer).update(1);
                                                                    self = this;
                                                                    if (!flag) {
                                                                        self.viewer.repaint();
                                                                        // At 100 percent the zoom finishes the switch. The
                                                                        // track pauses while the target page is loaded and
                                                                        // set up, much as in the slice and blend setup. Its
                                                                        // image then becomes current, a page switch is
                                                                        // flagged, interaction returns, the track resumes
                                                                        // and state goes back to 4. Below 100 the step ends
                                                                        // after the repaint.
                                                                        if (progress == 100) {
                                                                            ViewerCore.getTrack(this.viewer).pause();
                                                                            double afterYaw = 0.0;
                                                                            double afterPitch = 0.0;
                                                                            double afterFov = 0.0;
                                                                            ViewerCore.setCurrentPanorama(this.viewer, ViewerCore.getViewer(this.viewer).getData().pages.getPage(keyframe.page));
                                                                            Image image = (Image) ViewerCore.getViewer(this.viewer).getData().downloader
                                                                                    .getResource(ViewerCore.getPanorama(this.viewer).imageUrl, ResourceLoader.TYPE_IMAGE);
                                                                            int width;
                                                                            imageReady: {
                                                                                imageChecked: {
                                                                                    if (!flag) {
                                                                                        if (image != null) {
                                                                                            width = image.getWidth(ImageUtils.placeholderComponent);
                                                                                            if (flag) {
                                                                                                break imageReady;
                                                                                            }
                                                                                            if (width != -1) {
                                                                                                break imageChecked;
                                                                                            }
                                                                                        }
                                                                                        this.stopAutoPlay(false);
                                                                                        this.viewer.setInteractive(true);
                                                                                    }
                                                                                    if (!flag) {
                                                                                        break step;
                                                                                    }
                                                                                }
                                                                                ViewerCore.setPage(this.viewer, keyframe.page);
                                                                                ViewerCore.setProjection(this.viewer, ViewerCore.getPanorama(this.viewer).projection);
                                                                                width = ViewerCore.getProjection(this.viewer);
                                                                            }
                                                                            if (!flag) {
                                                                                effectChosen: {
                                                                                    switch (width) {
                                                                                        case PanoInfo.PROJECTION_FLAT:
                                                                                            break;
                                                                                        case PanoInfo.PROJECTION_SPHERICAL:
                                                                                        case PanoInfo.PROJECTION_CYLINDRICAL: {
                                                                                            ViewerCore target = this.viewer;
                                                                                            if (!flag) {
                                                                                                if (ViewerCore.getProjection(target) == PanoInfo.PROJECTION_CYLINDRICAL) {
                                                                                                    ViewerCore.setRenderer(this.viewer, (PanoramaViewer) ViewerCore.getRenderers(this.viewer).get(decode("")));
                                                                                                    if (flag) {
                                                                                                        target = this.viewer;
                                                                                                        ViewerCore.setRenderer(target, (PanoramaViewer) ViewerCore.getRenderers(this.viewer).get(decode("")));
                                                                                                    }
                                                                                                } else {
                                                                                                    target = this.viewer;
                                                                                                    ViewerCore.setRenderer(target, (PanoramaViewer) ViewerCore.getRenderers(this.viewer).get(decode("")));
                                                                                                }
                                                                                            } else {
                                                                                                ViewerCore.setRenderer(target, (PanoramaViewer) ViewerCore.getRenderers(this.viewer).get(decode("")));
                                                                                            }
                                                                                            double speed = ViewerCore.getRenderer(this.viewer).getDragSensitivity() * 1000.0 / this.getFrameDelay();
                                                                                            ViewerCore.setSpeedZoom(this.viewer, speed);
                                                                                            ViewerCore.setSpeedY(this.viewer, speed);
                                                                                            ViewerCore.setSpeedX(this.viewer, speed);
                                                                                            double scale = ViewerCore.getRenderer(this.viewer).getDragSensitivity();
                                                                                            ViewerCore.setDefaultStepZoom(this.viewer, scale);
                                                                                            ViewerCore.setDefaultStepY(this.viewer, scale);
                                                                                            ViewerCore.setDefaultStepX(this.viewer, scale);
                                                                                            ViewerCore.setSpanX(this.viewer, Math.PI);
                                                                                            ViewerCore.setSpanY(this.viewer, Math.PI);
                                                                                            ViewerCore.setKeyStepZoom(this.viewer, PanoramaViewer.DEG_TO_RAD);
                                                                                            ViewerCore.setKeyStepY(this.viewer, PanoramaViewer.DEG_TO_RAD);
                                                                                            ViewerCore.setKeyStepX(this.viewer, PanoramaViewer.DEG_TO_RAD);
                                                                                            afterYaw = keyframe.yaw * Math.PI / 180.0 + Math.PI;
                                                                                            afterPitch = keyframe.pitch * Math.PI / 180.0;
                                                                                            afterFov = keyframe.fov * Math.PI / 180.0;
                                                                                            if (flag) {
                                                                                                break;
                                                                                            }
                                                                                            break effectChosen;
                                                                                        }
                                                                                        default:
                                                                                            break effectChosen;
                                                                                    }
                                                                                    // Same flat setup as the slice and blend path,
                                                                                    // except that speeds come from the default steps and
                                                                                    // getFrameDelay. Example: a default step of 20 at 40
                                                                                    // ms gives 500 per second.
                                                                                    ViewerCore.setRenderer(this.viewer, (PanoramaViewer) ViewerCore.getRenderers(this.viewer).get(decode("")));
                                                                                    ViewerCore.setDefaultStepX(this.viewer,
                                                                                            ViewerCore.getRenderer(this.viewer).getDragSensitivity() * image.getWidth(this.viewer) / 50.0);
                                                                                    ViewerCore.setDefaultStepY(this.viewer,
                                                                                            ViewerCore.getRenderer(this.viewer).getDragSensitivity() * image.getHeight(this.viewer) / 50.0);
                                                                                    ViewerCore.setDefaultStepZoom(this.viewer, ViewerCore.getRenderer(this.viewer).getDragSensitivity());
                                                                                    ViewerCore.setSpeedX(this.viewer, ViewerCore.getDefaultStepX(this.viewer) * 1000.0 / this.getFrameDelay());
                                                                                    ViewerCore.setSpeedY(this.viewer, ViewerCore.getDefaultStepY(this.viewer) * 1000.0 / this.getFrameDelay());
                                                                                    ViewerCore.setSpeedZoom(this.viewer, ViewerCore.getDefaultStepZoom(this.viewer) * 1000.0 / this.getFrameDelay());
                                                                                    double span = this.viewer.getBounds().width;
                                                                                    ViewerCore.setSpanX(this.viewer, span);
                                                                                    ViewerCore.setSpanY(this.viewer, span);
                                                                                    ViewerCore.setKeyStepX(this.viewer, ViewerCore.getDefaultStepX(this.viewer));
                                                                                    ViewerCore.setKeyStepY(this.viewer, ViewerCore.getDefaultStepY(this.viewer));
                                                                                    ViewerCore.setKeyStepZoom(this.viewer, ViewerCore.getDefaultStepZoom(this.viewer));
                                                                                    afterYaw = keyframe.yaw;
                                                                                    afterPitch = keyframe.pitch;
                                                                                    afterFov = keyframe.fov;
                                                                                }
                                                                                // Same order as the slice and blend setup: image,
                                                                                // then size, then view. After that the rendered
                                                                                // image becomes the viewer's current image, since
                                                                                // there is no transition left to hand it over.
                                                                                ViewerCore.getRenderer(this.viewer).loadImage(ViewerCore.getPanorama(this.viewer), image, this.viewer);
                                                                                ViewerCore.getRenderer(this.viewer).resize(this.viewer.getBounds().width, this.viewer.getBounds().height);
                                                                                ViewerCore.getRenderer(this.viewer).setYaw(afterYaw);
                                                                                ViewerCore.getRenderer(this.viewer).setPitch(afterPitch);
                                                                                ViewerCore.getRenderer(this.viewer).setFov(afterFov);
                                                                                ViewerCore.setCurrentImage(this.viewer, ViewerCore.getRenderer(this.viewer).getImage());
                                                                                ViewerCore.getRenderer(this.viewer).update(1);
                                                                                width = 1;
                                                                            }
                                                                            // width was set to 1, so a switch notification is
                                                                            // pending; because state is set to 4 just below,
                                                                            // this frame's notification pass sends it.
                                                                            switchedPending = width;
                                                                            this.viewer.setInteractive(true);
                                                                            ViewerCore.getTrack(this.viewer).resume();
                                                                            this.state = 4;
                                                                            if (flag) {
                                                                                break;
                                                                            }
                                                                        }
                                                                        break step;
                                                                    }
                                                                    break finished;
                                                                }
                                                                default:
                                                                    break;
                                                            }
                                                            // Slice and blend: the transition frame is the
                                                            // progress percentage, and when the transition
                                                            // reports mode 1 or 2 the viewer repaints to show
                                                            // it.
                                                            ViewerCore.getTransition(this.viewer).setFrame(progress);
                                                            choice = ViewerCore.getTransition(this.viewer).getMode();
                                                        }
                                                        if (!flag) {
                                                            switch (choice) {
                                                                case 1:
                                                                    this.viewer.repaint();
                                                                    if (flag) {
                                                                        this.viewer.repaint();
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    this.viewer.repaint();
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                            choice = progress;
                                                        }
                                                        if (!flag) {
                                                            // Below 100 percent the step ends here. At 100 the
                                                            // rendered new view becomes the current image, the
                                                            // transition drops its images, interaction returns,
                                                            // a page switch is flagged and state goes back to 4.
                                                            if (choice != 100) {
                                                                break step;
                                                            }
                                                            choice = 1;
                                                        }
                                                        switchedPending = choice;
                                                        // The new view replaces the current image before the
                                                        // repaint, so the screen shows the new page once the
                                                        // transition images are released.
                                                        ViewerCore.setCurrentImage(this.viewer, ViewerCore.getRenderer(this.viewer).getImage());
                                                        this.viewer.repaint();
                                                        ViewerCore.getTransition(this.viewer).releaseImages();
                                                        this.viewer.setInteractive(true);
                                                        this.state = 4;
                                                        if (!flag) {
                                                            break step;
                                                        }
                                                    }
                                                    // Selection: needsSelect decides between restarting
                                                    // the track at keyframe 0 and sampling the track
                                                    // while it runs.
                                                    mode = this.needsSelect ? 1 : 0;
                                                }
                                                Keyframe candidate;
                                                chosen: {
                                                    advanced: {
                                                        if (!flag) {
                                                            // Restart: keyframeIndex -1 makes the next
                                                            // transition last a fixed 1000 ms. With no keyframe
                                                            // 0, auto-play stops; otherwise audio for the
                                                            // track's index starts and the track clock starts at
                                                            // the current time.
                                                            if (mode != 0) {
                                                                this.keyframeIndex = -1;
                                                                this.needsSelect = false;
                                                                keyframe = ViewerCore.getTrack(this.viewer).fetchKeyframe(0);
                                                                candidate = keyframe;
                                                                if (flag) {
                                                                    break chosen;
                                                                }
                                                                if (candidate == null) {
                                                                    break advanced;
                                                                }
                                                                ViewerCore.getViewer(this.viewer).getAudio().playIndex(ViewerCore.getTrack(this.viewer).trackIndex, true, true);
                                                                ViewerCore.getTrack(this.viewer).start(System.currentTimeMillis());
                                                                if (!flag) {
                                                                    // When the first keyframe is on the page already
                                                                    // shown, the track is offset by that keyframe's
                                                                    // time. For another page the offset is 1000 ms less,
                                                                    // which equals the duration state 2 gives that first
                                                                    // switch.
                                                                    if (keyframe.page == ViewerCore.getCurrentPage(this.viewer)) {
                                                                        ViewerCore.getTrack(this.viewer).offsetStart(keyframe.time);
                                                                        if (!flag) {
                                                                            break advanced;
                                                                        }
                                                                    }
                                                                    ViewerCore.getTrack(this.viewer).offsetStart(keyframe.time - 1000);
                                                                }
                                                                if (!flag) {
                                                                    break advanced;
                                                                }
                                                            }
                                                            // Running track: the keyframe at the current time is
                                                            // sampled, and the track's state decides what
                                                            // replaces it.
                                                            keyframe = ViewerCore.getTrack(this.viewer).sampleAt(System.currentTimeMillis());
                                                            mode = ViewerCore.getTrack(this.viewer).getState();
                                                        }
                                                        Track track;
                                                        if (!flag) {
                                                            stateChecked: {
                                                                // Track state 3 stops auto-play, state 4 goes to the
                                                                // end handling just below, and any other state goes
                                                                // to the remaining-count check after it.
                                                                switch (mode) {
                                                                    case 3:
                                                                        this.stopAutoPlay(false);
                                                                        if (flag) {
                                                                            break;
                                                                        }
                                                                        break advanced;
                                                                    case 4:
                                                                        break;
                                                                    default:
                                                                        break stateChecked;
                                                                }
                                                                // remaining counts keyframes from keyframeIndex to
                                                                // the last. Example: keyframeIndex -1 with last
                                                                // index 5 gives 6, so keyframe 0 is fetched.
                                                                // keyframeIndex equal to the last index gives 0; a
                                                                // looping track then sets needsSelect to start over
                                                                // on the next step, and a non-looping one stops
                                                                // auto-play.
                                                                int remaining = ViewerCore.getTrack(this.viewer).getLastIndex() - this.keyframeIndex;
                                                                RenderThread owner;
                                                                loopChecked: {
                                                                    if (!flag) {
                                                                        if (remaining >= 2) {
                                                                            // The next keyframe is fetched by index, while
                                                                            // keyframeIndex itself is left unchanged.
                                                                            keyframe = ViewerCore.getTrack(this.viewer).fetchKeyframe(this.keyframeIndex + 1);
                                                                            if (!flag) {
                                                                                break advanced;
                                                                            }
                                                                        }
                                                                        owner = this;
                                                                        if (flag) {
                                                                            break loopChecked;
                                                                        }
                                                                        remaining = ViewerCore.getTrack(owner.viewer).looping ? 1 : 0;
                                                                    }
                                                                    if (remaining != 0) {
                                                                        // needsSelect makes the next step take the
                                                                        // keyframe-0 path, which restarts the track clock
                                                                        // and audio.
                                                                        this.needsSelect = true;
                                                                        if (!flag) {
                                                                            break advanced;
                                                                        }
                                                                    }
                                                                    owner = this;
                                                                }
                                                                // With no keyframes left and no looping, auto-play
                                                                // stops; the sampled keyframe is still applied below
                                                                // in this step when it is not null.
                                                                owner.stopAutoPlay(false);
                                                                if (!flag) {
                                                                    break advanced;
                                                                }
                                                            }
                                                            track = ViewerCore.getTrack(this.viewer);
                                                            if (flag) {
                                                                keyframe = track.fetchKeyframe(this.keyframeIndex + 1);
                                                                break advanced;
                                                            }
                                                            // Other track states: the next keyframe replaces the
                                                            // sampled one only when at least two remain past
                                                            // keyframeIndex.
                                                            mode = track.getLastIndex() - this.keyframeIndex;
                                                        }
                                                        if (mode >= 2) {
                                                            track = ViewerCore.getTrack(this.viewer);
                                                            keyframe = track.fetchKeyframe(this.keyframeIndex + 1);
                                                        }
                                                    }
                                                    candidate = keyframe;
                                                }
                                                if (!flag) {
                                                    // Nothing to apply: auto-play stops and the step
                                                    // ends.
                                                    if (candidate == null) {
                                                        this.stopAutoPlay(false);
                                                        break step;
                                                    }
                                                    candidate = keyframe;
                                                }
                                                int selector = candidate.page;
                                                otherPano: {
                                                    if (!flag) {
                                                        // Keyframe on the page already shown: no switch is
                                                        // needed, so the view is set straight away and
                                                        // keyframeIndex moves to the track's last index.
                                                        if (selector != ViewerCore.getCurrentPage(this.viewer)) {
                                                            break otherPano;
                                                        }
                                                        this.keyframeIndex = ViewerCore.getTrack(this.viewer).getLastIndex();
                                                        selector = ViewerCore.getProjection(this.viewer);
                                                    }
                                                    double afterYaw;
                                                    double afterPitch;
                                                    double afterFov;
                                                    // Same degree-to-radian conversion as the switch
                                                    // setup, picked by the projection currently in use.
                                                    switch (selector) {
                                                        case PanoInfo.PROJECTION_SPHERICAL:
                                                        case PanoInfo.PROJECTION_CYLINDRICAL:
                                                            afterYaw = keyframe.yaw * Math.PI / 180.0 + Math.PI;
                                                            afterPitch = keyframe.pitch * Math.PI / 180.0;
                                                            afterFov = keyframe.fov * Math.PI / 180.0;
                                                            if (flag) {
                                                                afterYaw = keyframe.yaw;
                                                                afterPitch = keyframe.pitch;
                                                                afterFov = keyframe.fov;
                                                            }
                                                            break;
                                                        default:
                                                            afterYaw = keyframe.yaw;
                                                            afterPitch = keyframe.pitch;
                                                            afterFov = keyframe.fov;
                                                            break;
                                                    }
                                                    ViewerCore.getRenderer(this.viewer).setYaw(afterYaw);
                                                    ViewerCore.getRenderer(this.viewer).setPitch(afterPitch);
                                                    ViewerCore.getRenderer(this.viewer).setFov(afterFov);
                                                    if (!flag) {
                                                        break step;
                                                    }
                                                }
                                                // Keyframe on another page: the track pauses and
                                                // state 1 holds while the page image loads through
                                                // the downloader with statusListener; state 2 later
                                                // performs the switch. A null page stops auto-play
                                                // instead.
                                                ViewerCore.getTrack(this.viewer).pause();
                                                this.state = 1;
                                                final PanoInfo panorama = ViewerCore.getViewer(this.viewer).getData().pages.getPage(keyframe.page);
                                                if (!flag) {
                                                    if (panorama != null) {
                                                        // The load only starts here; nothing in this frame
                                                        // waits for it.
                                                        ViewerCore.getViewer(this.viewer).getData().downloader.load(panorama.imageUrl, this.statusListener, ResourceLoader.TYPE_IMAGE);
                                                        if (!flag) {
                                                            break step;
                                                        }
                                                    }
                                                    this.stopAutoPlay(false);
                                                }
                                                if (flag) {
                                                    this.stopAutoPlay(false);
                                                }
                                            }
                                            self = this;
                                        }
                                        // Cleared on every way out of the step, which ends any
                                        // stopAutoPlay(true) wait.
                                        self.frameBusy = false;
                                    }
                                    // Runs on every running frame, whether animating or not, with
                                    // the viewer's quality; a positive result is taken below as a
                                    // changed view.
                                    result = ViewerCore.getRenderer(this.viewer).update(ViewerCore.getQuality(this.viewer));
                                }
                                RenderThread self;
                                notified: {
                                    stateRead: {
                                        viewportChecked: {
                                            if (!flag) {
                                                // A changed view reaches actionOnViewPortChanged
                                                // only in state 4, so loading and transition frames
                                                // report no intermediate views.
                                                if (result > 0) {
                                                    int currentState = this.state;
                                                    if (!flag) {
                                                        if (currentState == 4) {
                                                            ViewerCore.getViewer(this.viewer)
                                                                    .actionOnViewPortChanged(ViewerCore.getRenderer(this.viewer).getYaw(),
                                                                    ViewerCore.getRenderer(this.viewer).getPitch(), ViewerCore.getRenderer(this.viewer).getFov());
                                                        }
                                                        currentState = ViewerCore.getQuality(this.viewer);
                                                    }
                                                    // A refresh is owed only when the quality is 0; at
                                                    // any other quality refinePending is left as it was.
                                                    if (!flag) {
                                                        switch (currentState) {
                                                            case 0:
                                                                currentState = 1;
                                                                refinePending = currentState;
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    } else {
                                                        refinePending = currentState;
                                                    }
                                                    if (!flag) {
                                                        break viewportChecked;
                                                    }
                                                }
                                                result = refinePending;
                                            }
                                            if (flag) {
                                                break stateRead;
                                            }
                                            // Reached only on a frame whose update reported no
                                            // change: an owed refresh(1) runs once and the flag
                                            // clears. Example: three changing frames at quality 0
                                            // keep the flag set, and the fourth, unchanged,
                                            // refreshes.
                                            if (result != 0) {
                                                ViewerCore.getRenderer(this.viewer).refresh(1);
                                                refinePending = 0;
                                            }
                                        }
                                        self = this;
                                        if (flag) {
                                            break notified;
                                        }
                                        result = self.state;
                                    }
                                    // Page-switch callbacks wait for state 4 and go out once, for
                                    // the page now current, after which switchedPending is
                                    // cleared.
                                    if (result == 4) {
                                        int switched = switchedPending;
                                        if (!flag) {
                                            if (switched != 0) {
                                                ViewerCore.getViewer(this.viewer).actionOnPanoSwitched(ViewerCore.getCurrentPage(this.viewer));
                                                switched = 0;
                                                switchedPending = switched;
                                            }
                                        } else {
                                            switchedPending = switched;
                                        }
                                    }
                                    self = this;
                                }
                                // inFrame drops only after every callback for the frame, which is
                                // the point paintNow waits for.
                                self.inFrame = false;
                                // Sleeps out the rest of the frame period. Example: a frame
                                // started at 1000 that ends at 1015 sleeps 25 ms; one that took 55
                                // ms gives -15, which is raised to 10.
                                sleepTime = frameDelay - System.currentTimeMillis() + frameStart;
                                if (!flag) {
                                    break timed;
                                }
                            }
                        } catch (Exception exception) {
                            error = exception;
                            break failed;
                        }
                    }
                    // Not running: idle for 10 ms, with no tasks run and nothing rendered.
                    try {
                        sleepTime = 10L;
                    } catch (Exception exception) {
                        error = exception;
                        break failed;
                    }
                }
                try {
                    long delay = sleepTime;
                    Throwable sleepError;
                    slept: {
                        if (!flag) {
                            // A frame that overran its period still gets a 10 ms sleep, so there
                            // is always at least 10 ms of sleep between frames.
                            if (delay < 0L) {
                                sleepTime = 10L;
                            }
                            try {
                                delay = sleepTime;
                            } catch (Exception exception) {
                                sleepError = exception;
                                break slept;
                            }
                        }
                        try {
                            // An interrupted or failed sleep only prints its trace, and the loop
                            // carries on with the next pass.
                            Thread.sleep(delay);
                            continue;
                        } catch (Exception exception) {
                            sleepError = exception;
                        }
                    }
                    sleepError.printStackTrace();
                    continue;
                } catch (Exception exception) {
                    error = exception;
                }
            }
            // Any Exception from a frame ends up here. After the message and trace, running,
            // interaction and state 4 are restored, motion, auto-play and the busy flags are
            // cleared, and the loop goes on. Only Exception is caught, so an Error from a frame
            // ends the thread.
            System.out.println(decode(""));
            error.printStackTrace();
            this.running = true;
            ViewerCore.setInteractive(this.viewer, true);
            this.refreshPending = false;
            this.animating = false;
            this.frameBusy = false;
            this.rendering = false;
            this.state = 4;
        }
    }

    // XOR-decodes an obfuscated string with a five-character key
    private static String decode(String s) {
        // Each character is XORed once with a key picked by its position modulo 5: 71, 69, 47,
        // 122, then 46. XOR is its own inverse, so applying the method twice returns the input,
        // and the length never changes.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        int done;
        // done alternates between a bound test (1) and transforming one character (0). A
        // one-character string starts by transforming and longer ones by testing; both ways end
        // with every character changed exactly once.
        if (length == 1) {
            done = 0;
        } else {
            done = 1;
        }
        while (true) {
            if (done != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                done = 0;
                continue;
            }
            char[] buffer = chars;
            int position = index;
            while (true) {
                char c = buffer[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 69;
                        break;
                    case 2:
                        key = 47;
                        break;
                    case 3:
                        key = 122;
                        break;
                    default:
                        key = 46;
                        break;
                }
                buffer[position] = (char) (c ^ key);
                index++;
                if (length != 0) {
                    done = 1;
                    break;
                }
                buffer = chars;
                position = length;
            }
        }
    }
}

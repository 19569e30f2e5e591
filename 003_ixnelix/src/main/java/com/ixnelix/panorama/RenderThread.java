package com.ixnelix.panorama;

import com.ixnelix.tw.c.Effect;

import java.awt.Graphics;
import java.awt.Image;

class RenderThread extends Thread {

    final Navigator viewer;

    private TaskQueue taskQueue;
    private ImageLoadListener imageListener;

    private volatile boolean stopRequested;
    private volatile boolean running;
    private volatile boolean inFrame;
    private volatile boolean refreshPending;
    private volatile boolean rendering;
    private volatile boolean animating;
    private volatile boolean frameBusy;

    private volatile int currentIndex;
    private volatile boolean needsSelect;

    public int state;

    private volatile double pitchSpeed;
    private volatile double yawSpeed;
    private volatile double rollSpeed;

    public RenderThread(final Navigator navigator) {
        super(decode(""));
        this.viewer = navigator;
        this.taskQueue = new TaskQueue(navigator);
        this.imageListener = new ImageLoadListener(navigator, this);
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

    public void execute(final Runnable task) {
        this.taskQueue.add(task);
    }

    public void shutdown() {
        this.stopRequested = true;
        ImageUtils.stopThread(this, decode(""), 100, 0);
    }

    public void resumeRendering() {
        this.running = true;
    }

    public void paintNow() {
        boolean bool = Config.flag;
        running = false;
        int tries = 0;
        int check;
        if (bool) {
            check = 0;
        } else {
            check = 1;
        }
        while (true) {
            if (check == 0) {
                try {
                    if (tries++ < 30 || bool) {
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
            final Graphics graphics = viewer.getGraphics();
            if (!bool) {
                if (Navigator.getBackImage(viewer) != null && graphics != null) {
                    try {
                        viewer.paint(graphics);
                    } finally {
                        graphics.dispose();
                    }
                }
                return;
            }
            check = 1;
        }
    }

    public void waitForIdle() {
        final boolean bool = Config.flag;
        int pending = this.refreshPending ? 1 : 0;
        if (!bool) {
            if (pending == 0) {
                return;
            }
            this.refreshPending = false;
            this.yawSpeed = 0.0;
            this.pitchSpeed = 0.0;
            this.rollSpeed = 0.0;
            pending = 0;
        }
        int n = pending;
        int n2;
        if (bool) {
            n2 = 0;
        } else {
            n2 = 1;
        }
        while (true) {
            if (n2 != 0) {
                if (!this.rendering) {
                    break;
                }
                n2 = 0;
            } else {
                if (n++ >= 30 && !bool) {
                    break;
                }
                try {
                    Thread.sleep(10L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    n2 = 1;
                    continue;
                }
                n2 = 1;
            }
        }
    }

    public void requestRefresh() {
        this.refreshPending = true;
    }

    public void setSpeeds(final double n, final double n2, final double n3) {
        this.yawSpeed = n / 1000.0;
        this.pitchSpeed = n2 / 1000.0;
        this.rollSpeed = n3 / 1000.0;
    }

    public void restart() {
        this.needsSelect = true;
        this.state = 4;
        this.animating = true;
    }

    public void stopAutoPlayNow() {
        this.stopAutoPlay(true);
    }

    public void stopAutoPlay(final boolean b) {
        final boolean bool = Config.flag;
        int n = this.animating ? 1 : 0;
        if (!bool) {
            if (n == 0) {
                return;
            }
            Navigator.getController(this.viewer).stopAudioClip(true);
            this.animating = false;
            n = b ? 1 : 0;
        }
        if (!bool) {
            if (n == 0) {
                return;
            }
            n = 0;
        }
        int n2 = n;
        int check;
        if (bool) {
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
                if (n2++ >= 30 && !bool) {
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

    public int getFrameDelay() {
        return 40;
    }

    @Override
    public void run() {
        final boolean bool = Config.flag;
        long lastStepTime = -1L;
        final int n = this.getFrameDelay();
        Keyframe keyframe = null;
        int scaleState = 0;
        double scaleStart = 0.0;
        double scaleTarget = 0.0;
        long scaleDuration = 0L;
        long scaleStartTime = 0L;
        int lastPaintState = 0;
        int panoSwitched = 0;
        System.currentTimeMillis();
        while (true) {
            Throwable error;
            failed: {
                long sleepTime;
                timed: {
                    if (this.stopRequested) {
                        if (!bool) {
                            return;
                        }
                    } else {
                        try {
                            if (this.running) {
                                final long frameStart = System.currentTimeMillis();
                                this.inFrame = true;
                                this.taskQueue.runAll();
                                boolean moving = this.refreshPending;
                                rotation: {
                                    RenderThread self;
                                    ready: {
                                        if (!bool) {
                                            if (!moving) {
                                                lastStepTime = -1L;
                                                break rotation;
                                            }
                                            self = this;
                                            if (bool) {
                                                break ready;
                                            }
                                            moving = Navigator.isReady(self.viewer);
                                        }
                                        if (!moving) {
                                            lastStepTime = -1L;
                                            break rotation;
                                        }
                                        self = this;
                                    }
                                    // advance the view by the current speeds
                                    self.rendering = true;
                                    long now = System.currentTimeMillis();
                                    long minuend = lastStepTime;
                                    long subtrahend = -1L;
                                    long rawElapsed;
                                    if (!bool) {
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
                                    Navigator.getRenderer(this.viewer).setPan(Navigator.getRenderer(this.viewer).getPan() + this.yawSpeed * dt);
                                    Navigator.getRenderer(this.viewer).setTilt(Navigator.getRenderer(this.viewer).getTilt() + this.pitchSpeed * dt);
                                    Navigator.getRenderer(this.viewer).setFov(Navigator.getRenderer(this.viewer).getFov() + this.rollSpeed * dt);
                                    this.rendering = false;
                                    if (bool) {
                                        lastStepTime = -1L;
                                    }
                                }

                                // Auto-play logic
                                int result = this.animating ? 1 : 0;
                                if (!bool) {
                                    if (result != 0) {
                                        this.frameBusy = true;
                                        int mode = this.state;
                                        RenderThread self;
                                        finished: {
                                            step: {
                                                if (!bool) {
                                                    select: {
                                                        progress: {
                                                            // 1 waits for the image, 2 starts the switch,
                                                            // 3 runs the transition, other values pick the next keyframe
                                                            switch (mode) {
                                                                case 1:
                                                                    if (bool) {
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
                                                            int cursor = this.currentIndex;
                                                            if (!bool) {
                                                                if (cursor == -1) {
                                                                    scaleDuration = 1000L;
                                                                    if (bool) {
                                                                        scaleDuration = Navigator.getTrack(this.viewer).get(this.currentIndex).time;
                                                                        cursor = Navigator.getTrack(this.viewer).get(this.currentIndex + 1).time;
                                                                        scaleDuration = cursor - scaleDuration;
                                                                    }
                                                                } else {
                                                                    scaleDuration = Navigator.getTrack(this.viewer).get(this.currentIndex).time;
                                                                    cursor = Navigator.getTrack(this.viewer).get(this.currentIndex + 1).time;
                                                                    scaleDuration = cursor - scaleDuration;
                                                                }
                                                            } else {
                                                                scaleDuration = cursor - scaleDuration;
                                                            }
                                                            int selector = scaleDuration < 0L ? -1 : scaleDuration == 0L ? 0 : 1;
                                                            scaleStarted: {
                                                                switchDirectly: {
                                                                    if (!bool) {
                                                                        if (selector <= 0) {
                                                                            break switchDirectly;
                                                                        }
                                                                        this.viewer.setUserInputEnabled(false);
                                                                        scaleState = Navigator.getController(this.viewer).getScene().panoramas.find(keyframe.panoId).transitionType;
                                                                        selector = scaleState;
                                                                    }
                                                                    if (!bool) {
                                                                        if (selector == 3) {
                                                                            selector = Navigator.getCurrentPanoId(this.viewer);
                                                                            if (!bool) {
                                                                                if (selector == -1) {
                                                                                    scaleState = 1;
                                                                                }
                                                                                selector = scaleState;
                                                                            }
                                                                        } else {
                                                                            selector = scaleState;
                                                                        }
                                                                    }
                                                                    zoomPrepared: {
                                                                        if (!bool) {
                                                                            switch (selector) {
                                                                                case 3:
                                                                                    scaleStart = Navigator.getRenderer(this.viewer).getFov();
                                                                                    selector = Navigator.getProjection(this.viewer);
                                                                                    break;
                                                                                default:
                                                                                    break zoomPrepared;
                                                                            }
                                                                        }
                                                                        if (!bool) {
                                                                            switch (selector) {
                                                                                case 2:
                                                                                case 3:
                                                                                    scaleTarget = 0.7853999733924866;
                                                                                    if (bool) {
                                                                                        selector = this.viewer.getBounds().width / 2;
                                                                                        scaleTarget = selector;
                                                                                    }
                                                                                    break;
                                                                                default:
                                                                                    selector = this.viewer.getBounds().width / 2;
                                                                                    scaleTarget = selector;
                                                                                    break;
                                                                            }
                                                                        } else {
                                                                            scaleTarget = selector;
                                                                        }
                                                                        scaleStartTime = System.currentTimeMillis();
                                                                        this.state = 3;
                                                                        if (!bool) {
                                                                            break scaleStarted;
                                                                        }
                                                                    }
                                                                    double afterYaw = 0.0;
                                                                    double afterPitch = 0.0;
                                                                    double afterRoll = 0.0;
                                                                    Navigator.setPanoInfo(this.viewer, Navigator.getController(this.viewer).getScene().panoramas.find(keyframe.panoId));
                                                                    Image image = (Image) Navigator.getController(this.viewer).getScene().imageCache
                                                                            .get(Navigator.getPanoInfo(this.viewer).imageKey, 1);
                                                                    int width;
                                                                    imageReady: {
                                                                        imageChecked: {
                                                                            if (!bool) {
                                                                                if (image != null) {
                                                                                    width = image.getWidth(ImageUtils.observer);
                                                                                    if (bool) {
                                                                                        break imageReady;
                                                                                    }
                                                                                    if (width != -1) {
                                                                                        break imageChecked;
                                                                                    }
                                                                                }
                                                                                this.stopAutoPlay(false);
                                                                                this.viewer.setUserInputEnabled(true);
                                                                            }
                                                                            if (!bool) {
                                                                                break step;
                                                                            }
                                                                        }
                                                                        Navigator.setCurrentPanoId(this.viewer, keyframe.panoId);
                                                                        Navigator.setProjection(this.viewer, Navigator.getPanoInfo(this.viewer).projection);
                                                                        width = Navigator.getProjection(this.viewer);
                                                                    }
                                                                    if (!bool) {
                                                                        effectChosen: {
                                                                            switch (width) {
                                                                                case 1:
                                                                                    break;
                                                                                case 2:
                                                                                case 3: {
                                                                                    Navigator target = this.viewer;
                                                                                    if (!bool) {
                                                                                        if (Navigator.getProjection(target) == 3) {
                                                                                            Navigator.setEffect(this.viewer, (Effect) Navigator.getEffects(this.viewer).get(decode("")));
                                                                                            if (bool) {
                                                                                                target = this.viewer;
                                                                                                Navigator.setEffect(target, (Effect) Navigator.getEffects(this.viewer).get(decode("")));
                                                                                            }
                                                                                        } else {
                                                                                            target = this.viewer;
                                                                                            Navigator.setEffect(target, (Effect) Navigator.getEffects(this.viewer).get(decode("")));
                                                                                        }
                                                                                    } else {
                                                                                        Navigator.setEffect(target, (Effect) Navigator.getEffects(this.viewer).get(decode("")));
                                                                                    }
                                                                                    double speed = Navigator.getRenderer(this.viewer).getScale() * 1000.0 / this.getFrameDelay();
                                                                                    Navigator.setFovSpeed(this.viewer, speed);
                                                                                    Navigator.setHeightSpeed(this.viewer, speed);
                                                                                    Navigator.setWidthSpeed(this.viewer, speed);
                                                                                    double scale = Navigator.getRenderer(this.viewer).getScale();
                                                                                    Navigator.setTargetFov(this.viewer, scale);
                                                                                    Navigator.setTargetHeight(this.viewer, scale);
                                                                                    Navigator.setTargetWidth(this.viewer, scale);
                                                                                    Navigator.setSpanX(this.viewer, 3.141592653589793);
                                                                                    Navigator.setSpanY(this.viewer, 3.141592653589793);
                                                                                    Navigator.setFovStep(this.viewer, 0.017453292519943295);
                                                                                    Navigator.setHeightStep(this.viewer, 0.017453292519943295);
                                                                                    Navigator.setWidthStep(this.viewer, 0.017453292519943295);
                                                                                    afterYaw = keyframe.pan * 3.141592653589793 / 180.0 + 3.141592653589793;
                                                                                    afterPitch = keyframe.tilt * 3.141592653589793 / 180.0;
                                                                                    afterRoll = keyframe.fov * 3.141592653589793 / 180.0;
                                                                                    if (bool) {
                                                                                        break;
                                                                                    }
                                                                                    break effectChosen;
                                                                                }
                                                                                default:
                                                                                    break effectChosen;
                                                                            }
                                                                            Navigator.setEffect(this.viewer, (Effect) Navigator.getEffects(this.viewer).get(decode("")));
                                                                            double speed = Navigator.getRenderer(this.viewer).getScale() * 1000.0
                                                                                    / Navigator.getRenderThread(this.viewer).getFrameDelay();
                                                                            Navigator.setFovSpeed(this.viewer, speed);
                                                                            Navigator.setHeightSpeed(this.viewer, speed);
                                                                            Navigator.setWidthSpeed(this.viewer, speed);
                                                                            double scale = Navigator.getRenderer(this.viewer).getScale();
                                                                            Navigator.setTargetFov(this.viewer, scale);
                                                                            Navigator.setTargetHeight(this.viewer, scale);
                                                                            Navigator.setTargetWidth(this.viewer, scale);
                                                                            double span = this.viewer.getBounds().width;
                                                                            Navigator.setSpanX(this.viewer, span);
                                                                            Navigator.setSpanY(this.viewer, span);
                                                                            Navigator.setWidthStep(this.viewer, Navigator.getTargetWidth(this.viewer));
                                                                            Navigator.setHeightStep(this.viewer, Navigator.getTargetHeight(this.viewer));
                                                                            Navigator.setFovStep(this.viewer, Navigator.getTargetFov(this.viewer));
                                                                            afterYaw = keyframe.pan;
                                                                            afterPitch = keyframe.tilt;
                                                                            afterRoll = keyframe.fov;
                                                                        }
                                                                        Navigator.getRenderer(this.viewer).load(Navigator.getPanoInfo(this.viewer), image, this.viewer);
                                                                        Navigator.getRenderer(this.viewer).setSize(this.viewer.getBounds().width, this.viewer.getBounds().height);
                                                                        Navigator.getRenderer(this.viewer).setPan(afterYaw);
                                                                        Navigator.getRenderer(this.viewer).setTilt(afterPitch);
                                                                        Navigator.getRenderer(this.viewer).setFov(afterRoll);
                                                                        width = this.viewer.getBounds().width;
                                                                    }
                                                                    int frameWidth = width;
                                                                    int height = this.viewer.getBounds().height;
                                                                    Image frame = this.viewer.createImage(frameWidth, height);
                                                                    Graphics graphics = frame.getGraphics();
                                                                    try {
                                                                        if (!bool) {
                                                                            if (Navigator.getBackImage(this.viewer) == null) {
                                                                                graphics.setColor(this.viewer.getBackground());
                                                                                graphics.fillRect(0, 0, frameWidth, height);
                                                                                if (bool) {
                                                                                    graphics.drawImage(Navigator.getBackImage(this.viewer), 0, 0, this.viewer);
                                                                                }
                                                                            } else {
                                                                                graphics.drawImage(Navigator.getBackImage(this.viewer), 0, 0, this.viewer);
                                                                            }
                                                                        }
                                                                    } catch (Exception exception) {
                                                                        exception.printStackTrace();
                                                                    } finally {
                                                                        graphics.dispose();
                                                                    }
                                                                    switch (scaleState) {
                                                                        case 1:
                                                                            Navigator.getTransition(this.viewer).setStyle(Navigator.getPrimaryTransition(this.viewer));
                                                                            if (bool) {
                                                                                Navigator.getTransition(this.viewer).setStyle(Navigator.getAlternateTransition(this.viewer));
                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            Navigator.getTransition(this.viewer).setStyle(Navigator.getAlternateTransition(this.viewer));
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }
                                                                    Navigator.getRenderer(this.viewer).update();
                                                                    Navigator.getTransition(this.viewer).setImages(frame, Navigator.getRenderer(this.viewer).getImage());
                                                                    Navigator.getTransition(this.viewer).setSize(this.viewer.getBounds().getSize());
                                                                    Navigator.getTransition(this.viewer).start();
                                                                    Navigator.getTransition(this.viewer).setProgress(0);
                                                                    this.viewer.setOverlay(Navigator.getTransition(this.viewer).getOverlay());
                                                                    scaleStartTime = System.currentTimeMillis();
                                                                    this.state = 3;
                                                                    if (!bool) {
                                                                        break scaleStarted;
                                                                    }
                                                                }
                                                                this.viewer.switchPano(keyframe.panoId, keyframe.pan, keyframe.tilt, keyframe.fov, 0, true);
                                                                this.state = 4;
                                                                if (!bool) {
                                                                    break step;
                                                                }
                                                            }
                                                            Navigator.getTrack(this.viewer).resume();
                                                        }
                                                        int progressInt = (int) ((System.currentTimeMillis() - scaleStartTime) * 100L / scaleDuration);
                                                        int choice = progressInt;
                                                        if (!bool) {
                                                            if (choice > 100) {
                                                                progressInt = 100;
                                                            }
                                                            choice = scaleState;
                                                        }
                                                        if (!bool) {
                                                            switch (choice) {
                                                                case 3: {
                                                                    Navigator.getRenderer(this.viewer)
                                                                            .setFov((float) (scaleStart * (100 - progressInt) + scaleTarget * progressInt)
                                                                            / 100.0F);
                                                                    Navigator.getRenderer(this.viewer).renderFrame(1);
                                                                    self = this;
                                                                    if (!bool) {
                                                                        self.viewer.repaint();
                                                                        if (progressInt == 100) {
                                                                            Navigator.getTrack(this.viewer).pause();
                                                                            double afterYaw = 0.0;
                                                                            double afterPitch = 0.0;
                                                                            double afterRoll = 0.0;
                                                                            Navigator.setPanoInfo(this.viewer, Navigator.getController(this.viewer).getScene().panoramas.find(keyframe.panoId));
                                                                            Image image = (Image) Navigator.getController(this.viewer).getScene().imageCache
                                                                                    .get(Navigator.getPanoInfo(this.viewer).imageKey, 1);
                                                                            int width;
                                                                            imageReady: {
                                                                                imageChecked: {
                                                                                    if (!bool) {
                                                                                        if (image != null) {
                                                                                            width = image.getWidth(ImageUtils.observer);
                                                                                            if (bool) {
                                                                                                break imageReady;
                                                                                            }
                                                                                            if (width != -1) {
                                                                                                break imageChecked;
                                                                                            }
                                                                                        }
                                                                                        this.stopAutoPlay(false);
                                                                                        this.viewer.setUserInputEnabled(true);
                                                                                    }
                                                                                    if (!bool) {
                                                                                        break step;
                                                                                    }
                                                                                }
                                                                                Navigator.setCurrentPanoId(this.viewer, keyframe.panoId);
                                                                                Navigator.setProjection(this.viewer, Navigator.getPanoInfo(this.viewer).projection);
                                                                                width = Navigator.getProjection(this.viewer);
                                                                            }
                                                                            if (!bool) {
                                                                                effectChosen: {
                                                                                    switch (width) {
                                                                                        case 1:
                                                                                            break;
                                                                                        case 2:
                                                                                        case 3: {
                                                                                            Navigator target = this.viewer;
                                                                                            if (!bool) {
                                                                                                if (Navigator.getProjection(target) == 3) {
                                                                                                    Navigator.setEffect(this.viewer, (Effect) Navigator.getEffects(this.viewer).get(decode("")));
                                                                                                    if (bool) {
                                                                                                        target = this.viewer;
                                                                                                        Navigator.setEffect(target, (Effect) Navigator.getEffects(this.viewer).get(decode("")));
                                                                                                    }
                                                                                                } else {
                                                                                                    target = this.viewer;
                                                                                                    Navigator.setEffect(target, (Effect) Navigator.getEffects(this.viewer).get(decode("")));
                                                                                                }
                                                                                            } else {
                                                                                                Navigator.setEffect(target, (Effect) Navigator.getEffects(this.viewer).get(decode("")));
                                                                                            }
                                                                                            double speed = Navigator.getRenderer(this.viewer).getScale() * 1000.0 / this.getFrameDelay();
                                                                                            Navigator.setFovSpeed(this.viewer, speed);
                                                                                            Navigator.setHeightSpeed(this.viewer, speed);
                                                                                            Navigator.setWidthSpeed(this.viewer, speed);
                                                                                            double scale = Navigator.getRenderer(this.viewer).getScale();
                                                                                            Navigator.setTargetFov(this.viewer, scale);
                                                                                            Navigator.setTargetHeight(this.viewer, scale);
                                                                                            Navigator.setTargetWidth(this.viewer, scale);
                                                                                            Navigator.setSpanX(this.viewer, 3.141592653589793);
                                                                                            Navigator.setSpanY(this.viewer, 3.141592653589793);
                                                                                            Navigator.setFovStep(this.viewer, 0.017453292519943295);
                                                                                            Navigator.setHeightStep(this.viewer, 0.017453292519943295);
                                                                                            Navigator.setWidthStep(this.viewer, 0.017453292519943295);
                                                                                            afterYaw = keyframe.pan * 3.141592653589793 / 180.0 + 3.141592653589793;
                                                                                            afterPitch = keyframe.tilt * 3.141592653589793 / 180.0;
                                                                                            afterRoll = keyframe.fov * 3.141592653589793 / 180.0;
                                                                                            if (bool) {
                                                                                                break;
                                                                                            }
                                                                                            break effectChosen;
                                                                                        }
                                                                                        default:
                                                                                            break effectChosen;
                                                                                    }
                                                                                    Navigator.setEffect(this.viewer, (Effect) Navigator.getEffects(this.viewer).get(decode("")));
                                                                                    Navigator.setTargetWidth(this.viewer,
                                                                                            Navigator.getRenderer(this.viewer).getScale() * image.getWidth(this.viewer) / 50.0);
                                                                                    Navigator.setTargetHeight(this.viewer,
                                                                                            Navigator.getRenderer(this.viewer).getScale() * image.getHeight(this.viewer) / 50.0);
                                                                                    Navigator.setTargetFov(this.viewer, Navigator.getRenderer(this.viewer).getScale());
                                                                                    Navigator.setWidthSpeed(this.viewer, Navigator.getTargetWidth(this.viewer) * 1000.0 / this.getFrameDelay());
                                                                                    Navigator.setHeightSpeed(this.viewer, Navigator.getTargetHeight(this.viewer) * 1000.0 / this.getFrameDelay());
                                                                                    Navigator.setFovSpeed(this.viewer, Navigator.getTargetFov(this.viewer) * 1000.0 / this.getFrameDelay());
                                                                                    double span = this.viewer.getBounds().width;
                                                                                    Navigator.setSpanX(this.viewer, span);
                                                                                    Navigator.setSpanY(this.viewer, span);
                                                                                    Navigator.setWidthStep(this.viewer, Navigator.getTargetWidth(this.viewer));
                                                                                    Navigator.setHeightStep(this.viewer, Navigator.getTargetHeight(this.viewer));
                                                                                    Navigator.setFovStep(this.viewer, Navigator.getTargetFov(this.viewer));
                                                                                    afterYaw = keyframe.pan;
                                                                                    afterPitch = keyframe.tilt;
                                                                                    afterRoll = keyframe.fov;
                                                                                }
                                                                                Navigator.getRenderer(this.viewer).load(Navigator.getPanoInfo(this.viewer), image, this.viewer);
                                                                                Navigator.getRenderer(this.viewer).setSize(this.viewer.getBounds().width, this.viewer.getBounds().height);
                                                                                Navigator.getRenderer(this.viewer).setPan(afterYaw);
                                                                                Navigator.getRenderer(this.viewer).setTilt(afterPitch);
                                                                                Navigator.getRenderer(this.viewer).setFov(afterRoll);
                                                                                Navigator.setFrameImage(this.viewer, Navigator.getRenderer(this.viewer).getImage());
                                                                                Navigator.getRenderer(this.viewer).renderFrame(1);
                                                                                width = 1;
                                                                            }
                                                                            panoSwitched = width;
                                                                            this.viewer.setUserInputEnabled(true);
                                                                            Navigator.getTrack(this.viewer).resume();
                                                                            this.state = 4;
                                                                            if (bool) {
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
                                                            Navigator.getTransition(this.viewer).setProgress(progressInt);
                                                            choice = Navigator.getTransition(this.viewer).getRepaintMode();
                                                        }
                                                        if (!bool) {
                                                            switch (choice) {
                                                                case 1:
                                                                    this.viewer.repaint();
                                                                    if (bool) {
                                                                        this.viewer.repaint();
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    this.viewer.repaint();
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                            choice = progressInt;
                                                        }
                                                        if (!bool) {
                                                            if (choice != 100) {
                                                                break step;
                                                            }
                                                            choice = 1;
                                                        }
                                                        panoSwitched = choice;
                                                        Navigator.setFrameImage(this.viewer, Navigator.getRenderer(this.viewer).getImage());
                                                        this.viewer.repaint();
                                                        Navigator.getTransition(this.viewer).finish();
                                                        this.viewer.setUserInputEnabled(true);
                                                        this.state = 4;
                                                        if (!bool) {
                                                            break step;
                                                        }
                                                    }
                                                    mode = this.needsSelect ? 1 : 0;
                                                }
                                                Keyframe candidate;
                                                chosen: {
                                                    advanced: {
                                                        if (!bool) {
                                                            if (mode != 0) {
                                                                this.currentIndex = -1;
                                                                this.needsSelect = false;
                                                                keyframe = Navigator.getTrack(this.viewer).get(0);
                                                                candidate = keyframe;
                                                                if (bool) {
                                                                    break chosen;
                                                                }
                                                                if (candidate == null) {
                                                                    break advanced;
                                                                }
                                                                Navigator.getController(this.viewer).playAudioClip(Navigator.getTrack(this.viewer).audioClip, true, true);
                                                                Navigator.getTrack(this.viewer).setStartTime(System.currentTimeMillis());
                                                                if (!bool) {
                                                                    if (keyframe.panoId == Navigator.getCurrentPanoId(this.viewer)) {
                                                                        Navigator.getTrack(this.viewer).setElapsed(keyframe.time);
                                                                        if (!bool) {
                                                                            break advanced;
                                                                        }
                                                                    }
                                                                    Navigator.getTrack(this.viewer).setElapsed(keyframe.time - 1000);
                                                                }
                                                                if (!bool) {
                                                                    break advanced;
                                                                }
                                                            }
                                                            keyframe = Navigator.getTrack(this.viewer).getKeyframeAt(System.currentTimeMillis());
                                                            mode = Navigator.getTrack(this.viewer).getState();
                                                        }
                                                        KeyframeTrack track;
                                                        if (!bool) {
                                                            stateChecked: {
                                                                switch (mode) {
                                                                    case 3:
                                                                        this.stopAutoPlay(false);
                                                                        if (bool) {
                                                                            break;
                                                                        }
                                                                        break advanced;
                                                                    case 4:
                                                                        break;
                                                                    default:
                                                                        break stateChecked;
                                                                }
                                                                int remaining = Navigator.getTrack(this.viewer).getIndex() - this.currentIndex;
                                                                RenderThread owner;
                                                                loopChecked: {
                                                                    if (!bool) {
                                                                        if (remaining >= 2) {
                                                                            keyframe = Navigator.getTrack(this.viewer).get(this.currentIndex + 1);
                                                                            if (!bool) {
                                                                                break advanced;
                                                                            }
                                                                        }
                                                                        owner = this;
                                                                        if (bool) {
                                                                            break loopChecked;
                                                                        }
                                                                        remaining = Navigator.getTrack(owner.viewer).looping ? 1 : 0;
                                                                    }
                                                                    if (remaining != 0) {
                                                                        this.needsSelect = true;
                                                                        if (!bool) {
                                                                            break advanced;
                                                                        }
                                                                    }
                                                                    owner = this;
                                                                }
                                                                owner.stopAutoPlay(false);
                                                                if (!bool) {
                                                                    break advanced;
                                                                }
                                                            }
                                                            track = Navigator.getTrack(this.viewer);
                                                            if (bool) {
                                                                keyframe = track.get(this.currentIndex + 1);
                                                                break advanced;
                                                            }
                                                            mode = track.getIndex() - this.currentIndex;
                                                        }
                                                        if (mode >= 2) {
                                                            track = Navigator.getTrack(this.viewer);
                                                            keyframe = track.get(this.currentIndex + 1);
                                                        }
                                                    }
                                                    candidate = keyframe;
                                                }
                                                if (!bool) {
                                                    if (candidate == null) {
                                                        this.stopAutoPlay(false);
                                                        break step;
                                                    }
                                                    candidate = keyframe;
                                                }
                                                int selector = candidate.panoId;
                                                otherPano: {
                                                    if (!bool) {
                                                        if (selector != Navigator.getCurrentPanoId(this.viewer)) {
                                                            break otherPano;
                                                        }
                                                        this.currentIndex = Navigator.getTrack(this.viewer).getIndex();
                                                        selector = Navigator.getProjection(this.viewer);
                                                    }
                                                    double afterYaw;
                                                    double afterPitch;
                                                    double afterRoll;
                                                    switch (selector) {
                                                        case 2:
                                                        case 3:
                                                            afterYaw = keyframe.pan * 3.141592653589793 / 180.0 + 3.141592653589793;
                                                            afterPitch = keyframe.tilt * 3.141592653589793 / 180.0;
                                                            afterRoll = keyframe.fov * 3.141592653589793 / 180.0;
                                                            if (bool) {
                                                                afterYaw = keyframe.pan;
                                                                afterPitch = keyframe.tilt;
                                                                afterRoll = keyframe.fov;
                                                            }
                                                            break;
                                                        default:
                                                            afterYaw = keyframe.pan;
                                                            afterPitch = keyframe.tilt;
                                                            afterRoll = keyframe.fov;
                                                            break;
                                                    }
                                                    Navigator.getRenderer(this.viewer).setPan(afterYaw);
                                                    Navigator.getRenderer(this.viewer).setTilt(afterPitch);
                                                    Navigator.getRenderer(this.viewer).setFov(afterRoll);
                                                    if (!bool) {
                                                        break step;
                                                    }
                                                }
                                                Navigator.getTrack(this.viewer).pause();
                                                this.state = 1;
                                                final ImageInfo oi = Navigator.getController(this.viewer).getScene().panoramas.find(keyframe.panoId);
                                                if (!bool) {
                                                    if (oi != null) {
                                                        Navigator.getController(this.viewer).getScene().imageCache.load(oi.imageKey, this.imageListener, 1);
                                                        if (!bool) {
                                                            break step;
                                                        }
                                                    }
                                                    this.stopAutoPlay(false);
                                                }
                                                if (bool) {
                                                    this.stopAutoPlay(false);
                                                }
                                            }
                                            self = this;
                                        }
                                        self.frameBusy = false;
                                    }
                                    result = Navigator.getRenderer(this.viewer).renderFrame(Navigator.getRenderMode(this.viewer));
                                }
                                RenderThread self;
                                notified: {
                                    stateRead: {
                                        viewportChecked: {
                                            if (!bool) {
                                                if (result > 0) {
                                                    int currentState = this.state;
                                                    if (!bool) {
                                                        if (currentState == 4) {
                                                            Navigator.getController(this.viewer)
                                                                    .actionOnViewPortChanged(Navigator.getRenderer(this.viewer).getPan(),
                                                                    Navigator.getRenderer(this.viewer).getTilt(), Navigator.getRenderer(this.viewer).getFov());
                                                        }
                                                        currentState = Navigator.getRenderMode(this.viewer);
                                                    }
                                                    if (!bool) {
                                                        switch (currentState) {
                                                            case 0:
                                                                currentState = 1;
                                                                lastPaintState = currentState;
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    } else {
                                                        lastPaintState = currentState;
                                                    }
                                                    if (!bool) {
                                                        break viewportChecked;
                                                    }
                                                }
                                                result = lastPaintState;
                                            }
                                            if (bool) {
                                                break stateRead;
                                            }
                                            if (result != 0) {
                                                Navigator.getRenderer(this.viewer).invalidate(1);
                                                lastPaintState = 0;
                                            }
                                        }
                                        self = this;
                                        if (bool) {
                                            break notified;
                                        }
                                        result = self.state;
                                    }
                                    if (result == 4) {
                                        int switched = panoSwitched;
                                        if (!bool) {
                                            if (switched != 0) {
                                                Navigator.getController(this.viewer).actionOnPanoSwitched(Navigator.getCurrentPanoId(this.viewer));
                                                switched = 0;
                                                panoSwitched = switched;
                                            }
                                        } else {
                                            panoSwitched = switched;
                                        }
                                    }
                                    self = this;
                                }
                                self.inFrame = false;
                                sleepTime = n - System.currentTimeMillis() + frameStart;
                                if (!bool) {
                                    break timed;
                                }
                            }
                        } catch (Exception exception) {
                            error = exception;
                            break failed;
                        }
                    }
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
                        if (!bool) {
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
            System.out.println(decode(""));
            error.printStackTrace();
            this.running = true;
            Navigator.setDirty(this.viewer, true);
            this.refreshPending = false;
            this.animating = false;
            this.frameBusy = false;
            this.rendering = false;
            this.state = 4;
        }
    }

    // XOR-decodes an obfuscated string with a five-character key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        int done;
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

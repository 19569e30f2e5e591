/*
 * Drives a panorama viewer on its own thread at one frame per 40 ms, while other threads steer it
 * through volatile flags. Each allowed frame runs tasks queued by submit, turns the view by the
 * setVelocity speeds while rotation is on, and advances a keyframe track through the state field
 * while an animation runs (sample the track, load the target page image, run a transition,
 * resume). It then updates the renderer and fires viewer callbacks. waitForFrame, halt,
 * finishAnimation and paintNow poll frameBusy, paintPending or rendering in 10 ms sleeps, giving
 * up after 30. The paths described are those taken with Globals.active false.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.ResourceLoader;
import com.ixnelix.tw.render.PanoramaViewer;

import java.awt.Graphics;
import java.awt.Image;

public final class RenderThread extends Thread {
   /**
    * Set by startAnimation and cleared by halt and finishAnimation. While it is true, each frame
    * of run moves the keyframe track through the steps selected by state.
    */
   private volatile boolean animating;
   private volatile boolean firstFrame;
   private TaskQueue taskExecutor;
   /**
    * All three speeds are per millisecond, because setVelocity divides its arguments by 1000. run
    * multiplies them by the elapsed frame time.
    */
   private volatile double pitchSpeed;
   private volatile double yawSpeed;
   /**
    * While true and the viewer reports ready, each frame adds speed times elapsed milliseconds to
    * the renderer's yaw, pitch and fov. requestReset sets it; waitForFrame and an exception in run
    * clear it.
    */
   private volatile boolean pendingReset;
   private volatile double fovSpeed;
   private volatile boolean stopRequested;
   /**
    * True from the start of an animated frame until that frame ends. halt(true) and
    * finishAnimation poll it so the frame can finish before they act.
    */
   private volatile boolean paintPending;
   /**
    * True while a frame applies the rotation speeds and cleared at the end of that frame;
    * waitForFrame polls it after stopping rotation.
    */
   private volatile boolean frameBusy;
   /**
    * Index of the track keyframe being moved toward. It is -1 right after a track starts, which
    * makes the next panorama switch use the 1000 ms default duration.
    */
   private volatile int targetIndex;
   /**
    * Gate for the run loop: while false, no frame is drawn and each iteration only sleeps 10 ms.
    * paintNow clears it; allowFrames and an exception in run set it again.
    */
   private volatile boolean frameAllowed;
   private StatusListener loadListener;
   /**
    * True for the body of each allowed frame. paintNow waits for it to drop before painting from
    * the calling thread.
    */
   private volatile boolean rendering;
   final ViewerCore viewer;
   private volatile boolean dirty;
   /**
    * Animation step read by run: 4 samples the track, 1 waits for a page image load, 2 starts the
    * switch to the loaded page, and 3 advances a running transition. This class assigns only 1, 3
    * and 4 itself.
    */
   public int state;

   /**
    * Frames start allowed, with rotation and animation off and state 4. The task queue and the
    * load listener are created once here and kept for the life of the thread.
    */
   public RenderThread(ViewerCore viewer) {
      super(decryptString(""));
      this.viewer = viewer;
      this.taskExecutor = new TaskQueue(viewer);
      this.loadListener = new StatusListener(viewer, this);
      this.stopRequested = false;
      this.frameAllowed = true;
      this.rendering = false;
      this.pendingReset = false;
      this.frameBusy = false;
      this.animating = false;
      this.paintPending = false;
      this.firstFrame = true;
      this.dirty = false;
      this.state = 4;
   }

   /**
    * Queued tasks run on this thread at the start of the next allowed frame, through
    * TaskQueue.runAll, before rotation and animation. Nothing runs while frameAllowed is false.
    */
   public void submit(Runnable task) {
      this.taskExecutor.add(task);
   }

   /**
    * The run loop tests stopRequested only at the top of each iteration, so the frame or sleep in
    * progress completes before the loop ends.
    */
   public void shutdown() {
      this.stopRequested = true;
      ImageUtils.stopThread(this, decryptString(""), 100, 0);
   }

   /**
    * Needed after paintNow, which leaves frameAllowed false and so keeps the run loop from
    * drawing.
    */
   public void allowFrames() {
      this.frameAllowed = true;
   }

   // Waits up to 30 * 10 ms for the frame in progress, then paints directly.
   public void paintNow() {
      boolean active = Globals.active;
      // Clearing frameAllowed first stops the run loop from starting another frame once the
      // current one ends, so the direct paint below does not overlap a new frame.
      this.frameAllowed = false;
      int attempts = 0;
      int checking;
      if (active) {
         checking = 0;
      } else {
         checking = 1;
      }

      while(true) {
         if (checking == 0) {
            try {
               if (attempts++ < 30 || active) {
                  Thread.sleep(10L);
                  checking = 1;
                  continue;
               }
            } catch (Exception ex) {
               ex.printStackTrace();
               checking = 1;
               continue;
            }
         } else if (this.rendering) {
            checking = 0;
            continue;
         }

         Graphics graphics = this.viewer.getGraphics();
         if (!active) {
            // Paints only when the viewer has a back buffer. The Graphics is disposed on every
            // path, including when paint throws.
            if (ViewerCore.getBackBuffer(this.viewer) != null && graphics != null) {
               try {
                  this.viewer.paint(graphics);
               } finally {
                  graphics.dispose();
               }
            } else if (graphics != null) {
               graphics.dispose();
            }

            return;
         }

         checking = 1;
      }
   }

   /**
    * Stops velocity rotation. When pendingReset is set, it is cleared, all three speeds are
    * zeroed, and the caller then waits for frameBusy to drop, for at most 30 sleeps of 10 ms. When
    * no rotation was pending, it returns at once without waiting.
    */
   public void waitForFrame() {
      boolean active = Globals.active;
      int pending = this.pendingReset ? 1 : 0;
      if (!active) {
         if (pending == 0) {
            return;
         }

         this.pendingReset = false;
         this.yawSpeed = 0.0D;
         this.pitchSpeed = 0.0D;
         this.fovSpeed = 0.0D;
         pending = 0;
      }

      int attempts = pending;
      int checking;
      if (active) {
         checking = 0;
      } else {
         checking = 1;
      }

      while(true) {
         if (checking != 0) {
            if (!this.frameBusy) {
               break;
            }

            checking = 0;
         } else {
            // The post-increment lets attempts 0 through 29 sleep, so the pass after the 30th
            // sleep stops waiting even if frameBusy is still set.
            if (attempts++ >= 30 && !active) {
               break;
            }

            try {
               Thread.sleep(10L);
            } catch (Exception ex) {
               ex.printStackTrace();
               checking = 1;
               continue;
            }

            checking = 1;
         }
      }
   }

   public void requestReset() {
      this.pendingReset = true;
   }

   /**
    * The arguments are per second; dividing by 1000 gives per-millisecond rates. Example: a yaw of
    * 90 per second becomes 0.09, and a 40 ms frame then turns the view by 3.6.
    */
   public void setVelocity(double yaw, double pitch, double fov) {
      this.yawSpeed = yaw / 1000.0D;
      this.pitchSpeed = pitch / 1000.0D;
      this.fovSpeed = fov / 1000.0D;
   }

   public boolean isAnimating() {
      return this.animating;
   }

   /**
    * Resets the state machine to 4 so the next frame reads the track, reports PATH_STARTED for the
    * current path, and resumes the track.
    */
   public void startAnimation() {
      this.state = 4;
      this.animating = true;
      ViewerCore.getViewer(this.viewer).pathStateChanged(ViewerCore.getCurrentPath(this.viewer), Track.PATH_STARTED);
      ViewerCore.getTrack(this.viewer).resume();
   }

   /**
    * Unlike halt, this pauses rather than resets the track and reports PATH_ENDED. It returns at
    * once if no animation runs. Otherwise it clears animating and waits up to 30 sleeps of 10 ms
    * for paintPending to clear. It skips the pause and the report when the viewer has no track.
    */
   public void finishAnimation() {
      boolean active = Globals.active;
      int running = this.animating ? 1 : 0;
      if (!active) {
         if (running == 0) {
            return;
         }

         this.animating = false;
         running = 0;
      }

      int attempts = running;
      int checking;
      if (active) {
         checking = 0;
      } else {
         checking = 1;
      }

      while(true) {
         if (checking != 0) {
            if (this.paintPending) {
               checking = 0;
               continue;
            }
         } else if (attempts++ < 30 || active) {
            try {
               Thread.sleep(10L);
            } catch (Exception ex) {
               ex.printStackTrace();
               checking = 1;
               continue;
            }

            checking = 1;
            continue;
         }

         if (!active) {
            Track track = ViewerCore.getTrack(this.viewer);
            if (!active) {
               if (track == null) {
                  break;
               }

               track = ViewerCore.getTrack(this.viewer);
            }

            track.pause();
            ViewerCore.getViewer(this.viewer).pathStateChanged(ViewerCore.getCurrentPath(this.viewer), Track.PATH_ENDED);
            break;
         }

         checking = 1;
      }
   }

   public void stopAndWait() {
      this.halt(true);
   }

   /**
    * Clearing animating makes the next frame skip the track state machine. The run thread itself
    * calls this with false: paintPending is cleared only at the end of that thread's frame, so
    * waiting there would just use up the full 30 sleeps. The track is reset and PATH_STOPPED is
    * reported even if no animation was running; only a missing track skips both.
    */
   public void halt(boolean waitForPaint) {
      boolean active = Globals.active;
      RenderThread self = this;
      if (!active) {
         if (self.animating) {
            self = this;
            if (!active) {
               self.animating = false;
               if (waitForPaint) {
                  int attempts = 0;
                  int checking;
                  if (active) {
                     checking = 0;
                  } else {
                     checking = 1;
                  }

                  while(true) {
                     if (checking != 0) {
                        if (!this.paintPending) {
                           break;
                        }

                        checking = 0;
                     } else {
                        if (attempts++ >= 30 && !active) {
                           break;
                        }

                        try {
                           Thread.sleep(10L);
                        } catch (Exception ex) {
                           ex.printStackTrace();
                           checking = 1;
                           continue;
                        }

                        checking = 1;
                     }
                  }
               }

               self = this;
            }
         } else {
            self = this;
         }
      }

      Track track = ViewerCore.getTrack(self.viewer);
      if (!active) {
         if (track == null) {
            return;
         }

         ViewerCore.getViewer(this.viewer).pathStateChanged(ViewerCore.getCurrentPath(this.viewer), Track.PATH_STOPPED);
         track = ViewerCore.getTrack(this.viewer);
      }

      track.reset();
   }

   /**
    * Target frame period in milliseconds. run sleeps for whatever part of 40 ms a frame did not
    * use, and the projection setup turns per-frame drag steps into per-second speeds with 1000 /
    * 40 = 25.
    */
   public int getFrameInterval() {
      return 40;
   }

   /**
    * Each iteration runs queued tasks, applies rotation, advances the animation, updates the
    * renderer, fires callbacks and sleeps out the interval. Locals such as keyframe, duration,
    * startFov, endFov and transitionStart carry one transition across many iterations.
    */
   public void run() {
      boolean active = Globals.active;
      // Time of the previous rotated frame, or -1 when rotation was not applied. This makes the
      // first rotated frame after a pause use a fixed 10 ms step instead of the whole pause.
      long lastTime = -1L;
      int frameInterval = this.getFrameInterval();
      Keyframe keyframe = null;
      int transitionType = 0;
      double startFov = 0.0D;
      double endFov = 0.0D;
      int skipOffset = 0;
      long duration = 0L;
      long transitionStart = 0L;
      // refinePending is set after a frame updated at quality 0, and it triggers
      // renderer.refresh(1) on a later frame whose update returns no positive value.
      // switchedPending holds back actionOnPanoSwitched until a frame finishes in state 4.
      int refinePending = 0;
      int switchedPending = 0;
      System.currentTimeMillis();

      while(!this.stopRequested) {
         try {
            long sleepTime = 0L;
            int sleepState;
            if (this.frameAllowed) {
               long frameStart = System.currentTimeMillis();
               this.rendering = true;
               // Submitted tasks run first in the frame, so their changes are visible to the
               // rotation and animation steps below.
               this.taskExecutor.runAll();
               boolean rotating = this.pendingReset;
               rotation: {
                  RenderThread self;
                  ready: {
                     if (!active) {
                        if (!rotating) {
                           lastTime = -1L;
                           break rotation;
                        }

                        self = this;
                        if (active) {
                           break ready;
                        }

                        // Rotation needs both pendingReset and a ready viewer; if either is
                        // missing, lastTime goes back to -1 and no speed is applied.
                        rotating = ViewerCore.isReady(self.viewer);
                     }

                     if (!rotating) {
                        lastTime = -1L;
                        break rotation;
                     }

                     self = this;
                  }

                  self.frameBusy = true;
                  long now = System.currentTimeMillis();
                  long minuend = lastTime;
                  long subtrahend = -1L;
                  long elapsed;
                  // Example: with the previous rotated frame at 1000 ms and now at 1040 ms, the
                  // step is 40 ms, and a yawSpeed of 0.09 adds 3.6 to the yaw.
                  if (!active) {
                     if (minuend == subtrahend) {
                        elapsed = 10L;
                     } else {
                        minuend = now;
                        subtrahend = lastTime;
                        elapsed = minuend - subtrahend;
                     }
                  } else {
                     elapsed = minuend - subtrahend;
                  }

                  long step = elapsed;
                  lastTime = now;
                  ViewerCore.getRenderer(this.viewer).setYaw(ViewerCore.getRenderer(this.viewer).getYaw() + this.yawSpeed * step);
                  ViewerCore.getRenderer(this.viewer).setPitch(ViewerCore.getRenderer(this.viewer).getPitch() + this.pitchSpeed * step);
                  ViewerCore.getRenderer(this.viewer).setFov(ViewerCore.getRenderer(this.viewer).getFov() + this.fovSpeed * step);
                  if (active) {
                     lastTime = -1L;
                  }
               }

               int status = this.animating ? 1 : 0;
               frame: {
                  if (!active) {
                     animation: {
                        if (status != 0) {
                           // Marks this animated frame so that halt(true) and finishAnimation wait
                           // for it; it is cleared when the frame ends.
                           this.paintPending = true;
                           int mode = this.state;
                           if (!active) {
                              advance: {
                                 progress: {
                                    // State 1 does nothing this frame while the image loads. State
                                    // 2 falls into the switch setup below, and state 3 jumps to
                                    // the transition progress step. State 4, and any other value,
                                    // goes to the track sampling step.
                                    switch(mode) {
                                    case 1:
                                       if (active) {
                                          break;
                                       }

                                       break animation;
                                    case 2:
                                       break;
                                    case 3:
                                       break progress;
                                    default:
                                       break advance;
                                    }

                                    // The duration is the time between the target keyframe and the
                                    // next one when they sit on different pages, otherwise 1000
                                    // ms. Example: keyframes at 3000 and 5500 ms on pages 2 and 5
                                    // give 2500. skipOffset is 1 only in the same-page case, and
                                    // it later keeps the track start from being shifted by the
                                    // duration.
                                    int first = this.targetIndex;
                                    int second = -1;
                                    durationSet: {
                                       if (!active) {
                                          if (first == second) {
                                             duration = 1000L;
                                             skipOffset = 0;
                                             if (!active) {
                                                break durationSet;
                                             }
                                          }

                                          first = ViewerCore.getTrack(this.viewer).selectKeyframe(this.targetIndex).page;
                                          if (active) {
                                             skipOffset = first;
                                             break durationSet;
                                          }

                                          second = ViewerCore.getTrack(this.viewer).selectKeyframe(this.targetIndex + 1).page;
                                       }

                                       if (first != second) {
                                          duration = ViewerCore.getTrack(this.viewer).selectKeyframe(this.targetIndex).time;
                                          duration = ViewerCore.getTrack(this.viewer).selectKeyframe(this.targetIndex + 1).time - duration;
                                          skipOffset = 0;
                                          if (active) {
                                             duration = 1000L;
                                             first = 1;
                                             skipOffset = first;
                                          }
                                       } else {
                                          duration = 1000L;
                                          first = 1;
                                          skipOffset = first;
                                       }
                                    }

                                    // The page being left is reported through
                                    // actionOnPanoSwitching with the current yaw, pitch and fov,
                                    // unless no page is current (-1).
                                    int value = ViewerCore.getCurrentPage(this.viewer);
                                    if (!active) {
                                       if (value != -1) {
                                          ViewerCore.getViewer(this.viewer).actionOnPanoSwitching(ViewerCore.getCurrentPage(this.viewer), ViewerCore.getRenderer(this.viewer).getYaw(), ViewerCore.getRenderer(this.viewer).getPitch(), ViewerCore.getRenderer(this.viewer).getFov());
                                       }

                                       value = duration < 0L ? -1 : (duration == 0L ? 0 : 1);
                                    }

                                    jump: {
                                       if (!active) {
                                          // A duration of zero or less skips the transition and
                                          // goes straight to switchPanorama, leaving state at 4.
                                          if (value <= 0) {
                                             break jump;
                                          }

                                          // Interaction stays off until the transition completes
                                          // or the new image turns out to be unavailable; both of
                                          // those paths turn it back on.
                                          this.viewer.setInteractive(false);
                                          transitionType = ViewerCore.getViewer(this.viewer).getData().pages.getPage(keyframe.page).transition;
                                          value = transitionType;
                                       }

                                       if (!active) {
                                          // Transition type 3 is downgraded to type 1 when no page
                                          // is current (-1).
                                          if (value == 3) {
                                             value = ViewerCore.getCurrentPage(this.viewer);
                                             if (!active) {
                                                if (value == -1) {
                                                   transitionType = 1;
                                                }

                                                value = transitionType;
                                             }
                                          } else {
                                             value = transitionType;
                                          }
                                       }

                                       // Transition type 3 zooms in place; the new panorama is loaded when it completes.
                                       setup: {
                                          if (!active) {
                                             switch(value) {
                                             case 3:
                                                startFov = ViewerCore.getRenderer(this.viewer).getFov();
                                                value = ViewerCore.getProjection(this.viewer);
                                                break;
                                             default:
                                                break setup;
                                             }
                                          }

                                          // The zoom runs from the current fov toward this end
                                          // value. Spherical and cylindrical projections use a
                                          // fixed constant; any other projection uses half the
                                          // viewer width.
                                          if (!active) {
                                             switch(value) {
                                             case PanoInfo.PROJECTION_SPHERICAL:
                                             case PanoInfo.PROJECTION_CYLINDRICAL:
                                                endFov = 0.7853999733924866D;
                                                if (active) {
                                                   value = this.viewer.getBounds().width / 2;
                                                   endFov = value;
                                                }
                                                break;
                                             default:
                                                value = this.viewer.getBounds().width / 2;
                                                endFov = value;
                                                break;
                                             }
                                          } else {
                                             endFov = value;
                                          }

                                          transitionStart = System.currentTimeMillis();
                                          this.state = 3;
                                          if (!active) {
                                             break progress;
                                          }
                                       }

                                       // Non-zoom transitions switch the panorama now. getResource
                                       // must return an image whose width is already known (not
                                       // -1); otherwise the animation is halted and interaction
                                       // restored.
                                       ViewerCore.setCurrentPanorama(this.viewer, ViewerCore.getViewer(this.viewer).getData().pages.getPage(keyframe.page));
                                       Image image = (Image)ViewerCore.getViewer(this.viewer).getData().downloader.getResource(ViewerCore.getPanorama(this.viewer).imageUrl, ResourceLoader.TYPE_IMAGE);
                                       int width;
                                       measured: {
                                          loaded: {
                                             if (!active) {
                                                if (image != null) {
                                                   width = image.getWidth(ImageUtils.placeholderComponent);
                                                   if (active) {
                                                      break measured;
                                                   }

                                                   if (width != -1) {
                                                      break loaded;
                                                   }
                                                }

                                                this.halt(false);
                                                this.viewer.setInteractive(true);
                                             }

                                             if (!active) {
                                                break animation;
                                             }
                                          }

                                          ViewerCore.setPage(this.viewer, keyframe.page);
                                          ViewerCore.setProjection(this.viewer, ViewerCore.getPanorama(this.viewer).projection);
                                          width = ViewerCore.getProjection(this.viewer);
                                       }

                                       if (!active) {
                                          projection: {
                                             // For spherical and cylindrical pages, speeds are the
                                             // renderer's drag sensitivity times 1000 / 40 = 25,
                                             // default steps equal the sensitivity, spans are
                                             // Math.PI and key steps are a fixed constant.
                                             // PROJECTION_FLAT leaves the switch into the
                                             // image-based setup below. Any other projection keeps
                                             // the current navigation settings.
                                             switch(width) {
                                             case PanoInfo.PROJECTION_FLAT:
                                                break;
                                             case PanoInfo.PROJECTION_SPHERICAL:
                                             case PanoInfo.PROJECTION_CYLINDRICAL: {
                                                if (!active) {
                                                   if (ViewerCore.getProjection(this.viewer) == PanoInfo.PROJECTION_CYLINDRICAL) {
                                                      ViewerCore.setRenderer(this.viewer, (PanoramaViewer)ViewerCore.getRenderers(this.viewer).get(decryptString("")));
                                                      if (active) {
                                                         ViewerCore.setRenderer(this.viewer, (PanoramaViewer)ViewerCore.getRenderers(this.viewer).get(decryptString("")));
                                                      }
                                                   } else {
                                                      ViewerCore.setRenderer(this.viewer, (PanoramaViewer)ViewerCore.getRenderers(this.viewer).get(decryptString("")));
                                                   }
                                                } else {
                                                   ViewerCore.setRenderer(this.viewer, (PanoramaViewer)ViewerCore.getRenderers(this.viewer).get(decryptString("")));
                                                }

                                                double speed = ViewerCore.getRenderer(this.viewer).getDragSensitivity() * 1000.0D / this.getFrameInterval();
                                                ViewerCore.setSpeedZoom(this.viewer, speed);
                                                ViewerCore.setSpeedY(this.viewer, speed);
                                                ViewerCore.setSpeedX(this.viewer, speed);
                                                double scale = ViewerCore.getRenderer(this.viewer).getDragSensitivity();
                                                ViewerCore.setDefaultStepZoom(this.viewer, scale);
                                                ViewerCore.setDefaultStepY(this.viewer, scale);
                                                ViewerCore.setDefaultStepX(this.viewer, scale);
                                                ViewerCore.setSpanX(this.viewer, Math.PI);
                                                ViewerCore.setSpanY(this.viewer, Math.PI);
                                                ViewerCore.setKeyStepZoom(this.viewer, 0.017453292519943295D);
                                                ViewerCore.setKeyStepY(this.viewer, 0.017453292519943295D);
                                                ViewerCore.setKeyStepX(this.viewer, 0.017453292519943295D);
                                                if (active) {
                                                   break;
                                                }

                                                break projection;
                                             }
                                             default:
                                                break projection;
                                             }

                                             // Flat pages scale navigation by the image size,
                                             // dividing by 50, and use the viewer width as both
                                             // spans. Example: sensitivity 0.002, a 2000 by 1000
                                             // image and 40 ms frames give 0.002 × 25 = 0.05, so
                                             // speedX = 0.05 × 2000 / 50 = 2 and speedY = 1.
                                             ViewerCore.setRenderer(this.viewer, (PanoramaViewer)ViewerCore.getRenderers(this.viewer).get(decryptString("")));
                                             double speed = ViewerCore.getRenderer(this.viewer).getDragSensitivity() * 1000.0D / ViewerCore.getRenderThread(this.viewer).getFrameInterval();
                                             ViewerCore.setSpeedZoom(this.viewer, speed);
                                             ViewerCore.setSpeedY(this.viewer, speed * image.getHeight(this.viewer) / 50.0D);
                                             ViewerCore.setSpeedX(this.viewer, speed * image.getWidth(this.viewer) / 50.0D);
                                             double scale = ViewerCore.getRenderer(this.viewer).getDragSensitivity();
                                             ViewerCore.setDefaultStepZoom(this.viewer, scale);
                                             ViewerCore.setDefaultStepY(this.viewer, scale * image.getHeight(this.viewer) / 50.0D);
                                             ViewerCore.setDefaultStepX(this.viewer, scale * image.getWidth(this.viewer) / 50.0D);
                                             double viewWidth = this.viewer.getBounds().width;
                                             ViewerCore.setSpanX(this.viewer, viewWidth);
                                             ViewerCore.setSpanY(this.viewer, viewWidth);
                                             ViewerCore.setKeyStepX(this.viewer, ViewerCore.getDefaultStepX(this.viewer));
                                             ViewerCore.setKeyStepY(this.viewer, ViewerCore.getDefaultStepY(this.viewer));
                                             ViewerCore.setKeyStepZoom(this.viewer, ViewerCore.getDefaultStepZoom(this.viewer));
                                          }

                                          // The new panorama is loaded into the renderer, sized to
                                          // the viewer and aimed at the keyframe's view before the
                                          // old screen is captured below.
                                          ViewerCore.getRenderer(this.viewer).loadImage(ViewerCore.getPanorama(this.viewer), image, this.viewer);
                                          ViewerCore.getRenderer(this.viewer).resize(this.viewer.getBounds().width, this.viewer.getBounds().height);
                                          ViewerCore.getRenderer(this.viewer).setYaw(keyframe.yaw);
                                          ViewerCore.getRenderer(this.viewer).setPitch(keyframe.pitch);
                                          ViewerCore.getRenderer(this.viewer).setFov(keyframe.fov);
                                          width = this.viewer.getBounds().width;
                                       }

                                       // Captures what is on screen now: the back buffer if there
                                       // is one, otherwise a fill in the background colour. This
                                       // becomes the transition's first image, and the renderer's
                                       // new frame becomes the second.
                                       int bufferWidth = width;
                                       int height = this.viewer.getBounds().height;
                                       Image buffer = this.viewer.createImage(bufferWidth, height);
                                       Graphics graphics = buffer.getGraphics();

                                       try {
                                          if (!active) {
                                             if (ViewerCore.getBackBuffer(this.viewer) == null) {
                                                graphics.setColor(this.viewer.getBackground());
                                                graphics.fillRect(0, 0, bufferWidth, height);
                                                if (active) {
                                                   graphics.drawImage(ViewerCore.getBackBuffer(this.viewer), 0, 0, this.viewer);
                                                }
                                             } else {
                                                graphics.drawImage(ViewerCore.getBackBuffer(this.viewer), 0, 0, this.viewer);
                                             }
                                          }
                                       } catch (Exception ex) {
                                          ex.printStackTrace();
                                       } finally {
                                          graphics.dispose();
                                       }

                                       // Type 1 uses the slice consumer and type 2 the blend
                                       // consumer; other types set no consumer here.
                                       if (!active) {
                                          switch(transitionType) {
                                          case 1:
                                             ViewerCore.getTransition(this.viewer).setConsumer(ViewerCore.getSliceTransition(this.viewer));
                                             if (active) {
                                                ViewerCore.getTransition(this.viewer).setConsumer(ViewerCore.getBlendTransition(this.viewer));
                                             }
                                             break;
                                          case 2:
                                             ViewerCore.getTransition(this.viewer).setConsumer(ViewerCore.getBlendTransition(this.viewer));
                                             break;
                                          default:
                                             break;
                                          }

                                          // The new view is rendered once so both images exist.
                                          // Frame 0 of the transition is then shown as the viewer
                                          // overlay, and timing starts from here.
                                          ViewerCore.getRenderer(this.viewer).renderFrame();
                                          ViewerCore.getTransition(this.viewer).setImages(buffer, ViewerCore.getRenderer(this.viewer).getImage());
                                          ViewerCore.getTransition(this.viewer).setSize(this.viewer.getBounds().getSize());
                                          ViewerCore.getTransition(this.viewer).refresh();
                                          ViewerCore.getTransition(this.viewer).setFrame(0);
                                          this.viewer.setOverlay(ViewerCore.getTransition(this.viewer).getImage());
                                          transitionStart = System.currentTimeMillis();
                                          this.state = 3;
                                       }

                                       if (!active) {
                                          break progress;
                                       }
                                    }

                                    // Reached when the duration is zero or negative: the page
                                    // switches at once with no transition, and the track resumes
                                    // in state 4.
                                    this.viewer.switchPanorama(keyframe.page, keyframe.yaw, keyframe.pitch, keyframe.fov, 0, true);
                                    this.state = 4;
                                    ViewerCore.getTrack(this.viewer).resume();
                                    if (!active) {
                                       break animation;
                                    }
                                 }

                                 // Progress is the percent of duration elapsed since
                                 // transitionStart, capped at 100. Example: a duration of 2500 ms
                                 // with 1000 ms elapsed gives 40, and 3000 ms elapsed would give
                                 // 120, which is capped to 100.
                                 int percent = (int)((System.currentTimeMillis() - transitionStart) * 100L / duration);
                                 status = percent;
                                 if (!active) {
                                    if (status > 100) {
                                       percent = 100;
                                    }

                                    status = transitionType;
                                 }

                                 int full;
                                 finished: {
                                    redraw: {
                                       if (!active) {
                                          switch(status) {
                                          case 3: {
                                             // Zoom transition: the fov moves linearly from
                                             // startFov at 0 percent to endFov at 100. Example:
                                             // start 1.2, end 0.8 and 25 percent give (1.2 × 75 +
                                             // 0.8 × 25) / 100 = 1.1.
                                             ViewerCore.getRenderer(this.viewer).setFov((float)(startFov * (100 - percent) + endFov * percent) / 100.0F);
                                             ViewerCore.getRenderer(this.viewer).update(1);
                                             this.viewer.repaint();
                                             status = percent;
                                             full = 100;
                                             if (!active) {
                                                // Only at exactly 100 percent is the new panorama
                                                // loaded for a zoom, with the track paused until
                                                // completion resumes it. A missing or unsized image
                                                // halts the animation, as in the non-zoom path.
                                                if (status == full) {
                                                   ViewerCore.getTrack(this.viewer).pause();
                                                   ViewerCore.setCurrentPanorama(this.viewer, ViewerCore.getViewer(this.viewer).getData().pages.getPage(keyframe.page));
                                                   Image image = (Image)ViewerCore.getViewer(this.viewer).getData().downloader.getResource(ViewerCore.getPanorama(this.viewer).imageUrl, ResourceLoader.TYPE_IMAGE);
                                                   int width;
                                                   measuredAgain: {
                                                      loadedAgain: {
                                                         if (!active) {
                                                            if (image != null) {
                                                               width = image.getWidth(ImageUtils.placeholderComponent);
                                                               if (active) {
                                                                  break measuredAgain;
                                                               }

                                                               if (width != -1) {
                                                                  break loadedAgain;
                                                               }
                                                            }

                                                            this.halt(false);
                                                            this.viewer.setInteractive(true);
                                                         }

                                                         if (!active) {
                                                            break animation;
                                                         }
                                                      }

                                                      ViewerCore.setPage(this.viewer, keyframe.page);
                                                      ViewerCore.setProjection(this.viewer, ViewerCore.getPanorama(this.viewer).projection);
                                                      width = ViewerCore.getProjection(this.viewer);
                                                   }

                                                   if (!active) {
                                                      projectionAgain: {
                                                         switch(width) {
                                                         case PanoInfo.PROJECTION_FLAT:
                                                            break;
                                                         case PanoInfo.PROJECTION_SPHERICAL:
                                                         case PanoInfo.PROJECTION_CYLINDRICAL: {
                                                            if (!active) {
                                                               if (ViewerCore.getProjection(this.viewer) == PanoInfo.PROJECTION_CYLINDRICAL) {
                                                                  ViewerCore.setRenderer(this.viewer, (PanoramaViewer)ViewerCore.getRenderers(this.viewer).get(decryptString("")));
                                                                  if (active) {
                                                                     ViewerCore.setRenderer(this.viewer, (PanoramaViewer)ViewerCore.getRenderers(this.viewer).get(decryptString("")));
                                                                  }
                                                               } else {
                                                                  ViewerCore.setRenderer(this.viewer, (PanoramaViewer)ViewerCore.getRenderers(this.viewer).get(decryptString("")));
                                                               }
                                                            } else {
                                                               ViewerCore.setRenderer(this.viewer, (PanoramaViewer)ViewerCore.getRenderers(this.viewer).get(decryptString("")));
                                                            }

                                                            double speed = ViewerCore.getRenderer(this.viewer).getDragSensitivity() * 1000.0D / this.getFrameInterval();
                                                            ViewerCore.setSpeedZoom(this.viewer, speed);
                                                            ViewerCore.setSpeedY(this.viewer, speed);
                                                            ViewerCore.setSpeedX(this.viewer, speed);
                                                            double scale = ViewerCore.getRenderer(this.viewer).getDragSensitivity();
                                                            ViewerCore.setDefaultStepZoom(this.viewer, scale);
                                                            ViewerCore.setDefaultStepY(this.viewer, scale);
                                                            ViewerCore.setDefaultStepX(this.viewer, scale);
                                                            ViewerCore.setSpanX(this.viewer, Math.PI);
                                                            ViewerCore.setSpanY(this.viewer, Math.PI);
                                                            ViewerCore.setKeyStepZoom(this.viewer, 0.017453292519943295D);
                                                            ViewerCore.setKeyStepY(this.viewer, 0.017453292519943295D);
                                                            ViewerCore.setKeyStepX(this.viewer, 0.017453292519943295D);
                                                            if (active) {
                                                               break;
                                                            }

                                                            break projectionAgain;
                                                         }
                                                         default:
                                                            break projectionAgain;
                                                         }

                                                         ViewerCore.setRenderer(this.viewer, (PanoramaViewer)ViewerCore.getRenderers(this.viewer).get(decryptString("")));
                                                         // Here the flat defaults are computed first and the
                                                         // speeds derived from them by × 1000 / 40. This
                                                         // yields the same values as the order used for
                                                         // non-zoom transitions.
                                                         ViewerCore.setDefaultStepX(this.viewer, ViewerCore.getRenderer(this.viewer).getDragSensitivity() * image.getWidth(this.viewer) / 50.0D);
                                                         ViewerCore.setDefaultStepY(this.viewer, ViewerCore.getRenderer(this.viewer).getDragSensitivity() * image.getHeight(this.viewer) / 50.0D);
                                                         ViewerCore.setDefaultStepZoom(this.viewer, ViewerCore.getRenderer(this.viewer).getDragSensitivity());
                                                         ViewerCore.setSpeedX(this.viewer, ViewerCore.getDefaultStepX(this.viewer) * 1000.0D / this.getFrameInterval());
                                                         ViewerCore.setSpeedY(this.viewer, ViewerCore.getDefaultStepY(this.viewer) * 1000.0D / this.getFrameInterval());
                                                         ViewerCore.setSpeedZoom(this.viewer, ViewerCore.getDefaultStepZoom(this.viewer) * 1000.0D / this.getFrameInterval());
                                                         double viewWidth = this.viewer.getBounds().width;
                                                         ViewerCore.setSpanX(this.viewer, viewWidth);
                                                         ViewerCore.setSpanY(this.viewer, viewWidth);
                                                         ViewerCore.setKeyStepX(this.viewer, ViewerCore.getDefaultStepX(this.viewer));
                                                         ViewerCore.setKeyStepY(this.viewer, ViewerCore.getDefaultStepY(this.viewer));
                                                         ViewerCore.setKeyStepZoom(this.viewer, ViewerCore.getDefaultStepZoom(this.viewer));
                                                      }

                                                      ViewerCore.getRenderer(this.viewer).loadImage(ViewerCore.getPanorama(this.viewer), image, this.viewer);
                                                      ViewerCore.getRenderer(this.viewer).resize(this.viewer.getBounds().width, this.viewer.getBounds().height);
                                                      ViewerCore.getRenderer(this.viewer).setYaw(keyframe.yaw);
                                                      ViewerCore.getRenderer(this.viewer).setPitch(keyframe.pitch);
                                                      ViewerCore.getRenderer(this.viewer).setFov(keyframe.fov);
                                                      ViewerCore.setCurrentImage(this.viewer, ViewerCore.getRenderer(this.viewer).getImage());
                                                      ViewerCore.getRenderer(this.viewer).update(1);
                                                   }

                                                   if (active) {
                                                      break;
                                                   }
                                                }

                                                break redraw;
                                             }

                                             break finished;
                                          }
                                          default:
                                             break;
                                          }

                                          // Slice and blend transitions advance by percent. The
                                          // viewer is repainted only when the transition reports
                                          // MODE_IMAGE or MODE_PIXELS.
                                          ViewerCore.getTransition(this.viewer).setFrame(percent);
                                          status = ViewerCore.getTransition(this.viewer).getMode();
                                       }

                                       if (!active) {
                                          switch(status) {
                                          case PixelImageSource.MODE_IMAGE:
                                             this.viewer.repaint();
                                             if (active) {
                                                this.viewer.repaint();
                                             }
                                             break;
                                          case PixelImageSource.MODE_PIXELS:
                                             this.viewer.repaint();
                                             break;
                                          default:
                                             break;
                                          }

                                          status = percent;
                                       }

                                       full = 100;
                                       if (active) {
                                          break finished;
                                       }

                                       // At 100 percent, the renderer's image becomes the current
                                       // image and the transition's two images are released.
                                       if (status == full) {
                                          ViewerCore.setCurrentImage(this.viewer, ViewerCore.getRenderer(this.viewer).getImage());
                                          this.viewer.repaint();
                                          ViewerCore.getTransition(this.viewer).releaseImages();
                                       }
                                    }

                                    status = percent;
                                    if (active) {
                                       break frame;
                                    }

                                    full = 100;
                                 }

                                 // On completion, interaction returns, state goes back to 4, and
                                 // switchedPending makes a later frame fire actionOnPanoSwitched.
                                 // Unless skipOffset is set, offsetStart shifts the track start by
                                 // the transition duration before the track resumes.
                                 if (status != full) {
                                    break animation;
                                 }

                                 switchedPending = 1;
                                 this.viewer.setInteractive(true);
                                 this.state = 4;
                                 this.viewer.repaint();
                                 if (!active) {
                                    if (skipOffset == 0) {
                                       ViewerCore.getTrack(this.viewer).offsetStart(duration);
                                    }

                                    ViewerCore.getTrack(this.viewer).resume();
                                 }
                              }

                              // The sign of the track's stored time selects the step. A negative
                              // value starts the track from keyframe 0; otherwise the track is
                              // sampled at the present time.
                              long storedTime = ViewerCore.getTrack(this.viewer).getStoredTime();
                              mode = storedTime < 0L ? -1 : (storedTime == 0L ? 0 : 1);
                           }

                           Keyframe next;
                           fetch: {
                              select: {
                                 if (!active) {
                                    // Starting sets targetIndex to -1, plays the track's audio,
                                    // and offsets the track start by the first keyframe's time.
                                    // The offset is 1000 ms less when that keyframe is on another
                                    // page, matching the 1000 ms duration used for a switch from
                                    // index -1. A missing keyframe 0 halts below.
                                    if (mode < 0) {
                                       this.targetIndex = -1;
                                       switchedPending = 1;
                                       keyframe = ViewerCore.getTrack(this.viewer).fetchKeyframe(0);
                                       next = keyframe;
                                       if (active) {
                                          break fetch;
                                       }

                                       if (next == null) {
                                          break select;
                                       }

                                       ViewerCore.getViewer(this.viewer).getAudio().playIndex(ViewerCore.getTrack(this.viewer).trackIndex, true, true);
                                       ViewerCore.getTrack(this.viewer).start(System.currentTimeMillis());
                                       if (!active) {
                                          if (keyframe.page == ViewerCore.getCurrentPage(this.viewer)) {
                                             ViewerCore.getTrack(this.viewer).offsetStart((long)keyframe.time);
                                             if (!active) {
                                                break select;
                                             }
                                          }

                                          ViewerCore.getTrack(this.viewer).offsetStart((long)(keyframe.time - 1000));
                                       }

                                       if (!active) {
                                          break select;
                                       }
                                    }

                                    keyframe = ViewerCore.getTrack(this.viewer).sampleAt(System.currentTimeMillis());
                                    mode = ViewerCore.getTrack(this.viewer).getState();
                                 }

                                 Track track;
                                 if (!active) {
                                    trackState: {
                                       // STATE_IDLE halts the animation. STATE_FINISHED fetches
                                       // the keyframe after targetIndex when at least two remain,
                                       // and otherwise resets a looping track or halts. Any other
                                       // state also fetches targetIndex + 1 when at least two
                                       // remain, and otherwise keeps the sampled keyframe.
                                       switch(mode) {
                                       case Track.STATE_IDLE:
                                          this.halt(false);
                                          if (active) {
                                             break;
                                          }

                                          break select;
                                       case Track.STATE_FINISHED:
                                          break;
                                       default:
                                          break trackState;
                                       }

                                       // Example: a lastIndex of 5 and a targetIndex of 3 give 2,
                                       // so keyframe 4 is fetched. With targetIndex 4 only 1
                                       // remains, and the track's looping flag decides between
                                       // reset and halt.
                                       int remaining = ViewerCore.getTrack(this.viewer).getLastIndex() - this.targetIndex;
                                       RenderThread self;
                                       restart: {
                                          if (!active) {
                                             if (remaining >= 2) {
                                                keyframe = ViewerCore.getTrack(this.viewer).fetchKeyframe(this.targetIndex + 1);
                                                if (!active) {
                                                   break select;
                                                }
                                             }

                                             self = this;
                                             if (active) {
                                                break restart;
                                             }

                                             remaining = ViewerCore.getTrack(self.viewer).looping ? 1 : 0;
                                          }

                                          if (remaining != 0) {
                                             ViewerCore.getTrack(this.viewer).reset();
                                             if (!active) {
                                                break select;
                                             }
                                          }

                                          self = this;
                                       }

                                       self.halt(false);
                                       if (!active) {
                                          break select;
                                       }
                                    }

                                    track = ViewerCore.getTrack(this.viewer);
                                    if (active) {
                                       keyframe = track.fetchKeyframe(this.targetIndex + 1);
                                       break select;
                                    }

                                    mode = track.getLastIndex() - this.targetIndex;
                                 }

                                 if (mode >= 2) {
                                    track = ViewerCore.getTrack(this.viewer);
                                    keyframe = track.fetchKeyframe(this.targetIndex + 1);
                                 }
                              }

                              next = keyframe;
                           }

                           if (!active) {
                              // No keyframe to move to ends the animation through halt(false).
                              if (next == null) {
                                 this.halt(false);
                                 break animation;
                              }

                              next = keyframe;
                           }

                           // A keyframe on the page already shown is applied straight to the view,
                           // and targetIndex catches up to the track's last index; no load or
                           // transition is needed.
                           if (next.page == ViewerCore.getCurrentPage(this.viewer)) {
                              this.targetIndex = ViewerCore.getTrack(this.viewer).getLastIndex();
                              ViewerCore.getRenderer(this.viewer).setYaw(keyframe.yaw);
                              ViewerCore.getRenderer(this.viewer).setPitch(keyframe.pitch);
                              ViewerCore.getRenderer(this.viewer).setFov(keyframe.fov);
                              if (!active) {
                                 break animation;
                              }
                           }

                           // A keyframe on another page pauses the track, enters state 1 and asks
                           // the downloader to load that page's image, with loadListener as the
                           // callback. A page missing from the data halts instead.
                           ViewerCore.getTrack(this.viewer).pause();
                           this.state = 1;
                           PanoInfo panorama = ViewerCore.getViewer(this.viewer).getData().pages.getPage(keyframe.page);
                           if (!active) {
                              if (panorama != null) {
                                 ViewerCore.getViewer(this.viewer).getData().downloader.load(panorama.imageUrl, this.loadListener, ResourceLoader.TYPE_IMAGE);
                                 if (!active) {
                                    break animation;
                                 }
                              }

                              this.halt(false);
                           }

                           if (active) {
                              this.halt(false);
                           }
                        }
                     }

                     // Runs on every allowed frame, animated or not. A positive result leads to
                     // the viewport callbacks below, while a non-positive one may trigger a
                     // pending refresh.
                     status = ViewerCore.getRenderer(this.viewer).update(ViewerCore.getQuality(this.viewer));
                  }
               }

               RenderThread self;
               events: {
                  idle: {
                     if (!active) {
                        // After a positive update in state 4, a pending panorama switch is
                        // reported first, then the viewport change. An update at quality 0
                        // schedules a refine; any other quality clears it.
                        if (status > 0) {
                           int mode = this.state;
                           int playing = 4;
                           report: {
                              if (!active) {
                                 if (mode == playing) {
                                    mode = switchedPending;
                                    if (!active) {
                                       if (mode != 0) {
                                          ViewerCore.getViewer(this.viewer).actionOnPanoSwitched(ViewerCore.getCurrentPage(this.viewer));
                                          switchedPending = 0;
                                       }

                                       mode = this.state;
                                    }
                                 } else {
                                    mode = this.state;
                                 }

                                 if (active) {
                                    break report;
                                 }

                                 playing = 4;
                              }

                              if (mode == playing) {
                                 ViewerCore.getViewer(this.viewer).actionOnViewPortChanged(ViewerCore.getRenderer(this.viewer).getYaw(), ViewerCore.getRenderer(this.viewer).getPitch(), ViewerCore.getRenderer(this.viewer).getFov());
                              }

                              mode = ViewerCore.getQuality(this.viewer);
                           }

                           if (!active) {
                              switch(mode) {
                              case 0:
                                 refinePending = 1;
                                 if (active) {
                                    break;
                                 }

                                 break idle;
                              default:
                                 break;
                              }

                              mode = 0;
                           }

                           refinePending = mode;
                           if (!active) {
                              break idle;
                           }
                        }

                        status = refinePending;
                     }

                     if (!active) {
                        // A frame without a positive update runs the pending refresh(1) once. Only
                        // when no refine is pending and state is 4 is a pending switch reported
                        // here, together with the viewport.
                        if (status != 0) {
                           ViewerCore.getRenderer(this.viewer).refresh(1);
                           refinePending = 0;
                           if (!active) {
                              break idle;
                           }
                        }

                        self = this;
                        if (active) {
                           break events;
                        }

                        status = self.state;
                     }

                     if (status == 4) {
                        int pending = switchedPending;
                        if (!active) {
                           if (pending != 0) {
                              ViewerCore.getViewer(this.viewer).actionOnPanoSwitched(ViewerCore.getCurrentPage(this.viewer));
                              ViewerCore.getViewer(this.viewer).actionOnViewPortChanged(ViewerCore.getRenderer(this.viewer).getYaw(), ViewerCore.getRenderer(this.viewer).getPitch(), ViewerCore.getRenderer(this.viewer).getFov());
                              pending = 0;
                              switchedPending = pending;
                           }
                        } else {
                           switchedPending = pending;
                        }
                     }
                  }

                  // Cleared at the end of every frame so that halt, finishAnimation and
                  // waitForFrame stop waiting; rendering is cleared just after.
                  this.frameBusy = false;
                  this.paintPending = false;
                  self = this;
               }

               self.rendering = false;
               // Sleeps for the rest of the interval: a 15 ms frame sleeps 25 ms, and a frame
               // longer than 40 ms does not sleep. When frames are not allowed, the loop sleeps 10
               // ms instead.
               sleepTime = frameInterval - System.currentTimeMillis() + frameStart;
               if (active) {
                  sleepState = 0;
               } else {
                  sleepState = 1;
               }
            } else {
               sleepState = 0;
            }

            while(true) {
               if (sleepState != 0) {
                  if (sleepTime > 0L) {
                     try {
                        Thread.sleep(sleepTime);
                        if (!active) {
                           break;
                        }
                     } catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                     }

                     sleepState = 0;
                     continue;
                  }

                  break;
               }

               sleepTime = 10L;
               sleepState = 1;
            }
         } catch (Exception ex) {
            System.out.println(decryptString(""));
            ex.printStackTrace();
            this.frameAllowed = true;
            ViewerCore.setInteractive(this.viewer, true);
            this.pendingReset = false;
            this.animating = false;
            this.paintPending = false;
            this.frameBusy = false;
            this.state = 4;
         }
      }
   }

   // XOR-decodes an obfuscated string with a five-value repeating key.
   private static String decryptString(String value) {
      // Each character is XORed with a key chosen by its index modulo 5, working on the array from
      // toCharArray. Applying the method twice gives the input back.
      char[] chars = value.toCharArray();
      int length = chars.length;
      int index = 0;
      int checking;
      if (length == 1) {
         checking = 0;
      } else {
         checking = 1;
      }

      while(true) {
         if (checking != 0) {
            if (index >= length) {
               return new String(chars);
            }

            checking = 0;
            continue;
         }

         char[] target = chars;
         int position = index;

         while(true) {
            char current = target[position];
            int key;
            switch(index % 5) {
            case 0:
               key = 90;
               break;
            case 1:
               key = 114;
               break;
            case 2:
               key = 87;
               break;
            case 3:
               key = 76;
               break;
            default:
               key = 89;
               break;
            }

            target[position] = (char)(current ^ key);
            ++index;
            if (length != 0) {
               checking = 1;
               break;
            }

            target = chars;
            position = length;
         }
      }
   }
}

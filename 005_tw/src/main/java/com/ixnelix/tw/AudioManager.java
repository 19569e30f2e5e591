package com.ixnelix.tw;

import com.ixnelix.viewer.SoundClip;

public class AudioManager {
    private TWViewer viewer;
    private boolean paused = false;
    private boolean bgmFlag = true;
    private boolean sfxFlag = true;
    private SoundClip ambientClip = null;
    private SoundClip musicClip = null;
    private ClipPlaylist clipList = null;

    public AudioManager(TWViewer viewer) {
        this.viewer = viewer;
    }

    public void setClipList(ClipPlaylist list) {
        this.clipList = list;
    }

    public void destroyResource() {
        stopAudioClip();
        this.ambientClip = null;
        this.musicClip = null;
        this.clipList = null;
    }

    void playIndex(int i, boolean z, boolean z2) {
        play(this.clipList.getClip(i), z, z2);
    }

    void play(SoundClip action, boolean z, boolean z2) {
        int flag = Globals.IS_ACTIVE;
        boolean current = z2;
        if (flag == 0) {
            if (z2) {
                if (this.bgmFlag == z && this.musicClip != null && this.musicClip.sameAs(action)) {
                    return;
                }
                this.bgmFlag = z;
                stopAudioClip(this.musicClip);
                this.musicClip = action;
                startClip(action, z);
                return;
            }
            current = this.sfxFlag;
        }
        if (current == z) {
            if (flag != 0) {
                startClip(action, z);
                return;
            }
            if (this.ambientClip != null && this.ambientClip.sameAs(action)) {
                return;
            }
        }
        this.sfxFlag = z;
        stopAudioClip(this.ambientClip);
        this.ambientClip = action;
        startClip(action, z);
    }

    void startClip(SoundClip action, boolean z) {
        if (!this.paused) {
            if (Globals.IS_ACTIVE == 0 && action == null) {
                return;
            }
            action.play(z);
        }
    }

    void stopAudioClip(SoundClip action) {
        if (action != null) {
            action.stop();
        }
    }

    void toggle() {
        int flag = Globals.IS_ACTIVE;
        boolean z = this.paused;
        if (flag == 0) {
            z = !z;
        }
        this.paused = z;
        if (flag == 0) {
            if (this.paused) {
                stopAudioClip();
                return;
            }
            startClip(this.musicClip, this.bgmFlag);
        }
        startClip(this.ambientClip, this.sfxFlag);
    }

    void stopAudioClip() {
        stopAudioClip(this.ambientClip);
        stopAudioClip(this.musicClip);
    }

    void stopAudioClip(boolean z) {
        if (z) {
            stopAudioClip(this.musicClip);
        } else {
            stopAudioClip(this.ambientClip);
        }
    }
}

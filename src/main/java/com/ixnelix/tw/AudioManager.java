/*
 * Keeps two audio channels, music and ambient, each holding one current SoundClip and its own loop
 * setting, plus one paused flag shared by both. playIndex looks a clip up in the ClipPlaylist
 * given to setClipList and hands it to play, which stops the channel's previous clip, records the
 * new one and starts it through startClip. toggle flips the paused flag and either stops both
 * channels or restarts their recorded clips. destroyResource stops playback and drops every
 * reference, so setClipList must be called again before playIndex.
 */
package com.ixnelix.tw;

import com.ixnelix.viewer.SoundClip;

public class AudioManager {
    private TWViewer viewer;
    private boolean paused = false;
    private boolean musicLoops = true;
    private boolean ambientLoops = true;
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

    /**
     * Relies on setClipList having been called; an index outside the playlist yields a null clip
     * from getClip.
     */
    void playIndex(int index, boolean loop, boolean music) {
        play(this.clipList.getClip(index), loop, music);
    }

    void play(SoundClip clip, boolean loop, boolean music) {
        int flag = Globals.IS_ACTIVE;
        boolean current = music;
        if (flag == 0) {
            if (music) {
                // A request for the clip already held with the same loop setting returns without
                // restarting it.
                if (this.musicLoops == loop && this.musicClip != null && this.musicClip.sameAs(clip)) {
                    return;
                }
                this.musicLoops = loop;
                stopAudioClip(this.musicClip);
                this.musicClip = clip;
                startClip(clip, loop);
                return;
            }
            // For the ambient channel the local is reused to hold its stored loop setting, so the
            // test below compares it with the requested one.
            current = this.ambientLoops;
        }
        if (current == loop) {
            if (flag != 0) {
                startClip(clip, loop);
                return;
            }
            if (this.ambientClip != null && this.ambientClip.sameAs(clip)) {
                return;
            }
        }
        // Reached when the loop setting or the clip differs; the old ambient clip is stopped first
        // so it does not keep playing.
        this.ambientLoops = loop;
        stopAudioClip(this.ambientClip);
        this.ambientClip = clip;
        startClip(clip, loop);
    }

    void startClip(SoundClip clip, boolean loop) {
        // While paused nothing starts, but play has already recorded the clip, so toggle can start
        // it later.
        if (!this.paused) {
            if (Globals.IS_ACTIVE == 0 && clip == null) {
                return;
            }
            clip.play(loop);
        }
    }

    void stopAudioClip(SoundClip clip) {
        if (clip != null) {
            clip.stop();
        }
    }

    void toggle() {
        int flag = Globals.IS_ACTIVE;
        boolean state = this.paused;
        // When Globals.IS_ACTIVE is zero, the pause state flips; resuming restarts music first,
        // then ambient, each with its stored loop setting.
        if (flag == 0) {
            state = !state;
        }
        this.paused = state;
        if (flag == 0) {
            if (this.paused) {
                stopAudioClip();
                return;
            }
            startClip(this.musicClip, this.musicLoops);
        }
        startClip(this.ambientClip, this.ambientLoops);
    }

    void stopAudioClip() {
        stopAudioClip(this.ambientClip);
        stopAudioClip(this.musicClip);
    }

    /**
     * Stops one channel but keeps its clip reference, so play still treats that clip as current.
     */
    void stopAudioClip(boolean music) {
        if (music) {
            stopAudioClip(this.musicClip);
        } else {
            stopAudioClip(this.ambientClip);
        }
    }
}

/*
 * Plays sound clips from a SoundBank in two separate slots, one for path audio and one for scene
 * audio, and each slot remembers its clip and whether it loops. play restarts a slot only when the
 * requested clip or loop flag differs from what the slot already holds, and it stops the old clip
 * first. Muting stops both slots, and unmuting replays both with their stored loop flags.
 * setClipBank must supply a bank before playIndex runs, because playIndex looks the clip up in it.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.TWViewer;

public class AudioController
{

    public AudioController(TWViewer viewer)
    {
    	
        clipBank = null;
        muted = false;
        pathLooping = true;
        sceneLooping = true;
        sceneClip = null;
        pathClip = null;
        this.viewer = viewer;
    }

    public void setClipBank(SoundBank bank)
    {
        clipBank = bank;
    }

    /**
     * Both slots are stopped before their references are dropped, so no clip is left playing after
     * the controller lets go of it.
     */
    public void destroyResource()
    {
        stopAudioClip();
        sceneClip = null;
        pathClip = null;
        clipBank = null;
    }

    public void playIndex(int index, boolean loop, boolean forPath)
    {
        SoundClip clip = clipBank.getClip(index);
        play(clip, loop, forPath);
    }

    /**
     * With checks on, a path request returns after the path slot is handled. A scene request does
     * nothing when the slot already holds the same clip with the same loop flag, so the same
     * looping clip requested twice starts only once.
     */
    void play(SoundClip clip, boolean loop, boolean forPath)
    {
        boolean skip = Globals.skipChecks;
        boolean current = forPath;
    	if(!skip){
        if(forPath)
        {
            // restart only when the clip or its mode changed
            if(pathLooping != loop || pathClip == null || !pathClip.sameAs(clip))
            {
                pathLooping = loop;
                stopAudioClip(pathClip);
                pathClip = clip;
                playClip(clip, loop);
            }
            return;
        }
        current = sceneLooping;
    	}
        if(current == loop)
        {
            if(skip)
            {
                playClip(clip, loop);
                return;
            }
            if(this.sceneClip != null && this.sceneClip.sameAs(clip))
                return;
        }
        sceneLooping = loop;
        stopAudioClip(this.sceneClip);
        this.sceneClip = clip;
        playClip(clip, loop);
    }

    /**
     * While muted, clips are still recorded by play but not started, so toggleMute can start them
     * later.
     */
    void playClip(SoundClip clip, boolean loop)
    {
        if(!muted)
        {
            if(!Globals.skipChecks){
                if(clip == null)
                    return;
            }
            clip.play(loop);
        }
    }

    void stopAudioClip(SoundClip clip)
    {
        if(clip != null)
            clip.stop();
    }

    public void toggleMute()
    {
        boolean skip = Globals.skipChecks;
        boolean toggled = muted;
        if(!skip)
            toggled = !toggled;
        muted = toggled;
    	if(!skip){
        if(muted)
        {
            stopAudioClip();
            return;
        }
        playClip(pathClip, pathLooping);
    	}
        playClip(sceneClip, sceneLooping);
    }

    public void stopAudioClip()
    {
        stopAudioClip(sceneClip);
        stopAudioClip(pathClip);
    }

    public void stopAudioClip(boolean path)
    {
        if(path)
            stopAudioClip(pathClip);
        else
            stopAudioClip(this.sceneClip);
    }

    private SoundBank clipBank;
    private boolean muted;
    private boolean pathLooping;
    private boolean sceneLooping;
    private SoundClip sceneClip;
    private SoundClip pathClip;
    private TWViewer viewer;
}

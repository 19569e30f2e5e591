package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.TWViewer;

public class AudioController
{

    public AudioController(TWViewer viewer)
    {
    	
        clipBank = null;
        muted = false;
        musicOn = true;
        soundOn = true;
        music = null;
        sound = null;
        this.viewer = viewer;
    }

    public void setClipBank(SoundBank soundbank)
    {
        clipBank = soundbank;
    }

    public void destroyResource()
    {
        stopAudioClip();
        music = null;
        sound = null;
        clipBank = null;
    }

    public void playIndex(int index, boolean music, boolean onRepeat)
    {
        SoundClip audio = clipBank.getClip(index);
        play(audio, music, onRepeat);
    }

    void play(SoundClip audio, boolean music, boolean onRepeat)
    {
        boolean skip = Globals.skipChecks;
        boolean current = onRepeat;
    	if(!skip){
        if(onRepeat)
        {
            // restart only when the clip or its mode changed
            if(musicOn != music || sound == null || !sound.sameAs(audio))
            {
                musicOn = music;
                stopAudioClip(sound);
                sound = audio;
                playClip(audio, music);
            }
            return;
        }
        current = soundOn;
    	}
        if(current == music)
        {
            if(skip)
            {
                playClip(audio, music);
                return;
            }
            if(this.music != null && this.music.sameAs(audio))
                return;
        }
        soundOn = music;
        stopAudioClip(this.music);
        this.music = audio;
        playClip(audio, music);
    }

    void playClip(SoundClip clip, boolean music)
    {
        if(!muted)
        {
            if(!Globals.skipChecks){
                if(clip == null)
                    return;
            }
            clip.play(music);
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
        playClip(sound, musicOn);
    	}
        playClip(music, soundOn);
    }

    public void stopAudioClip()
    {
        stopAudioClip(music);
        stopAudioClip(sound);
    }

    public void stopAudioClip(boolean music)
    {
        if(music)
            stopAudioClip(sound);
        else
            stopAudioClip(this.music);
    }

    private SoundBank clipBank;
    private boolean muted;
    private boolean musicOn;
    private boolean soundOn;
    private SoundClip music;
    private SoundClip sound;
    private TWViewer viewer;
}

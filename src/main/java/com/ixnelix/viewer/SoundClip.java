/*
 * play and stop do nothing until load() has set the clip, and play either loops or plays once
 * depending on its flag. sameAs compares URLs only and is false when this clip has no URL.
 * destroyResource stops playback before dropping the clip and the viewer.
 */
package com.ixnelix.viewer;

import java.applet.AudioClip;
import java.net.URL;

import com.ixnelix.tw.TWViewer;

/** A sound of the tour: the applet's audio clip of one URL, fetched by load(). */
public class SoundClip
{

    public SoundClip(TWViewer viewer, URL url)
    {
        this.viewer = viewer;
        this.url = url;
        clip = null;
    }

    public void load()
    {
        clip = viewer.getAudioClip(url);
    }

    public void play(boolean loop)
    {
        if(clip == null)
            return;
        if(loop)
            clip.loop();
        else
            clip.play();
    }

    public void stop()
    {
        if(clip != null)
            clip.stop();
    }

    public boolean sameAs(SoundClip other)
    {
        return other != null && url != null && url.equals(other.url);
    }

    public void destroyResource()
    {
        stop();
        clip = null;
        viewer = null;
    }

    private TWViewer viewer;
    private URL url;
    /**
     * Volatile, so a clip set by load on one thread is seen by play and stop on another.
     */
    private volatile AudioClip clip;
}

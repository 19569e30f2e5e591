/*
 * Holds the SoundClip objects named in a settings bundle. loadClips reads a clip count, builds one
 * SoundClip per numbered key with its URL resolved through ImageUtils, and then starts the loader
 * thread, an ActionRunner built with this playlist. getClip returns null for a negative or
 * too-large index. destroyResource stops that thread, destroys every clip and clears the fields,
 * so the object cannot be used afterwards.
 */
package com.ixnelix.tw;

import java.util.Vector;

import com.ixnelix.viewer.ProgressListener;
import com.ixnelix.viewer.SoundClip;

public class ClipPlaylist {
    /**
     * Declared volatile so other threads reading the field see the null assigned in
     * destroyResource.
     */
    volatile Vector clips = new Vector();
    TWViewer viewer;
    /**
     * Created with the playlist but started only by loadClips; a Java thread can start once, so
     * loadClips must run only once.
     */
    Thread loaderThread = new ActionRunner(this);

    public ClipPlaylist(TWViewer viewer) {
        this.viewer = viewer;
    }

    public void loadClips(StringResources settings, ProgressListener listener) {
        int count = ImageUtils.parseInt(settings.getString(xorString("")));
        // Any exception while building clips is swallowed: clips added before the failure stay,
        // and the thread still starts.
        try {
            boolean first = Globals.IS_ACTIVE != 0;
            // When Globals.IS_ACTIVE is zero this runs count times; a count of 3 builds keys from
            // i = 0, 1 and 2.
            for (int i = 0; first || i < count; i++) {
                first = false;
                this.clips.addElement(new SoundClip(this.viewer, ImageUtils.resolveDocumentUrl(settings.getString(i + xorString("")))));
            }
        } catch (Exception e) {
        }
        this.loaderThread.start();
    }

    public int getCount() {
        return this.clips.size();
    }

    public SoundClip getClip(int index) {
        // A negative index returns null rather than letting elementAt throw.
        if (Globals.IS_ACTIVE == 0 && index < 0) {
            return null;
        }
        if (index < this.clips.size()) {
            return (SoundClip) this.clips.elementAt(index);
        }
        return null;
    }

    public void destroyResource() {
        ImageUtils.stopThread(this.loaderThread, xorString(""), 100, 0);
        this.loaderThread = null;
        // The size is read before the loop; every i is below it, so getClip returns a clip.
        int size = this.clips.size();
        for (int i = 0; i < size; i++) {
            getClip(i).destroyResource();
        }
        this.clips.removeAllElements();
        this.clips = null;
        this.viewer = null;
    }

    // Decodes an obfuscated string literal with a repeating five-value XOR key.
    private static String xorString(String str) {
        char[] charArray = str.toCharArray();
        int length = charArray.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 124;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ key);
            i++;
        }
        return new String(charArray);
    }
}

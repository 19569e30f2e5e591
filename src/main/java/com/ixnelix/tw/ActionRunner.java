/*
 * Thread that calls load on each SoundClip in the host playlist's clips vector, in index order,
 * once it is started.
 */
package com.ixnelix.tw;

import com.ixnelix.viewer.SoundClip;

final class ActionRunner extends Thread {
    final ClipPlaylist host;
    ActionRunner(ClipPlaylist host) {
        this.host=host;
    }

    public void run() {
        // The size is read once, so clips added after the thread starts are not loaded by this
        // run.
        int size = this.host.clips.size();
        for (int i = 0; i < size; i++) {
            try {
                ((SoundClip) this.host.clips.elementAt(i)).load();
            } catch (Exception e) {
                // A clip that fails is reported, and the loop goes on to the next one.
                e.printStackTrace();
            }
        }

    }
}

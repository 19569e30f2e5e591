package com.ixnelix.tw;

final class ActionRunner extends Thread {
    final ClipPlaylist host;
    ActionRunner(ClipPlaylist host) {
        this.host=host;
    }

    public void run() {
        int size = this.host.clips.size();
        for (int i = 0; i < size; i++) {
            try {
                ((Action) this.host.clips.elementAt(i)).perform();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}

/*
 * Progress callback that holds a target view (index, yaw, pitch, zoom, duration) taken at
 * construction and applies it once loading reaches 100. If the viewer has no pano at that moment,
 * nothing happens. A progress of -1 or a call to onComplete clears the viewer's loading flag, and
 * the -1 path also prints a message.
 */
package com.ixnelix.tw;

import com.ixnelix.viewer.ProgressListener;

class ViewpointCommand implements ProgressListener {
    private int index;
    private double yaw;
    private double pitch;
    private double zoom;
    private int duration;
    final TWViewer viewer;
    public ViewpointCommand(TWViewer viewer, int index, double yaw, double pitch, double zoom, int duration) {
        this.viewer=viewer;
        this.index = index;
        this.yaw = yaw;
        this.pitch = pitch;
        this.zoom = zoom;
        this.duration = duration;
    }
    @Override
    public void onProgress(int progress, String status) {
        // Reaching 100 moves the view but leaves the loading flag set; onComplete or a -1 progress
        // clears it.
        if (progress == 100){
            if (TWViewer.getPano(viewer) != null) {
                // An index of -1 means there is no view to go to.
                if (index != -1)
                    TWViewer.getPano(viewer).gotoView(index,
                            yaw, pitch, zoom, duration);
            }
        }
        if (progress == -1){
            TWViewer.setLoading(viewer,false);
            System.out.println(decryptString(""));
        }
    }
    @Override
    public void onComplete() {
        TWViewer.setLoading(viewer,false);
    }

    // Strings are stored XOR-masked with a five-value key.
    private static String decryptString(String s) {
        // Character i is XORed with the key picked by i % 5.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}

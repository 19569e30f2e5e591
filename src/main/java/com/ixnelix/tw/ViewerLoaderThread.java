/*
 * Background thread that reads the viewer's parameters, loads its tour and then validates the
 * viewer, in that order.
 */
package com.ixnelix.tw;

class ViewerLoaderThread extends Thread {
    final TWViewer viewer;
    public ViewerLoaderThread(TWViewer viewer) {
        // The thread name comes from decryptString.
        super(decryptString(""));
        this.viewer = viewer;
    }
    @Override
    public void run() {
        try {
            // Parameters must be read before loadTour runs, and validate runs only after the tour
            // is loaded.
            TWViewer.readParameters(viewer);
            TWViewer.loadTour(viewer);
            viewer.validate();
        } catch (Exception e) {
            // A failure at any step skips the remaining steps and only prints the stack trace.
            e.printStackTrace();
        }
    }

    // Strings are stored XOR-masked with a five-value key.
    private static String decryptString(String s) {
        // The key cycles with the index modulo 5, so the characters at index 1 and index 6 share a
        // key.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}

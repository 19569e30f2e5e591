/*
 * Runs a viewer's parameter reading and tour loading on a separate thread, then validates the
 * viewer. Any exception is printed and ends the thread.
 */
package com.ixnelix.panoviewer;

import com.ixnelix.tw.TWViewer;

class ViewerInitThread extends Thread
{
    final TWViewer viewer;
    public ViewerInitThread(TWViewer viewer)
    {
        super(decrypt(""));
        this.viewer = viewer;
    }

    @Override
    public void run()
    {
        try{
        // Parameters are read before the tour loads. validate() runs only if both steps finish,
        // because an exception skips it.
        TWViewer.readParameters(viewer);
        TWViewer.loadTour(viewer);
        viewer.validate();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * XORs each character with a key picked by its index modulo 5 (123, 45, 7, 48, then 109), so
     * applying it twice returns the input.
     */
    private static String decrypt(String s) {
        char ac[] = s.toCharArray();
        int j = ac.length;
        int i = 0;
        boolean first = j == 1;
        while (first || i < j) {
            first = false;
            int k = 109;
            switch(i % 5) {
            case 0:
                k = 123;
                break;

            case 1:
                k = 45;
                break;

            case 2:
                k = 7;
                break;

            case 3:
                k = 48;
                break;
            }
            ac[i] = (char)(ac[i] ^ k);
            i++;
        }
        return new String(ac);
    }
}

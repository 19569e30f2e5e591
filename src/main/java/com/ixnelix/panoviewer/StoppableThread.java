/*
 * A named thread with a volatile running flag, so a stop issued from another thread is seen by
 * this one; stopThread clears the flag before handing the thread to ImageUtils.
 */
package com.ixnelix.panoviewer;

import com.ixnelix.tw.ImageUtils;

class StoppableThread extends Thread
{
    protected volatile boolean running;
    
    /**
     * The thread name is produced by decrypt.
     */
    public StoppableThread()
    {
        super(decrypt(""));
        running = true;
    }

    public void stopThread()
    {
        running = false;
        ImageUtils.stopThread(this, decrypt(""),100, 0);
    }
    
    /**
     * XORs each character with a key cycling every five positions: 103, 76, 91, 124, then the
     * default 64.
     */
    private static String decrypt(String s) {
        char ac[] = s.toCharArray();
        int j = ac.length;
        int i = 0;
        boolean first = j == 1;
        while (first || i < j) {
            first = false;
            int k = 64;
            switch(i % 5) {
            case 0:
                k = 103;
                break;

            case 1:
                k = 76;
                break;

            case 2:
                k = 91;
                break;

            case 3:
                k = 124;
                break;
            }
            ac[i] = (char)(ac[i] ^ k);
            i++;
        }
        return new String(ac);
    }
}

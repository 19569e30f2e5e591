/*
 * Named thread with a volatile running flag that stopWatch clears before handing the thread to
 * ImageUtils.stopThread.
 */
package com.ixnelix.tw;

class WatchThread extends Thread {
    /**
     * Volatile, so a false written by the thread calling stopWatch is seen by other threads
     * reading the flag.
     */
    protected volatile boolean running = true;
    public WatchThread(){
        super(decryptString(""));
    }
    public void stopWatch(){
        // The flag is cleared before stopThread is called.
        running = false;
        ImageUtils.stopThread(this,decryptString(""),100,0);
    }

    // Strings are stored XOR-masked with a five-value key.
    private static String decryptString(String s) {
        // The key repeats every five characters, chosen by the index modulo 5.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}

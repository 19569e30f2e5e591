/*
 * Maps load progress onto the render thread's state field: onComplete sets it to 4, and a progress
 * of 100 sets it to 2 when Globals.enabled is false.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;

public final class StatusListener
        implements ProgressListener {

    final ViewerCore owner;

    public StatusListener(ViewerCore owner, RenderThread thread) {
        super();
        this.owner = owner;
        renderThread = thread;
    }

    /**
     * With Globals.enabled false, 100 sets state 2 and returns; any other value is compared with
     * -1, which prints a message, and other percentages do nothing. With the flag true, the
     * expected value stays 100, so 100 prints the message and leaves the state alone.
     */
    public void onProgress(int percentage, String message) {
        boolean flag = Globals.enabled;
        int value = percentage;
        int expected = 100;
        if (!flag) {
            if (value == expected) {
                renderThread.state = 2;
                if (!flag)
                    return;
            }
            value = percentage;
            expected = -1;
        }
        if (value == expected)
            System.out.println(unscramble(""));
    }

    public void onComplete() {
        renderThread.state = 4;
    }

    /**
     * The key for each character depends only on its index, so applying this twice returns the
     * input.
     */
    private static String unscramble(String scrambled) {
        char[] innerArray = scrambled.toCharArray();
        int outIndex = 0;
        // XOR each character with a rotating five-value key
        while (outIndex < innerArray.length) {
            int n2 = innerArray[outIndex];
            switch (outIndex % 5) {
                case 0:
                    n2 ^= 0x4f;
                    break;
                case 1:
                    n2 ^= 0xe;
                    break;
                case 2:
                    n2 ^= 0x10;
                    break;
                case 3:
                    n2 ^= 0x47;
                    break;
                default:
                    n2 ^= 0x77;
            }
            innerArray[outIndex] = (char) n2;
            outIndex++;
        }

        String result = new String(innerArray);
        return result;
    }

    private RenderThread renderThread;
}

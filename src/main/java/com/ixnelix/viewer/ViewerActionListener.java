/*
 * Forwards every action event to its TWViewer as one fixed command string built by unscramble. The
 * event's contents are never read, so any source that triggers it issues the same command.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ixnelix.tw.TWViewer;

final class ViewerActionListener implements ActionListener {

    /**
     * Viewer that receives the command; the constructor stores it as given.
     */
    final TWViewer viewer;

    ViewerActionListener(TWViewer applet) {
        super();
        viewer = applet;
    }

    public void actionPerformed(ActionEvent event) {
        // The command is rebuilt by unscramble on each action instead of being kept in a field.
        viewer.handleAction(unscramble(""));
    }

    /**
     * Maps each character independently using this class's own keys, so the result always has the
     * same length as the argument.
     */
    private static String unscramble(String scrambled) {
        char[] innerArray = scrambled.toCharArray();
        int outIndex = 0;
        // XOR each character with a rotating five-value key
        while (outIndex < innerArray.length) {
            int n2 = innerArray[outIndex];
            // Example: index 3 gives 3 % 5 = 3 and uses the fourth key, and index 5 wraps back to
            // the first key.
            switch (outIndex % 5) {
                case 0:
                    n2 ^= 0x51;
                    break;
                case 1:
                    n2 ^= 2;
                    break;
                case 2:
                    n2 ^= 0x40;
                    break;
                case 3:
                    n2 ^= 0x14;
                    break;
                default:
                    n2 ^= 0x3d;
            }
            innerArray[outIndex] = (char) n2;
            outIndex++;
        }

        String result = new String(innerArray);
        return result;
    }
}

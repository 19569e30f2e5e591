/*
 * Static helpers shared across the viewer. They hold two synchronized counters, wait for images
 * through a MediaTracker, and parse delimited parameter text into AWT colors, rectangles, sizes,
 * points and fonts. They also resolve URLs against a stored base URL, stop threads and split
 * lists. The parsers catch their own exceptions and keep whatever fields were already parsed,
 * leaving the rest at their defaults. The base URL, document URL and viewer are mutable public
 * statics that every caller shares.
 */
package com.ixnelix.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import com.ixnelix.tw.BaseComponent;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.tw.ViewAngles;

public final class ViewerUtils {

    public ViewerUtils() {
    }

    /**
     * Both counters change under the class lock, so readers never see one updated without the
     * other; totalCount only ever grows.
     */
    public static synchronized void increment() {
        activeCount++;
        totalCount++;
    }

    /**
     * Has no lower bound, so a call that has no matching increment makes the count negative.
     */
    public static synchronized void decrement() {
        activeCount--;
    }

    public static synchronized int getActiveCount() {
        return activeCount;
    }

    public static synchronized int getTotalCount() {
        return totalCount;
    }

    /**
     * Blocks until the tracker reports the image as loaded or failed; the shared placeholder
     * serves only as the component MediaTracker requires.
     */
    public static void waitForImage(Image image) {
        if (image == null)
            return;
        MediaTracker tracker = new MediaTracker(placeholder);
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Removing the image stops the tracker from holding a reference to it once the wait is
        // over.
        tracker.removeImage(image, 0);
    }

    /**
     * Changes the given Dimension in place and only ever raises its fields; a larger size is left
     * as it is.
     */
    public static void ensureMinSize(Dimension size, int minWidth, int minHeight) {
        if (size.width < minWidth)
            size.width = minWidth;
        if (size.height < minHeight)
            size.height = minHeight;
    }

    /**
     * Reads up to three delimited integers for red, green and blue, each defaulting to 0. The
     * Color is built outside the try, so a value outside 0..255 throws IllegalArgumentException to
     * the caller.
     */
    public static Color parseColor(String text) {
        int red = 0;
        int green = 0;
        int blue = 0;
        if (text != null)
            try {
                int separator = text.indexOf("");
                // A delimiter at index 0 means an empty first field, so red is skipped and parsing
                // goes on with the whole text.
                if (separator > 0) {
                    red = Integer.valueOf(text.substring(0, separator).trim()).intValue();
                    text = text.substring(separator + 1);
                }
                separator = text.indexOf("");
                // Green and blue are set only when a second delimiter is found; otherwise both
                // stay 0 even though red was parsed.
                if (separator > 0) {
                    green = Integer.valueOf(text.substring(0, separator).trim()).intValue();
                    blue = Integer.valueOf(text.substring(separator + 1).trim()).intValue();
                }
            } catch (Exception exception) {
            }
        return new Color(red, green, blue);
    }

    /**
     * Same scheme with four fields for x, y, width and height; a failure partway through keeps the
     * fields parsed before it.
     */
    public static Rectangle parseRectangle(String text) {
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        if (text != null)
            try {
                int separator = text.indexOf("");
                if (separator > 0) {
                    x = Integer.valueOf(text.substring(0, separator).trim()).intValue();
                    text = text.substring(separator + 1);
                }
                separator = text.indexOf("");
                if (separator > 0) {
                    y = Integer.valueOf(text.substring(0, separator).trim()).intValue();
                    text = text.substring(separator + 1);
                }
                separator = text.indexOf("");
                if (separator > 0) {
                    width = Integer.valueOf(text.substring(0, separator).trim()).intValue();
                    height = Integer.valueOf(text.substring(separator + 1).trim()).intValue();
                }
            } catch (Exception exception) {
            }
        return new Rectangle(x, y, width, height);
    }

    /**
     * Width and height need one delimiter with a non-empty field before it; otherwise both stay 0.
     */
    public static Dimension parseDimension(String text) {
        int width = 0;
        int height = 0;
        if (text != null)
            try {
                int separator = text.indexOf("");
                if (separator > 0) {
                    width = Integer.valueOf(text.substring(0, separator).trim()).intValue();
                    height = Integer.valueOf(text.substring(separator + 1).trim()).intValue();
                }
            } catch (Exception exception) {
            }
        return new Dimension(width, height);
    }

    /**
     * Same two-field scheme as parseDimension, producing x and y.
     */
    public static Point parsePoint(String text) {
        int x = 0;
        int y = 0;
        if (text != null)
            try {
                int separator = text.indexOf("");
                if (separator > 0) {
                    x = Integer.valueOf(text.substring(0, separator).trim()).intValue();
                    y = Integer.valueOf(text.substring(separator + 1).trim()).intValue();
                }
            } catch (Exception exception) {
            }
        return new Point(x, y);
    }

    /**
     * Null or non-numeric text makes Integer.valueOf throw NumberFormatException, so the result is
     * 0.
     */
    public static int parseInt(String text) {
        int value = 0;
        try {
            value = Integer.valueOf(text).intValue();
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * Any failure, including null, gives -1, which cannot be told apart from the text "-1".
     */
    public static Integer parseInteger(String text) {
        try {
            return new Integer(text);
        } catch (Exception exception) {
            return new Integer(-1);
        }
    }

    /**
     * Null text throws inside the try and gives true; non-null text gives true only when it
     * matches the fixed word, ignoring case.
     */
    public static boolean parseBoolean(String text) {
        boolean result = true;
        try {
            result = text.equalsIgnoreCase(unscramble(""));
        } catch (Exception exception) {
            result = true;
        }
        return result;
    }

    /**
     * Plain assignment with no locking; buildUrl reads this value.
     */
    public static void setBaseUrl(URL url) {
        baseUrl = url;
    }

    public static void setDocumentUrl(URL url) {
        documentUrl = url;
    }

    /**
     * A null base or a null url gives null, but a malformed url gives back the base itself rather
     * than null.
     */
    public static URL resolveUrl(URL base, String url) {
        if (base == null)
            return null;
        if (url == null)
            return null;
        URL resolved = null;
        try {
            resolved = new URL(base, url);
        } catch (MalformedURLException e) {
            return base;
        }
        return resolved;
    }

    /**
     * Defaults are a fixed name, plain style and size 10; only text with both delimiters can
     * change the style and size.
     */
    public static Font parseFont(String text) {
        String name = unscramble("");
        String styleName = unscramble("");
        int style = Font.PLAIN;
        int size = 10;
        if (text != null)
            try {
                int separator = text.indexOf("");
                if (separator > 0) {
                    name = text.substring(0, separator).trim();
                    text = text.substring(separator + 1);
                }
                separator = text.indexOf("");
                if (separator > 0) {
                    styleName = text.substring(0, separator).trim();
                    // Style names are compared ignoring case, and any unrecognised name falls back
                    // to plain.
                    if (styleName.equalsIgnoreCase(unscramble("")))
                        style = Font.ITALIC;
                    else if (styleName.equalsIgnoreCase(unscramble("")))
                        style = Font.BOLD;
                    else if (styleName.equalsIgnoreCase(unscramble("")))
                        style = Font.BOLD | Font.ITALIC;
                    else
                        style = Font.PLAIN;
                    // Style is assigned before this parse, so bad size text keeps the parsed style
                    // and size 10.
                    size = Integer.valueOf(text.substring(separator + 1).trim()).intValue();
                }
            } catch (Exception exception) {
            }
        return new Font(name, style, size);
    }

    /**
     * The argument is never read; each call returns a new empty Vector.
     */
    public static Vector emptyList(String text) {
        return new Vector();
    }

    /**
     * Resolves against the static baseUrl, not against documentUrl. Null or empty input gives
     * null, and a malformed url gives baseUrl, which may itself be null.
     */
    public static URL buildUrl(String url) {
        if (url == null)
            return null;
        if (url.equals(""))
            return null;
        URL finalUrl = null;
        try {
            finalUrl = new URL(baseUrl, url);
        } catch (MalformedURLException e) {
            finalUrl = baseUrl;
        }
        return finalUrl;
    }

    /**
     * Same three-field scheme as parseColor, producing x, y and zoom for a ViewAngles.
     */
    public static ViewAngles parseViewRegion(String text) {
        int x = 0;
        int y = 0;
        int zoom = 0;
        if (text != null)
            try {
                int separator = text.indexOf("");
                if (separator > 0) {
                    x = Integer.valueOf(text.substring(0, separator).trim()).intValue();
                    text = text.substring(separator + 1);
                }
                separator = text.indexOf("");
                if (separator > 0) {
                    y = Integer.valueOf(text.substring(0, separator).trim()).intValue();
                    zoom = Integer.valueOf(text.substring(separator + 1).trim()).intValue();
                }
            } catch (Exception exception) {
            }
        return new ViewAngles(x, y, zoom);
    }

    /**
     * Polls isAlive every delay milliseconds, and once maxTries sleeps have passed it calls
     * Thread.stop. For example, with maxTries 3 and delay 100, the check after about 300 ms stops
     * the thread.
     */
    public static void stopThread(Thread thread, String name, int delay, int maxTries) {
        int tries = 0;
        do {
            if (!thread.isAlive())
                return;
            if (tries++ >= maxTries) {
                try {
                    thread.stop();
                    return;
                } catch (SecurityException e) {
                    thread.interrupt();
                }
                if (tries >= maxTries + 1)
                    return;
            }
            try {
                Thread.sleep(delay);
            } catch (Exception exception) {
            }
        } while (true);
    }

    /**
     * Copies the text one character at a time, putting a fixed replacement string in place of each
     * space; null text throws NullPointerException.
     */
    public static String escapeSpaces(String text) {
        String result = "";
        String character = "";
        for (int i = 0; i < text.length(); i++) {
            character = text.substring(i, i + 1);
            if (character.equals(" "))
                result += unscramble("");
            else
                result += character;
        }

        return result;
    }

    /**
     * An interruption ends the sleep early and is swallowed, so callers cannot tell a full sleep
     * from a shortened one.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception exception) {
        }
    }

    /**
     * Clears only the static viewer reference; the counters and URLs keep their values.
     */
    public static void destroy() {
        viewer = null;
    }

    /**
     * Both calls are requests to the JVM, so memory is not guaranteed to be freed when this
     * returns.
     */
    public static void collectGarbage() {
        System.runFinalization();
        System.gc();
    }

    // returns the head before the first separator and fills the vector with the following items
    public static String splitList(String text, Vector items) {
        String head = "";
        // With a null vector the text is not read at all and an empty head is returned.
        if (items != null) {
            items.removeAllElements();
            if (text != null && text.trim().length() > 0) {
                int separator;
                // Text before the first delimiter becomes the head, and each later delimited piece
                // is trimmed and appended in order.
                if ((separator = text.indexOf("")) >= 0) {
                    head = text.substring(0, separator).trim();
                    String rest = text.substring(separator + 1);
                    int next;
                    while ((next = rest.indexOf("")) >= 0) {
                        items.addElement(rest.substring(0, next).trim());
                        // A delimiter at the very end leaves nothing after it, so the remainder
                        // becomes empty and the loop ends.
                        if (next + 1 < rest.length()) {
                            rest = rest.substring(next + 1);
                            continue;
                        }
                        rest = "";
                    }
                    // The final piece loses its last character before trimming; for example, a
                    // remainder of "xyz" becomes "xy", and an empty result is not added.
                    String last = rest.substring(0, Math.max(rest.length() - 1, 0)).trim();
                    if (!last.equals(""))
                        items.addElement(last);
                    return head;
                }
                // With no delimiter, the whole trimmed text is the head and the vector stays
                // empty.
                head = text.trim();
            }
        }
        return head;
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
            // Example: index 9 gives 9 % 5 = 4 and uses the fifth key, in the default branch.
            switch (outIndex % 5) {
                case 0:
                    n2 ^= 0x24;
                    break;
                case 1:
                    n2 ^= 0x50;
                    break;
                case 2:
                    n2 ^= 0x46;
                    break;
                case 3:
                    n2 ^= 0x5a;
                    break;
                default:
                    n2 ^= 0x53;
            }
            innerArray[outIndex] = (char) n2;
            outIndex++;
        }

        String result = new String(innerArray);
        return result;
    }

    /**
     * Volatile, and also read and written only inside the synchronized methods above.
     */
    private static volatile int activeCount = 0;
    private static volatile int totalCount = 0;
    public static final double EPSILON = 0.000001;
    /**
     * Created once when the class loads and shared by every waitForImage call as the tracker's
     * component.
     */
    public static final Component placeholder = new BaseComponent();
    /**
     * Shared by every user of this class and reset to null by destroy.
     */
    public static TWViewer viewer = null;
    public static URL baseUrl = null;
    public static URL documentUrl = null;

}

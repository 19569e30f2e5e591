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

// Referenced classes of package com.ixnelix.tw:
//            TrackerComponent, TWViewer, ViewAngles

public final class ViewerUtils {

    public ViewerUtils() {
    }

    public static synchronized void increment() {
        activeCount++;
        totalCount++;
    }

    public static synchronized void decrement() {
        activeCount--;
    }

    public static synchronized int getActiveCount() {
        return activeCount;
    }

    public static synchronized int getTotalCount() {
        return totalCount;
    }

    public static void waitForImage(Image image) {
        if (image == null)
            return;
        MediaTracker mediatracker = new MediaTracker(placeholder);
        mediatracker.addImage(image, 0);
        try {
            mediatracker.waitForID(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        mediatracker.removeImage(image, 0);
    }

    public static void ensureMinSize(Dimension dimension, int i, int j) {
        if (dimension.width < i)
            dimension.width = i;
        if (dimension.height < j)
            dimension.height = j;
    }

    public static Color parseColor(String s) {
        int i = 0;
        int j = 0;
        int k = 0;
        if (s != null)
            try {
                int l = s.indexOf("");
                if (l > 0) {
                    i = Integer.valueOf(s.substring(0, l).trim()).intValue();
                    s = s.substring(l + 1);
                }
                l = s.indexOf("");
                if (l > 0) {
                    j = Integer.valueOf(s.substring(0, l).trim()).intValue();
                    k = Integer.valueOf(s.substring(l + 1).trim()).intValue();
                }
            } catch (Exception exception) {
            }
        Color color = new Color(i, j, k);
        return color;
    }

    public static Rectangle parseRectangle(String s) {
        int i = 0;
        int j = 0;
        int k = 0;
        int l = 0;
        if (s != null)
            try {
                int i1 = s.indexOf("");
                if (i1 > 0) {
                    i = Integer.valueOf(s.substring(0, i1).trim()).intValue();
                    s = s.substring(i1 + 1);
                }
                i1 = s.indexOf("");
                if (i1 > 0) {
                    j = Integer.valueOf(s.substring(0, i1).trim()).intValue();
                    s = s.substring(i1 + 1);
                }
                i1 = s.indexOf("");
                if (i1 > 0) {
                    k = Integer.valueOf(s.substring(0, i1).trim()).intValue();
                    l = Integer.valueOf(s.substring(i1 + 1).trim()).intValue();
                }
            } catch (Exception exception) {
            }
        Rectangle rectangle = new Rectangle(i, j, k, l);
        return rectangle;
    }

    public static Dimension parseDimension(String s) {
        int i = 0;
        int j = 0;
        if (s != null)
            try {
                int k = s.indexOf("");
                if (k > 0) {
                    i = Integer.valueOf(s.substring(0, k).trim()).intValue();
                    j = Integer.valueOf(s.substring(k + 1).trim()).intValue();
                }
            } catch (Exception exception) {
            }
        return new Dimension(i, j);
    }

    public static Point parsePoint(String s) {
        int i = 0;
        int j = 0;
        if (s != null)
            try {
                int k = s.indexOf("");
                if (k > 0) {
                    i = Integer.valueOf(s.substring(0, k).trim()).intValue();
                    j = Integer.valueOf(s.substring(k + 1).trim()).intValue();
                }
            } catch (Exception exception) {
            }
        return new Point(i, j);
    }

    public static int parseInt(String s) {
        int i = 0;
        try {
            i = Integer.valueOf(s).intValue();
        } catch (NumberFormatException numberformatexception) {
        }
        return i;
    }

    public static Integer parseInteger(String s) {
        try {
            return new Integer(s);
        } catch (Exception exception) {
            return new Integer(-1);
        }
    }

    public static boolean parseBoolean(String s) {
        boolean flag = true;
        try {
            flag = s.equalsIgnoreCase(unscramble(""));
        } catch (Exception exception) {
            flag = true;
        }
        return flag;
    }

    public static void setBaseUrl(URL url) {
        baseUrl = url;
    }

    public static void setDocumentUrl(URL url) {
        documentUrl = url;
    }

    public static URL resolveUrl(URL baseurl, String url) {
        if (baseurl == null)
            return null;
        if (url == null)
            return null;
        URL resolved = null;
        try {
            resolved = new URL(baseurl, url);
        } catch (MalformedURLException malformedurlexception) {
            return baseurl;
        }
        return resolved;
    }

    public static Font parseFont(String s) {
        String s1 = unscramble("");
        String s2 = unscramble("");
        int i = 0;
        int j = 10;
        if (s != null)
            try {
                int k = s.indexOf("");
                if (k > 0) {
                    s1 = s.substring(0, k).trim();
                    s = s.substring(k + 1);
                }
                k = s.indexOf("");
                if (k > 0) {
                    s2 = s.substring(0, k).trim();
                    if (s2.equalsIgnoreCase(unscramble("")))
                        i = 2;
                    else if (s2.equalsIgnoreCase(unscramble("")))
                        i = 1;
                    else if (s2.equalsIgnoreCase(unscramble("")))
                        i = 3;
                    else
                        i = 0;
                    j = Integer.valueOf(s.substring(k + 1).trim()).intValue();
                }
            } catch (Exception exception) {
            }
        return new Font(s1, i, j);
    }

    public static Vector emptyList(String s) {
        return new Vector();
    }

    public static URL buildUrl(String url) {
        if (url == null)
            return null;
        if (url.equals(""))
            return null;
        URL finalUrl = null;
        try {
            finalUrl = new URL(baseUrl, url);
        } catch (MalformedURLException malformedurlexception) {
            finalUrl = baseUrl;
        }
        return finalUrl;
    }

    public static ViewAngles parseMargins(String s) {
        int i = 0;
        int j = 0;
        int k = 0;
        if (s != null)
            try {
                int l = s.indexOf("");
                if (l > 0) {
                    i = Integer.valueOf(s.substring(0, l).trim()).intValue();
                    s = s.substring(l + 1);
                }
                l = s.indexOf("");
                if (l > 0) {
                    j = Integer.valueOf(s.substring(0, l).trim()).intValue();
                    k = Integer.valueOf(s.substring(l + 1).trim()).intValue();
                }
            } catch (Exception exception) {
            }
        ViewAngles margins = new ViewAngles(i, j, k);
        return margins;
    }

    public static void stopThread(Thread thread, String s, int i, int j) {
        int k = 0;
        do {
            if (!thread.isAlive())
                return;
            if (k++ >= j) {
                try {
                    thread.stop();
                    return;
                } catch (SecurityException securityexception) {
                    thread.interrupt();
                }
                if (k >= j + 1)
                    return;
            }
            try {
                Thread.sleep(i);
            } catch (Exception exception) {
            }
        } while (true);
    }

    public static String escapeSpaces(String s) {
        String s1 = "";
        String s2 = "";
        for (int i = 0; i < s.length(); i++) {
            s2 = s.substring(i, i + 1);
            if (s2.equals(" "))
                s1 = (new StringBuffer(String.valueOf(s1))).append(unscramble("")).toString();
            else
                s1 = (new StringBuffer(String.valueOf(s1))).append(s2).toString();
        }

        return s1;
    }

    public static void sleep(long l) {
        try {
            Thread.sleep(l);
        } catch (Exception exception) {
        }
    }

    public static void destroy() {
        viewer = null;
    }

    public static void collectGarbage() {
        System.runFinalization();
        System.gc();
    }

    // returns the head before the first separator and fills the vector with the following items
    public static String splitList(String s, Vector vector) {
        String s1 = "";
        if (vector != null) {
            vector.removeAllElements();
            if (s != null && s.trim().length() > 0) {
                int i;
                if ((i = s.indexOf("")) >= 0) {
                    s1 = s.substring(0, i).trim();
                    String s2 = s.substring(i + 1);
                    int j;
                    while ((j = s2.indexOf("")) >= 0) {
                        vector.addElement(s2.substring(0, j).trim());
                        if (j + 1 < s2.length()) {
                            s2 = s2.substring(j + 1);
                            continue;
                        }
                        s2 = "";
                    }
                    String s3 = s2.substring(0, Math.max(s2.length() - 1, 0)).trim();
                    if (!s3.equals(""))
                        vector.addElement(s3);
                    return s1;
                }
                s1 = s.trim();
            }
        }
        return s1;
    }

    private static String unscramble(String scrambled) {
        char[] innerArray = scrambled.toCharArray();
        int outIndex = 0;
        // XOR each character with a rotating five-value key
        while (outIndex < innerArray.length) {
            int n2 = innerArray[outIndex];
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

    private static volatile int activeCount = 0;
    private static volatile int totalCount = 0;
    public static final double EPSILON = 9.9999999999999995E-007D;
    public static final Component placeholder = new BaseComponent();
    public static TWViewer viewer = null;
    public static URL baseUrl = null;
    public static URL documentUrl = null;

}

package com.ixnelix.tw;

/**
 * Holder of the flags that the code tests but never sets: every flag stays false or 0.
 */
public final class Globals {
    public static boolean flowFlag;
    public static boolean relaxed;
    public static boolean skipChecks;
    public static boolean active;
    public static boolean alternate;
    public static boolean altMode;
    public static boolean enabled;
    public static boolean toggleFlag;
    public static int flag;
    public static int counter;
    public static int IS_ACTIVE;
}

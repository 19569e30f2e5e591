/*
 * Holds the settings for one panoramic scene: a projection code, image path parts, timing values,
 * heading, pitch and roll limits with their current values, and a list of hotspots. Hotspots and
 * their bounding rectangles are kept in two parallel vectors that addHotspot fills together, so
 * entry i of getHotspots belongs with entry i of getHotspotBounds. destroyResource releases every
 * hotspot and empties both lists, so it must be the last call made on an instance.
 */
package com.ixnelix.viewer;

import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

import com.ixnelix.tw.Hotspot2;

/** Configuration for a single panoramic scene (image, projection and view limits). */
public class PanoramaConfig {

    /**
     * Projection codes for the projection field; the constructor starts every scene as spherical.
     */
    public static final int PROJECTION_FLAT = 1;
    public static final int PROJECTION_SPHERICAL = 2;
    public static final int PROJECTION_CYLINDRICAL = 3;
    public int projection;
    public String basePath;
    public int frameId;
    public int zoomLevel;
    public int durationMs;
    public String prefix;
    public String suffix;
    public URL baseUrl;
    public String label;
    public double maxHeading;
    public double minHeading;
    public double heading;
    public double maxPitch;
    public double minPitch;
    public double pitch;
    public double maxRoll;
    public double minRoll;
    public double roll;
    public boolean enabled;
    public int frameRate;
    private Vector hotspots;
    private Vector hotspotBounds;

    public PanoramaConfig() {
        projection = PROJECTION_SPHERICAL;
        basePath = unscramble("");
        frameId = -1;
        zoomLevel = 1;
        durationMs = 2000;
        prefix = "";
        suffix = "";
        baseUrl = null;
        label = "";
        // Heading limits default to a full turn in radians, from -PI to PI, with the view starting
        // at zero.
        maxHeading = Math.PI;
        minHeading = -Math.PI;
        heading = 0.0D;
        maxPitch = LayoutConstants.HALF_PI;
        // The lower pitch limit is the negation of the upper one, so the default range is
        // symmetric around zero.
        minPitch = -maxPitch;
        pitch = 0.0D;
        maxRoll = Math.PI;
        minRoll = -Math.PI;
        roll = 0.0D;
        enabled = true;
        frameRate = 20;
        hotspots = new Vector();
        hotspotBounds = new Vector();
    }

    /**
     * Both vectors grow in the same call, so any code that adds to only one of them would break
     * the index pairing the getters rely on.
     */
    public void addHotspot(Hotspot2 hotspot, Rectangle bounds) {
        hotspots.addElement(hotspot);
        hotspotBounds.addElement(bounds);
    }

    public Rectangle[] getHotspotBounds() {
        // A new array is built on each call, so callers can change it without touching the stored
        // list; with no hotspots it has length zero.
        Rectangle rects[] = new Rectangle[hotspotBounds.size()];
        for(int i = 0; i < hotspotBounds.size(); i++)
            rects[i] = (Rectangle)hotspotBounds.elementAt(i);
        return rects;
    }

    public Hotspot2[] getHotspots() {
        Hotspot2 result[] = new Hotspot2[hotspots.size()];
        for(int i = 0; i < hotspots.size(); i++)
            result[i] = (Hotspot2)hotspots.elementAt(i);
        return result;
    }

    /**
     * Each hotspot frees its own resources first, and only then are the lists cleared; hotspots is
     * left null, so addHotspot or getHotspots would fail afterwards.
     */
    public void destroyResource() {
        int total = hotspots.size();
        int i = 0;
        do {
            if(i < total) {
                ((Hotspot2)hotspots.elementAt(i)).destroyResource();
                i++;
            } else {
                hotspots.removeAllElements();
                hotspots = null;
                hotspotBounds.removeAllElements();
                return;
            }
        } while(true);
    }

    private static String unscramble(String input) {
        char key[] = input.toCharArray();
        int length = key.length;
        int i = 0;
        while(i < length) {
            int mask;
            // Each character is XORed with a mask picked by its position modulo 5, so the five
            // masks repeat along the string, and running the result through again restores the
            // input.
            switch(i % 5) {
                case 0:
                    mask = 't';
                    break;

                case 1:
                    mask = 'l';
                    break;

                case 2:
                    mask = '*';
                    break;

                case 3:
                    mask = '\026';
                    break;

                default:
                    mask = 'M';
                    break;
            }
            // For example, at position 7 the index gives 7 % 5 = 2, so the character is XORed with
            // '*'.
            key[i] = (char)(key[i] ^ mask);
            i++;
        }

        return new String(key);
    }
}

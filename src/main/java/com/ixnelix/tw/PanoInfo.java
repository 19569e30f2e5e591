package com.ixnelix.tw;

import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

/**
 * A scene of the tour: its image, projection, start view and view limits, and its hotspots.
 */

public class PanoInfo
{
    public static final int PROJECTION_FLAT = 1;

    public static final int PROJECTION_SPHERICAL = 2;

    public static final int PROJECTION_CYLINDRICAL = 3;


    /** How the image is projected: flat, spherical or cylindrical. */
    public int projection = PROJECTION_SPHERICAL;

    /** The scene's label. */
    public String label = decode ("");

    public int soundIndex = -1;

    public int transition = 1;

    public int transitionTime = 2000;

    public String thumbnail = "";
    public String imageName = "";

    /** The path to the image to show, if any. */
    public URL imageUrl = null;

    public String note = "";

    public int imageWidth = -1, imageHeight = -1;

    /** The angle range limits and the start view. */
    public double maxYaw = Math.PI, minYaw = -Math.PI, yaw = 0;
    public double maxPitch = Math.PI/2, minPitch = -maxPitch, pitch = 0;
    public double maxFov = Math.PI, minFov = -Math.PI; 
    public double fov = 0;

    /** The visibility state. */
    public boolean visible = true;

    public int fadeTime = 20;

    /** The hotspots of the scene. */
    private Vector hotspots = new Vector();

    /** The hotspot coordinates. */
    private Vector hotspotBounds = new Vector();


    /**
     * Add a hotspot.
     * @param hotspot the hotspot to add.
     * @param rect the rectangle for the hotspot.
     */
    public void addHotspot(Hotspot2 hotspot, Rectangle rect)
    {
	this.hotspots.addElement( hotspot );
	this.hotspotBounds.addElement( rect );
    }

    /**
     * Return the list of rectangles.
     * @return the list of rectangles.
     */
    public Rectangle[] getHotspotBounds()
    {
        Rectangle[] list = new Rectangle[ this.hotspotBounds.size() ]; 

	for ( int i = 0; i < this.hotspotBounds.size(); i++ )
        {
	    list[ i ] = (Rectangle) this.hotspotBounds.elementAt( i );    
	}
        
	return list;
    }

    /**
     * Return the list of hotspots.
     * @return the list of hotspots.
     */
    public Hotspot2[] getHotspots()
    {
	Hotspot2[] list = new Hotspot2[ this.hotspots.size() ];

	for (int i = 0; i < this.hotspots.size(); i++ )
        {
            list[ i ] = (Hotspot2) this.hotspots.elementAt( i );
        }

	return list;
    }

    /**
     * Destroy the object.
     */
    public void destroyResource()
    {
	int count = this.hotspots.size();

	for ( int i = 0; i < count; i++ )
        {
	    ((Hotspot2) this.hotspots.elementAt( i )).destroyResource();
	}
	this.hotspots.removeAllElements();
	this.hotspots = null;

	this.hotspotBounds.removeAllElements();
    }
    


    private static String decode (String source)
    {	
        char[] chars = source.toCharArray ();
        int len = chars.length;
        
        for (int i = 0; i < len; i++) {
            int key = 0x36; // 54
            
            switch (i % 5) {
                case 0:
                    key = 0x7C; // 124
                    break;

                case 1:
                    key = 0x1D; // 29
                    break;

                case 2:
                    key = 0x7B; // 123
                    break;

                case 3:
                    key = 0x48; // 72
                    break;
            }                    

            chars[i] ^= key;
        }

        return new String (chars);        
    }
}

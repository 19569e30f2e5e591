package com.ixnelix.tw;

import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

/**
 * Class for an information object.
 */

public class PanoInfo
{
    public static final int TYPE_LINK = 1;

    public static final int TYPE_INFO = 2;

    public static final int TYPE_MEDIA = 3;


    /** The kind of object. */
    public int kind = TYPE_INFO;

    /** The object's label. */
    public String label = decode ("");

    public int tileIndex = -1;

    public int zoom = 1;

    public int delay = 2000;

    public String text = "";
    public String caption = "";

    /** The path to the image to show, if any. */
    public URL imageUrl = null;

    public String note = "";

    public int minIndex = -1, maxIndex = -1;

    /** The angle range limits and offsets. */
    public double maxYaw = Math.PI, minYaw = -Math.PI, yawOffset = 0;
    public double maxPitch = Math.PI/2, minPitch = -maxPitch, pitchOffset = 0;
    public double maxRoll = Math.PI, minRoll = -Math.PI; 
    public double rollOffset = 0;

    /** The visibility state. */
    public boolean visible = true;

    public int fadeTime = 20;

    /** The parts of the object. */
    private Vector parts = new Vector();

    /** The hotspot coordinates. */
    private Vector rects = new Vector();


    /**
     * Add a part.
     * @param part the part to add.
     * @param rect the rectangle for the part.
     */
    public void addPart(Hotspot2 part, Rectangle rect)
    {
	this.parts.addElement( part );
	this.rects.addElement( rect );
    }

    /**
     * Return the list of rectangles.
     * @return the list of rectangles.
     */
    public Rectangle[] getRects()
    {
        Rectangle[] list = new Rectangle[ this.rects.size() ]; 

	for ( int i = 0; i < this.rects.size(); i++ )
        {
	    list[ i ] = (Rectangle) this.rects.elementAt( i );    
	}
        
	return list;
    }

    /**
     * Return the list of parts.
     * @return the list of parts.
     */
    public Hotspot2[] getParts()
    {
	Hotspot2[] list = new Hotspot2[ this.parts.size() ];

	for (int i = 0; i < this.parts.size(); i++ )
        {
            list[ i ] = (Hotspot2) this.parts.elementAt( i );
        }

	return list;
    }

    /**
     * Destroy the object.
     */
    public void destroyResource()
    {
	int count = this.parts.size();

	for ( int i = 0; i < count; i++ )
        {
	    ((Hotspot2) this.parts.elementAt( i )).destroyResource();
	}
	this.parts.removeAllElements();
	this.parts = null;

	this.rects.removeAllElements();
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

package com.ixnelix.tw;

import java.util.Vector;

import com.ixnelix.viewer.Keyframe;
import com.ixnelix.viewer.ProgressListener;

/**
 * Class for storing a collection of pages.
 */

public class PageSet
{
    private Vector pages = new Vector();
    private PageLoader source;
    private int firstFrame = -1;
    private int lastFrame = -1;
    private boolean looping = true;


    /**
     * Constructor.
     */
    public PageSet(PageLoader source)
    {
	this.source = source;
    }

    /**
     * Load page data from a string table.
     * @param table the string table.
     * @param pageLoader the page loader.
     * @param listener the listener.
     */
    public void load(StringResources table, PageLoader pageLoader, ProgressListener listener)
    {
        double progress = 30.0;
        double step = computeStep( table );
        int count = ImageUtils.parseInt( table.getString( decode( "" ) ) );

        listener.onProgress( (int) progress, decode( "" ) );
	this.firstFrame = ImageUtils.parseInt( table.getString( decode( "" ) ) );
	this.looping = ImageUtils.isTrueString( table.getString( decode( "" ) ) );

	for ( int i = 0; i < count; i++ )
	{
	    Timeline page = new Timeline();
            String prefix = "" + i;

            page.label = table.getString( prefix + decode( "" ) );
            page.index = ImageUtils.parseInt( table.getString( prefix + decode( "" ) ) );

            if ( table.getStatus() == 1 )
                page.index = -1;

            page.looping = ImageUtils.isTrueString( table.getString( prefix + decode( "" ) ) );
            int frameCount = ImageUtils.parseInt( table.getString( prefix + decode( "" ) ) );

            for ( int j = 0; j < frameCount; j++ )
            {
                Keyframe frame = new Keyframe();
                String framePrefix = prefix + decode( "" ) + j;

                frame.page = ImageUtils.parseInt( table.getString( framePrefix + decode( "" ) ) );
                frame.time = ImageUtils.parseInt( table.getString( framePrefix + decode( "" ) ) ) * 1000;
                ViewAngles view = ImageUtils.parseViewRegion( table.getString( framePrefix + decode( "" ) ) );

		frame.x = view.x;
		frame.y = view.y;
		frame.zoom = view.zoom;

		PanoInfo info = pageLoader.getPage( frame.page );

                if ( info != null )
                {
                    // These kinds of objects store their view in degrees
                    switch ( info.projection )
                    {
                    case PanoInfo.PROJECTION_SPHERICAL:
                    case PanoInfo.PROJECTION_CYLINDRICAL:
                        frame.x = frame.x * 3.141592653589793 / 180.0 + 3.141592653589793;
                        frame.y = view.y * 3.141592653589793 / 180.0;
                        frame.zoom = view.zoom * 3.141592653589793 / 180.0;
                        break;
                    default:
                        break;
                    }
                }

		switch ( ImageUtils.parseInt( table.getString( framePrefix + decode( "" ) ) ) )
                {
                case 1:
                    frame.mode = 1;
                    break;
                case 2:
                    frame.mode = 2;
                    break;
                default:
                    frame.mode = 3;
                    break;
                }

		page.addKeyframe( frame );
	    }

            this.pages.addElement( page );
	    progress += step;
	    listener.onProgress( (int) progress, decode( "" ) );
   	}
    }
    
    private double computeStep (StringResources table) {		
        int pageCount = ImageUtils.parseInt (table.getString (decode ("")));
        
        if (pageCount > 0)		
            return (10.0) / (pageCount + 1);		
        else		
            return 10.0;	
    }
    
    /**
     * Return the count of pages in the set.
     * @return the page count.
     */
    public int getCount()
    {
	return this.pages.size();
    }

    /**
     * Return the indexed page, clamping the index to the valid range.
     * @param index the index.
     * @return the page, or null if the set is empty.
     */
    public Timeline getPage (int index)
    {	
        if (index < 0)
            index = 0;

        if (index >= this.pages.size ())
            index = this.pages.size() - 1;

        if (index >= 0)
            return (Timeline) this.pages.elementAt(index);

        return null;
    }

    /**
     * Return the first frame.
     * @return the first frame.
     */
    public int getFirstFrame()
    {
	return this.firstFrame;
    }

    /**
     * Return the last frame.
     * @return the last frame.
     */
    public int getLastFrame()
    {
	return this.lastFrame;
    }

    /**
     * Return whether the pages are looping.
     * @return the looping flag.
     */
    public boolean isLooping()
    {
	return this.looping;
    }

    /**
     * Destroy the object.
     */
    public void destroyResource()
    {
	this.pages.removeAllElements();
	this.pages = null;
	this.source = null;
    }


    private static String decode (String source)
    {	
        char[] chars = source.toCharArray ();
        int len = chars.length;

        for (int i = 0; i < len; i++) {
            int key = 0x31; // 49

            switch (i % 5) {
                case 0:
                    key = 0x1D; // 29
                    break;

                case 1:
                    key = 0x76; // 118
                    break;

                case 2:
                    key = 0x2C; // 44
                    break;

                case 3:
                    key = 0x6C; // 108
                    break;
            }

            chars[i] ^= key;
        }
        
        return new String (chars);
    }

    
}

/*
 * Builds a list of Timeline tracks from a StringResources table and keeps the start index and
 * looping flag read with them. load reads a track count, then each track's fields and keyframes,
 * using keys made from the track number, a keyframe number and strings produced by decode.
 * Keyframe angles on spherical or cylindrical pages, looked up through the given PageLoader, are
 * turned into radians. Progress goes to the listener once before the tracks are read and once
 * after each track. Callers then read tracks by clamped index, and destroyResource must be the
 * last call since it nulls the list.
 */
package com.ixnelix.tw;

import java.util.Vector;

import com.ixnelix.viewer.Keyframe;
import com.ixnelix.viewer.ProgressListener;

/**
 * Class for storing a collection of tracks.
 */

public class PageSet
{
    /**
     * Holds Timeline objects in load order; getPage casts elements back to Timeline.
     */
    private Vector tracks = new Vector();
    private PageLoader source;
    /**
     * Stays -1 until load reads it from the table.
     */
    private int startIndex = -1;
    private int endIndex = -1;
    private boolean looping = true;


    /**
     * Constructor.
     */
    public PageSet(PageLoader source)
    {
	this.source = source;
    }

    /**
     * Load track data from a string table.
     * @param table the string table.
     * @param pageLoader the page loader.
     * @param listener the listener.
     */
    public void load(StringResources table, PageLoader pageLoader, ProgressListener listener)
    {
        // Progress starts at 30 and rises by step after each track; with a page count of 4, step
        // is 2.0, so three tracks report 32, 34 and 36.
        double progress = 30.0;
        double step = computeStep( table );
        int count = ImageUtils.parseInt( table.getString( decode( "" ) ) );

        listener.onProgress( (int) progress, decode( "" ) );
	this.startIndex = ImageUtils.parseInt( table.getString( decode( "" ) ) );
	this.looping = ImageUtils.isTrueString( table.getString( decode( "" ) ) );

	for ( int i = 0; i < count; i++ )
	{
	    Timeline track = new Timeline();
            // The decimal track number, e.g. "3", begins every key read for this track.
            String prefix = "" + i;

            track.label = table.getString( prefix + decode( "" ) );
            track.trackIndex = ImageUtils.parseInt( table.getString( prefix + decode( "" ) ) );

            // Checked right after reading the index key, so a missing key gives -1 instead of
            // whatever parseInt returned.
            if ( table.getStatus() == StringResources.STATUS_MISSING )
                track.trackIndex = -1;

            track.looping = ImageUtils.isTrueString( table.getString( prefix + decode( "" ) ) );
            int keyframeCount = ImageUtils.parseInt( table.getString( prefix + decode( "" ) ) );

            for ( int j = 0; j < keyframeCount; j++ )
            {
                Keyframe keyframe = new Keyframe();
                // For track 2, keyframe 5 the key starts with "2", then a decoded segment, then
                // "5".
                String keyframePrefix = prefix + decode( "" ) + j;

                keyframe.page = ImageUtils.parseInt( table.getString( keyframePrefix + decode( "" ) ) );
                // The table value is scaled by 1000, so 3 becomes 3000.
                keyframe.time = ImageUtils.parseInt( table.getString( keyframePrefix + decode( "" ) ) ) * 1000;
                ViewAngles view = ImageUtils.parseViewRegion( table.getString( keyframePrefix + decode( "" ) ) );

		keyframe.yaw = view.x;
		keyframe.pitch = view.y;
		keyframe.fov = view.zoom;

		// The page's projection decides whether the angles need conversion; with no page info the
		// raw values are kept.
		PanoInfo info = pageLoader.getPage( keyframe.page );

                if ( info != null )
                {
                    // These projections store their view in degrees
                    switch ( info.projection )
                    {
                    case PanoInfo.PROJECTION_SPHERICAL:
                    case PanoInfo.PROJECTION_CYLINDRICAL:
                        // Degrees become radians and yaw is shifted by pi: yaw 90 gives about
                        // 4.712, pitch 45 gives about 0.785.
                        keyframe.yaw = keyframe.yaw * Math.PI / 180.0 + Math.PI;
                        keyframe.pitch = view.y * Math.PI / 180.0;
                        keyframe.fov = view.zoom * Math.PI / 180.0;
                        break;
                    default:
                        break;
                    }
                }

		// Code 1 selects forward, 2 backward, and any other value direct.
		switch ( ImageUtils.parseInt( table.getString( keyframePrefix + decode( "" ) ) ) )
                {
                case 1:
                    keyframe.mode = Keyframe.MODE_FORWARD;
                    break;
                case 2:
                    keyframe.mode = Keyframe.MODE_BACKWARD;
                    break;
                default:
                    keyframe.mode = Keyframe.MODE_DIRECT;
                    break;
                }

		track.addKeyframe( keyframe );
	    }

            this.tracks.addElement( track );
	    // The cast truncates, so 33.5 is reported as 33.
	    progress += step;
	    listener.onProgress( (int) progress, decode( "" ) );
   	}
    }
    
    /**
     * Splits 10 progress points over the page count plus one: 4 pages give 2.0, while zero or a
     * negative count gives 10.
     */
    private double computeStep (StringResources table) {		
        int pageCount = ImageUtils.parseInt (table.getString (decode ("")));
        
        if (pageCount > 0)		
            return (10.0) / (pageCount + 1);		
        else		
            return 10.0;	
    }
    
    /**
     * Return the count of tracks in the set.
     * @return the track count.
     */
    public int getCount()
    {
	return this.tracks.size();
    }

    /**
     * Return the indexed track, clamping the index to the valid range.
     * @param index the index.
     * @return the track, or null if the set is empty.
     */
    public Timeline getPage (int index)
    {	
        // Out-of-range indexes are clamped: with 3 tracks, -5 reads track 0 and 7 reads track 2;
        // an empty set leaves -1 and returns null.
        if (index < 0)
            index = 0;

        if (index >= this.tracks.size ())
            index = this.tracks.size() - 1;

        if (index >= 0)
            return (Timeline) this.tracks.elementAt(index);

        return null;
    }

    /**
     * Return the start index.
     * @return the start index.
     */
    public int getStartIndex()
    {
	return this.startIndex;
    }

    /**
     * Return the end index.
     * @return the end index.
     */
    public int getEndIndex()
    {
	return this.endIndex;
    }

    /**
     * Return whether the tracks are looping.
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
	// After this the list is null, so getCount, getPage and load throw NullPointerException.
	this.tracks.removeAllElements();
	this.tracks = null;
	this.source = null;
    }


    /**
     * XORs each character with one of five constants picked by position modulo 5; applying it
     * twice restores the input because XOR undoes itself.
     */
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

            // The compound XOR casts the result back to char, keeping 16 bits.
            chars[i] ^= key;
        }
        
        return new String (chars);
    }

    
}

/*
 * Builds a list of PanoramaConfig pages from MessageResources settings and reports loading
 * progress to a ProgressListener as each page is finished. For each page index it reads the
 * projection, paths, frame, zoom, view limits, enablement, frame rate and a numbered set of
 * hotspots. Each hotspot is a Hotspot2 whose images come from the loader's downloader and whose
 * clicks go through a HotspotActionListener to the page loader's viewer. The viewer later reads
 * pages by index through getPage, and dispose releases every page and drops all references, so the
 * manager cannot be used after it.
 */
package com.ixnelix.viewer;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.ResourceLoader;
import com.ixnelix.tw.TWViewer;

public class HotspotManager
{
    /**
     * Supplies the resource downloader for hotspot images and the PageLoader handed to each
     * hotspot listener.
     */
    ViewerLoader loader;
    TWViewer viewer;
    Vector pages;

    public HotspotManager(ViewerLoader owner, TWViewer applet)
    {
        // Starts with room for 20 pages and grows by 10 at a time.
        pages = new Vector(20, 10);
        loader = owner;
        viewer = applet;
    }

    /**
     * Builds every page in order, appends it to pages, and reports progress after each one;
     * settings must already be loaded, and listener must not be null.
     */
    public void loadPages(MessageResources settings, ProgressListener listener)
    {
    	boolean active = Globals.active;
    	// Progress starts at 20 and each finished page adds step, so the pages add up to 10 at
    	// most; with 4 pages the step is 2 and progress ends at 28.
    	double progress = 20D;
    	double step = computeStep(settings);
    	int pageCount = ViewerUtils.parseInt(settings.getString(decode("")));
    	String name = "";
    	String text = "";
    	Object item = null;
    	listener.onProgress((int)progress, decode(""));
        // With the flag cleared this runs once for each index from 0 to pageCount-1, and the index
        // in decimal text is put in front of every per-page setting name.
        for(int j = 0; active || j < pageCount; j++)
        {
        	PanoramaConfig page = new PanoramaConfig();
        	String key = String.valueOf(j);
        	String value = settings.getString(key + decode(""));
        	boolean matched = value.equalsIgnoreCase(decode(""));
        	// String matches ignore case: the first value gives cylindrical, the second gives
        	// flat, and any other value, including an unknown one, gives spherical.
        	if(!active && matched)
            {
                page.projection = PanoramaConfig.PROJECTION_CYLINDRICAL;
            } else
            {
            	if(!active)
            		matched = value.equalsIgnoreCase(decode(""));
                if(matched)
                {
                    page.projection = PanoramaConfig.PROJECTION_FLAT;
                    if(active)
                        page.projection = PanoramaConfig.PROJECTION_SPHERICAL;
                } else
                {
                    page.projection = PanoramaConfig.PROJECTION_SPHERICAL;
                }
            }
            page.basePath = settings.getString(key + decode(""));
            page.frameId = ViewerUtils.parseInt(settings.getString(key + decode("")));
            // Holds the status of the frameId lookup and is later reused as a 0/1 match flag for
            // the zoom choice; each status check sits right after the read it tests, so moving
            // those reads would change what is checked.
            int result = settings.getStatus();
        	if(!active)
        	{
        		if(result == MessageResources.FAILED)
        			page.frameId = -1;
	        	page.prefix = settings.getString(key + decode(""));
	        	value = settings.getString(key + decode(""));
	        	result = value.equalsIgnoreCase(decode("")) ? 1 : 0;
        	}
        	// The zoom level is 2 for the first match, 3 for the second and 1 otherwise.
        	if(!active && result != 0)
        	{
        		page.zoomLevel = 2;
        	} else
        	{
        		if(!active)
        			result = value.equalsIgnoreCase(decode("")) ? 1 : 0;
	        	if(result != 0)
	        	{
	        		page.zoomLevel = 3;
	        		if(active)
	        			page.zoomLevel = 1;
	        	} else
	        	{
	        		page.zoomLevel = 1;
	        	}
        	}
        	page.suffix = settings.getString(key + decode(""));
        	// The base URL is built from the suffix just read, so the two always agree.
        	page.baseUrl = ViewerUtils.buildUrl(page.suffix);
        	String labelText = settings.getString(key + decode(""));
            if(!active)
            {
            	page.label = labelText;
            	value = settings.getString(key + decode(""));
            	// a status of 1 falls back to the projection's defaults
            	if(settings.getStatus() == MessageResources.FAILED)
            	{
            		// For projections 2 and 3, missing heading limits default to plus or minus 180
            		// degrees and the heading defaults to 0; other projections get -1, which is
            		// kept raw and never converted.
            		if(page.projection == 2 || page.projection == 3)
            			page.maxHeading = 180D;
            		else
            			page.maxHeading = -1D;
            	} else
            	{
            		page.maxHeading = ViewerUtils.parseInt(value);
            	}
            } else
            {
            	// With the flag set, the label text is parsed as the maximum heading and no label
            	// is stored.
            	page.maxHeading = ViewerUtils.parseInt(labelText);
            }
            if(!active)
            {
            	if(page.projection == 2 || page.projection == 3)
	                page.maxHeading = page.maxHeading * Math.PI / 180D + Math.PI;
            	value = settings.getString(key + decode(""));
            }
            if(!active && settings.getStatus() == MessageResources.FAILED)
            {
            	if(page.projection == 2 || page.projection == 3)
            		page.minHeading = -180D;
            	else
            		page.minHeading = -1D;
            } else
            {
            	page.minHeading = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(page.projection == 2 || page.projection == 3)
		            page.minHeading = page.minHeading * Math.PI / 180D + Math.PI;
            	value = settings.getString(key + decode(""));
            }
            if(!active && settings.getStatus() == MessageResources.FAILED)
            {
            	if(page.projection == 2 || page.projection == 3)
            		page.heading = 0.0D;
            	else
            		page.heading = -1D;
            } else
            {
            	page.heading = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(page.projection == 2 || page.projection == 3)
		            page.heading = page.heading * Math.PI / 180D + Math.PI;
            	value = settings.getString(key + decode(""));
            }
            if(!active && settings.getStatus() == MessageResources.FAILED)
            {
            	// Pitch limits default to 90 and -90 degrees and are converted without the pi
            	// shift, so they become plus and minus pi over 2 around 0.
            	if(page.projection == 2 || page.projection == 3)
            		page.maxPitch = 90D;
            	else
            		page.maxPitch = -1D;
            } else
            {
            	page.maxPitch = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(page.projection == 2 || page.projection == 3)
		            page.maxPitch = page.maxPitch * Math.PI / 180D;
            	value = settings.getString(key + decode(""));
            }
            if(!active && settings.getStatus() == MessageResources.FAILED)
            {
            	if(page.projection == 2 || page.projection == 3)
            		page.minPitch = -90D;
            	else
            		page.minPitch = -1D;
            } else
            {
            	page.minPitch = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(page.projection == 2 || page.projection == 3)
		            page.minPitch = page.minPitch * Math.PI / 180D;
            	value = settings.getString(key + decode(""));
            }
            if(!active && settings.getStatus() == MessageResources.FAILED)
            {
            	if(page.projection == 2 || page.projection == 3)
            		page.pitch = 0.0D;
            	else
            		page.pitch = -1D;
            } else
            {
            	page.pitch = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(page.projection == 2 || page.projection == 3)
		            page.pitch = page.pitch * Math.PI / 180D;
            	value = settings.getString(key + decode(""));
            }
            if(!active && settings.getStatus() == MessageResources.FAILED)
            {
            	// Roll defaults differ by projection: 180, 1 and 70 degrees for projections 2 and
            	// 3, and 10000, 1 and 1 otherwise; only projections 2 and 3 convert them to
            	// radians.
            	if(page.projection == 2 || page.projection == 3)
            		page.maxRoll = 180D;
            	else
            		page.maxRoll = 10000D;
            } else
            {
            	page.maxRoll = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(page.projection == 2 || page.projection == 3)
		            page.maxRoll = page.maxRoll * Math.PI / 180D;
            	value = settings.getString(key + decode(""));
            }
            if(!active && settings.getStatus() == MessageResources.FAILED)
            {
            	if(page.projection == 2 || page.projection == 3)
            		page.minRoll = 1D;
            	else
            		page.minRoll = 1D;
            } else
            {
            	page.minRoll = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(page.projection == 2 || page.projection == 3)
		            page.minRoll = page.minRoll * Math.PI / 180D;
            	value = settings.getString(key + decode(""));
            }
            if(!active && settings.getStatus() == MessageResources.FAILED)
            {
            	if(page.projection == 2 || page.projection == 3)
            		page.roll = 70D;
            	else
            		page.roll = 1D;
            } else
            {
            	page.roll = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(page.projection == 2 || page.projection == 3)
		            page.roll = page.roll * Math.PI / 180D;
            	value = settings.getString(key + decode(""));
            }
            // Enabled is parsed only when the lookup succeeds and defaults to true in every other
            // case.
            if(!active && settings.getStatus() == MessageResources.OK)
            	page.enabled = ViewerUtils.parseBoolean(value);
            else
            	page.enabled = true;
        	String rateText = settings.getString(key + decode(""));
            // Frame rate falls back to 20 when its lookup does not return OK.
            if(!active && settings.getStatus() == MessageResources.OK)
            	page.frameRate = ViewerUtils.parseInt(rateText);
            else
            	page.frameRate = 20;
            // Hotspots are numbered from 0 up to hotspotCount-1, and each one's setting names are
            // built from the page key, a fixed part and the hotspot index.
            int hotspotCount = ViewerUtils.parseInt(settings.getString(key + decode("")));
            String hotspotKey = key + decode("");
            int hotspotIndex = 0;
            // the first pass skips the bound check while the flag is set
            boolean checkBound = !active;
            while(true)
            {
            	// Once the index reaches the count, the finished page is stored and progress moves
            	// on; a count of 0 or less stores the page with no hotspots.
            	if(checkBound && hotspotIndex >= hotspotCount)
            	{
            		pages.addElement(page);
            		listener.onProgress((int)(progress += step), decode(""));
            		if(!active)
            			break;
            	} else
            	{
            		hotspotKey = key + decode("") + hotspotIndex;
            	}
           		// Each hotspot's area comes from one rectangle setting, and only an area with
           		// positive width and height creates a hotspot.
           		Rectangle rectangle = ViewerUtils.parseRectangle(settings.getString(hotspotKey + decode("")));
	            if(rectangle.width > 0 && (active || rectangle.height > 0))
	            {
	                Hotspot2 hotspot = new Hotspot2();
	                // All three button images are fetched through the loader's downloader as image
	                // resources.
	                hotspot.setNormalImage((Image)loader.downloader.getResource(settings.getString(hotspotKey + decode("")), ResourceLoader.TYPE_IMAGE));
	                hotspot.setOverImage((Image)loader.downloader.getResource(settings.getString(hotspotKey + decode("")), ResourceLoader.TYPE_IMAGE));
	                hotspot.setDownImage((Image)loader.downloader.getResource(settings.getString(hotspotKey + decode("")), ResourceLoader.TYPE_IMAGE));
	                hotspot.setColor(ViewerUtils.parseColor(settings.getString(hotspotKey + decode(""))));
	                hotspot.setLabel(settings.getString(hotspotKey + decode("")), ViewerUtils.parseColor(settings.getString(hotspotKey + decode(""))));
	                // The hotspot's click command is its own setting string, sent to the viewer
	                // through the page loader.
	                hotspot.addListener(new HotspotActionListener(loader.pages, settings.getString(hotspotKey + decode(""))));
	                if(!active)
	                {
	                    // The hotspot starts off screen at -100,-100 with the rectangle's size,
	                    // and the page is given the rectangle separately.
	                    hotspot.place(-100, -100, rectangle.width, rectangle.height);
	                    // A case-insensitive match selects mode 1, and anything else selects mode
	                    // 2.
	                    if(settings.getString(hotspotKey + decode("")).equalsIgnoreCase(decode("")))
	                    {
	                        hotspot.setMode(1);
	                        if(active)
	                        	hotspot.setMode(2);
	                    } else
	                    {
	                        hotspot.setMode(2);
	                    }
	                } else
	                {
	                	hotspot.setMode(-100);
	                }
	                page.addHotspot(hotspot, rectangle);
	            }
	            // The index moves on even when a hotspot is skipped for an empty area, so gaps in
	            // numbering do not stop the loop.
	            hotspotIndex++;
	            checkBound = true;
	        }
        }
    }

    /**
     * Returns 10 divided by count plus one, or 10 when the count is zero, negative or unparsable;
     * for example, a count of 9 gives 1.
     */
    private double computeStep(MessageResources settings)
    {
        double step = 10D;
    	int count = ViewerUtils.parseInt(settings.getString(decode("")));
        if(count > 0)
            step = 10D / (double)(count + 1);
        return step;
    }

    public int getPageCount()
    {
        return pages.size();
    }

    /**
     * With the flag cleared, the index is clamped into the list: with 3 pages, 7 gives page 2 and
     * -5 gives page 0, and an empty list gives -1 and so null.
     */
    public PanoramaConfig getPage(int index)
    {
    	boolean active = Globals.active;
    	if(!active)
    	{
	        if(index < 0)
	            index = 0;
	        if(index >= pages.size())
	            index = pages.size() - 1;
    	}
        // With the flag set there is no clamping, so a negative index gives null and an index that
        // is too large makes elementAt throw.
        if(index >= 0)
            return (PanoramaConfig)pages.elementAt(index);
        else
            return null;
    }

    /**
     * Calls destroyResource on every page, then empties the list and nulls all fields, so later
     * calls to getPageCount or getPage would throw.
     */
    public void dispose()
    {
    	boolean active = Globals.active;
        int j = 0;
        boolean checkBound = !active;
        while(true)
        {
        	if(checkBound && j >= pages.size())
        	{
		        pages.removeAllElements();
		        pages = null;
		        loader = null;
		        viewer = null;
		        if(!active)
		        	return;
        	} else
        	{
	            ((PanoramaConfig)pages.elementAt(j)).destroyResource();
        	}
            j++;
            checkBound = true;
        }
    }

    // reverses the XOR applied to the string constants
    private static String decode(String s)
    {
    	// Each character is XORed with one of five keys chosen by its position modulo 5, so the
    	// same call both encodes and decodes.
    	char[] chars = s.toCharArray();
    	int length = chars.length;
    	int i = 0;
    	while(i < length)
    	{
    		int key;
    		switch(i % 5)
    		{
    		case 0:
    			key = 88;
    			break;
    		case 1:
    			key = 32;
    			break;
    		case 2:
    			key = 38;
    			break;
    		case 3:
    			key = 22;
    			break;
    		default:
    			key = 64;
    			break;
    		}
    		chars[i] = (char)(chars[i] ^ key);
    		i++;
    	}
    	return new String(chars);
    }
}

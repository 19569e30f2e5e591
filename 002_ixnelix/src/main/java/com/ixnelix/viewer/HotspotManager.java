package com.ixnelix.viewer;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.TWViewer;

public class HotspotManager
{
    ViewerLoader model;
    TWViewer viewer;
    Vector hotspots;

    public HotspotManager(ViewerLoader viewerload, TWViewer twviewer)
    {
        hotspots = new Vector(20, 10);
        model = viewerload;
        viewer = twviewer;
    }

    public void loadHotspots(MessageResources messageresources, ProgressListener progresslistener)
    {
    	boolean active = Globals.active;
    	double progress = 20D;
    	double step = computeStep(messageresources);
    	int sceneCount = ViewerUtils.parseInt(messageresources.getString(decode("")));
    	String name = "";
    	String text = "";
    	Object item = null;
    	progresslistener.onProgress((int)progress, decode(""));
        for(int j = 0; active || j < sceneCount; j++)
        {
        	PanoramaConfig panoramaconfig = new PanoramaConfig();
        	String key = (new StringBuffer("")).append(j).toString();
        	String value = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
        	boolean matched = value.equalsIgnoreCase(decode(""));
        	if(!active && matched)
            {
                panoramaconfig.projection = 3;
            } else
            {
            	if(!active)
            		matched = value.equalsIgnoreCase(decode(""));
                if(matched)
                {
                    panoramaconfig.projection = 1;
                    if(active)
                        panoramaconfig.projection = 2;
                } else
                {
                    panoramaconfig.projection = 2;
                }
            }
            panoramaconfig.basePath = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            panoramaconfig.frameId = ViewerUtils.parseInt(messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString()));
            int result = messageresources.getStatus();
        	if(!active)
        	{
        		if(result == 1)
        			panoramaconfig.frameId = -1;
	        	panoramaconfig.prefix = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
	        	value = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
	        	result = value.equalsIgnoreCase(decode("")) ? 1 : 0;
        	}
        	if(!active && result != 0)
        	{
        		panoramaconfig.zoomLevel = 2;
        	} else
        	{
        		if(!active)
        			result = value.equalsIgnoreCase(decode("")) ? 1 : 0;
	        	if(result != 0)
	        	{
	        		panoramaconfig.zoomLevel = 3;
	        		if(active)
	        			panoramaconfig.zoomLevel = 1;
	        	} else
	        	{
	        		panoramaconfig.zoomLevel = 1;
	        	}
        	}
        	panoramaconfig.suffix = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
        	panoramaconfig.baseUrl = ViewerUtils.buildUrl(panoramaconfig.suffix);
        	String labelText = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            if(!active)
            {
            	panoramaconfig.label = labelText;
            	value = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            	// a status of 1 falls back to the projection's defaults
            	if(messageresources.getStatus() == 1)
            	{
            		if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
            			panoramaconfig.maxHeading = 180D;
            		else
            			panoramaconfig.maxHeading = -1D;
            	} else
            	{
            		panoramaconfig.maxHeading = ViewerUtils.parseInt(value);
            	}
            } else
            {
            	panoramaconfig.maxHeading = ViewerUtils.parseInt(labelText);
            }
            if(!active)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
	                panoramaconfig.maxHeading = panoramaconfig.maxHeading * 3.1415926535897931D / 180D + 3.1415926535897931D;
            	value = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            }
            if(!active && messageresources.getStatus() == 1)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
            		panoramaconfig.minHeading = -180D;
            	else
            		panoramaconfig.minHeading = -1D;
            } else
            {
            	panoramaconfig.minHeading = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
		            panoramaconfig.minHeading = panoramaconfig.minHeading * 3.1415926535897931D / 180D + 3.1415926535897931D;
            	value = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            }
            if(!active && messageresources.getStatus() == 1)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
            		panoramaconfig.heading = 0.0D;
            	else
            		panoramaconfig.heading = -1D;
            } else
            {
            	panoramaconfig.heading = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
		            panoramaconfig.heading = panoramaconfig.heading * 3.1415926535897931D / 180D + 3.1415926535897931D;
            	value = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            }
            if(!active && messageresources.getStatus() == 1)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
            		panoramaconfig.maxPitch = 90D;
            	else
            		panoramaconfig.maxPitch = -1D;
            } else
            {
            	panoramaconfig.maxPitch = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
		            panoramaconfig.maxPitch = panoramaconfig.maxPitch * 3.1415926535897931D / 180D;
            	value = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            }
            if(!active && messageresources.getStatus() == 1)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
            		panoramaconfig.minPitch = -90D;
            	else
            		panoramaconfig.minPitch = -1D;
            } else
            {
            	panoramaconfig.minPitch = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
		            panoramaconfig.minPitch = panoramaconfig.minPitch * 3.1415926535897931D / 180D;
            	value = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            }
            if(!active && messageresources.getStatus() == 1)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
            		panoramaconfig.pitch = 0.0D;
            	else
            		panoramaconfig.pitch = -1D;
            } else
            {
            	panoramaconfig.pitch = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
		            panoramaconfig.pitch = panoramaconfig.pitch * 3.1415926535897931D / 180D;
            	value = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            }
            if(!active && messageresources.getStatus() == 1)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
            		panoramaconfig.maxRoll = 180D;
            	else
            		panoramaconfig.maxRoll = 10000D;
            } else
            {
            	panoramaconfig.maxRoll = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
		            panoramaconfig.maxRoll = panoramaconfig.maxRoll * 3.1415926535897931D / 180D;
            	value = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            }
            if(!active && messageresources.getStatus() == 1)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
            		panoramaconfig.minRoll = 1D;
            	else
            		panoramaconfig.minRoll = 1D;
            } else
            {
            	panoramaconfig.minRoll = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
		            panoramaconfig.minRoll = panoramaconfig.minRoll * 3.1415926535897931D / 180D;
            	value = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            }
            if(!active && messageresources.getStatus() == 1)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
            		panoramaconfig.roll = 70D;
            	else
            		panoramaconfig.roll = 1D;
            } else
            {
            	panoramaconfig.roll = ViewerUtils.parseInt(value);
            }
            if(!active)
            {
            	if(panoramaconfig.projection == 2 || panoramaconfig.projection == 3)
		            panoramaconfig.roll = panoramaconfig.roll * 3.1415926535897931D / 180D;
            	value = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            }
            if(!active && messageresources.getStatus() == 0)
            	panoramaconfig.enabled = ViewerUtils.parseBoolean(value);
            else
            	panoramaconfig.enabled = true;
        	String rateText = messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString());
            if(!active && messageresources.getStatus() == 0)
            	panoramaconfig.frameRate = ViewerUtils.parseInt(rateText);
            else
            	panoramaconfig.frameRate = 20;
            int hotspotCount = ViewerUtils.parseInt(messageresources.getString((new StringBuffer()).append(key).append(decode("")).toString()));
            String hotspotKey = (new StringBuffer()).append(key).append(decode("")).toString();
            int k = 0;
            // the first pass skips the bound check while the flag is set
            boolean checkBound = !active;
            while(true)
            {
            	if(checkBound && k >= hotspotCount)
            	{
            		hotspots.addElement(panoramaconfig);
            		progresslistener.onProgress((int)(progress += step), decode(""));
            		if(!active)
            			break;
            	} else
            	{
            		hotspotKey = (new StringBuffer()).append(key).append(decode("")).append(k).toString();
            	}
           		Rectangle rectangle = ViewerUtils.parseRectangle(messageresources.getString((new StringBuffer()).append(hotspotKey).append(decode("")).toString()));
	            if(rectangle.width > 0 && (active || rectangle.height > 0))
	            {
	                Hotspot2 hotspot = new Hotspot2();
	                hotspot.setNormalImage((Image)model.downloader.getResource(messageresources.getString((new StringBuffer()).append(hotspotKey).append(decode("")).toString()), 1));
	                hotspot.setOverImage((Image)model.downloader.getResource(messageresources.getString((new StringBuffer()).append(hotspotKey).append(decode("")).toString()), 1));
	                hotspot.setDownImage((Image)model.downloader.getResource(messageresources.getString((new StringBuffer()).append(hotspotKey).append(decode("")).toString()), 1));
	                hotspot.setColor(ViewerUtils.parseColor(messageresources.getString((new StringBuffer()).append(hotspotKey).append(decode("")).toString())));
	                hotspot.setLabel(messageresources.getString((new StringBuffer()).append(hotspotKey).append(decode("")).toString()), ViewerUtils.parseColor(messageresources.getString((new StringBuffer()).append(hotspotKey).append(decode("")).toString())));
	                hotspot.addListener(new HotspotActionListener(model.pages, messageresources.getString((new StringBuffer()).append(hotspotKey).append(decode("")).toString())));
	                if(!active)
	                {
	                    hotspot.place(-100, -100, rectangle.width, rectangle.height);
	                    if(messageresources.getString((new StringBuffer()).append(hotspotKey).append(decode("")).toString()).equalsIgnoreCase(decode("")))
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
	                panoramaconfig.addHotspot(hotspot, rectangle);
	            }
	            k++;
	            checkBound = true;
	        }
        }
    }

    private double computeStep(MessageResources messageresources)
    {
        double step = 10D;
    	int count = ViewerUtils.parseInt(messageresources.getString(decode("")));
        if(count > 0)
            step = 10D / (double)(count + 1);
        return step;
    }

    public int getCount()
    {
        return hotspots.size();
    }

    public PanoramaConfig getHotspot(int index)
    {
    	boolean active = Globals.active;
    	if(!active)
    	{
	        if(index < 0)
	            index = 0;
	        if(index >= hotspots.size())
	            index = hotspots.size() - 1;
    	}
        if(index >= 0)
            return (PanoramaConfig)hotspots.elementAt(index);
        else
            return null;
    }

    public void dispose()
    {
    	boolean active = Globals.active;
        int j = 0;
        boolean checkBound = !active;
        while(true)
        {
        	if(checkBound && j >= hotspots.size())
        	{
		        hotspots.removeAllElements();
		        hotspots = null;
		        model = null;
		        viewer = null;
		        if(!active)
		        	return;
        	} else
        	{
	            ((PanoramaConfig)hotspots.elementAt(j)).destroyResource();
        	}
            j++;
            checkBound = true;
        }
    }

    // reverses the XOR applied to the string constants
    private static String decode(String s)
    {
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

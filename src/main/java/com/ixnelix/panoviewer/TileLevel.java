/*
 * Holds one level's display settings and hotspots for the viewer. Public fields carry the mode,
 * tile type, geographic bounds and view range, which LevelLoader overwrites after construction.
 * Hotspots and their rectangles live in two parallel vectors filled by addHotspot and copied out
 * as arrays, and release frees the hotspot resources.
 */
package com.ixnelix.panoviewer;

import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.Hotspot2;

public class TileLevel{

	/**
	 * These are the displayMode values; LevelLoader assigns the same numbers 1, 2 and 3.
	 */
	public static final int MODE_NORMAL = 1;

	public static final int MODE_FULL = 2;

	public static final int MODE_CROP = 3;

	public static final int TYPE_SMALL = 11;

	public static final int TYPE_LARGE = 12;

	public int displayMode;

	public int maxZoom;

	public String title;

	public int imageIndex;

	public int tileType;

	public int timeoutMillis;

	public String thumbnailPath;

	public URL url;

	public String description;

	public double maxLongitude;

	public double minLongitude;

	public double centerLongitude;

	public double maxLatitude;

	public double minLatitude;

	public double centerLatitude;

	public double maxViewRange;

	public double minViewRange;

	public double defaultFov;

	private Vector hotspots;
	private Vector hotspotRects;


	public TileLevel()
	{
		// The defaults describe a full-sphere mode-2 level. LevelLoader never sets maxZoom or
		// timeoutMillis, so these values stay. minViewRange starts at -180 here, while LevelLoader
		// substitutes 1 when its key is missing.
		this.displayMode = 2;
		this.maxZoom = 11;
		this.title = decodeString("");
		this.imageIndex = -1;
		this.tileType = 1;
		this.timeoutMillis = 2000;
		this.thumbnailPath = "";
		this.url = null;
		this.description = "";
		this.minLongitude = -180.0D;
		this.maxLongitude = 180.0D;
		this.centerLongitude = 0.0D;
		this.minLatitude = -90.0D;
		this.maxLatitude = 90.0D;
		this.centerLatitude = 0.0D;
		this.minViewRange = -180.0D;
		this.maxViewRange = 180.0D;
		this.defaultFov = 0.0D;
		this.hotspots = new Vector();
		this.hotspotRects = new Vector();
	}

	public void addHotspot(Hotspot2 hotspot, Rectangle rect)
	{
		// Both vectors grow together, so index i in getHotspots pairs with index i in
		// getHotspotRects.
		this.hotspots.addElement(hotspot);
		this.hotspotRects.addElement(rect);
	}

	public Rectangle[] getHotspotRects()
	{
		boolean flag = Globals.flag != 0;
		// Each call returns a new array, but the Rectangle objects in it are the stored ones, so
		// changing them changes the level.
		Rectangle[] rects = new Rectangle[this.hotspotRects.size()];
		for (int i = 0; (i < this.hotspotRects.size()) || (flag); i++)
		{
			rects[i] = (Rectangle)this.hotspotRects.elementAt(i);
			if (flag)
				break;
		}
		return rects;
	}

	public Hotspot2[] getHotspots()
	{
		boolean flag = Globals.flag != 0;
		Hotspot2[] hotspots = new Hotspot2[this.hotspots.size()];
		for (int i = 0; (i < this.hotspots.size()) || (flag); i++)
		{
			hotspots[i] = (Hotspot2)this.hotspots.elementAt(i);
			if (flag)
				break;
		}
		return hotspots;
	}

	public void release()
	{
		boolean flag = Globals.flag != 0;
		for (int i = 0; (i < this.hotspots.size()) || (flag); i++)
		{
			((Hotspot2)this.hotspots.elementAt(i)).destroyResource();
			if (flag)
				break;
		}
		// hotspots becomes null while hotspotRects is only emptied, so after release getHotspots
		// and addHotspot throw a NullPointerException.
		this.hotspots.removeAllElements();
		this.hotspots = null;
		this.hotspotRects.removeAllElements();
	}

	// XOR-decodes an obfuscated string literal
	private static String decodeString(String s)
	{
		// Uses the same scheme as LevelLoader's helper, with its own five keys chosen by position
		// modulo 5.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 116;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 102;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}

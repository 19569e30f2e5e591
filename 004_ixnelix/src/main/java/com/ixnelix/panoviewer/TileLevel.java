package com.ixnelix.panoviewer;

import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.Hotspot2;

public class TileLevel{

	public static final int MODE_NORMAL = 1;

	public static final int MODE_FULL = 2;

	public static final int MODE_CROP = 3;

	public static final int TYPE_SMALL = 11;

	public static final int TYPE_LARGE = 12;

	public int displayMode;

	public int maxZoom;

	public String imageName;

	public int imageIndex;

	public int tileType;

	public int timeoutMillis;

	public String label;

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

	private Vector tiles;
	private Vector tileRects;


	public TileLevel()
	{
		this.displayMode = 2;
		this.maxZoom = 11;
		this.imageName = decodeString("");
		this.imageIndex = -1;
		this.tileType = 1;
		this.timeoutMillis = 2000;
		this.label = "";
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
		this.tiles = new Vector();
		this.tileRects = new Vector();
	}

	public void addTile(Hotspot2 hotspot, Rectangle rect)
	{
		this.tiles.addElement(hotspot);
		this.tileRects.addElement(rect);
	}

	public Rectangle[] getTileRects()
	{
		boolean flag = Globals.flag != 0;
		Rectangle[] rects = new Rectangle[this.tileRects.size()];
		for (int i = 0; (i < this.tileRects.size()) || (flag); i++)
		{
			rects[i] = (Rectangle)this.tileRects.elementAt(i);
			if (flag)
				break;
		}
		return rects;
	}

	public Hotspot2[] getTiles()
	{
		boolean flag = Globals.flag != 0;
		Hotspot2[] hotspots = new Hotspot2[this.tiles.size()];
		for (int i = 0; (i < this.tiles.size()) || (flag); i++)
		{
			hotspots[i] = (Hotspot2)this.tiles.elementAt(i);
			if (flag)
				break;
		}
		return hotspots;
	}

	public void release()
	{
		boolean flag = Globals.flag != 0;
		for (int i = 0; (i < this.tiles.size()) || (flag); i++)
		{
			((Hotspot2)this.tiles.elementAt(i)).destroyResource();
			if (flag)
				break;
		}
		this.tiles.removeAllElements();
		this.tiles = null;
		this.tileRects.removeAllElements();
	}

	// XOR-decodes an obfuscated string literal
	private static String decodeString(String s)
	{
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

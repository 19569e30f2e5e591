/*
 * Builds the tour's list of TileLevel objects from keyed string resources and hands them out by
 * index. loadLevels reads a level count. For each index it reads keys prefixed with that index,
 * fills a TileLevel's display mode, tile type, view limits and hotspots, and appends it to the
 * shared levels vector while advancing a progress listener. getLevel and getLevelCount read that
 * vector afterwards. release tears it down and drops every reference, so no other method may be
 * called after it.
 */
package com.ixnelix.panoviewer;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.ResourceLoader;
import com.ixnelix.tw.StringResources;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.viewer.HotspotActionListener;
import com.ixnelix.viewer.ProgressListener;
import com.ixnelix.viewer.ViewerLoader;

public class LevelLoader{

	ViewerLoader tourLoader;

	TWViewer viewer;

	/**
	 * Holds TileLevel objects in load order; a level's position here is the index later passed to
	 * getLevel.
	 */
	Vector levels;


	public LevelLoader(ViewerLoader tourLoader, TWViewer viewer){

		this.levels = new Vector(20, 10);
		this.tourLoader = tourLoader;
		this.viewer = viewer;}

	public void loadLevels(StringResources reader, ProgressListener listener){

		double progress = 20.0D;
		// Progress starts at 20 and rises by step per level, so it ends below 30; with 4 levels
		// the step is 2.0 and the last report is 28.
		double step = computeStep(reader);
		// If the count is zero or less, no level is built and only the initial progress report is
		// made.
		int count = ImageUtils.parseInt(reader.getString(decodeString("")));
		listener.onProgress((int)progress, decodeString(""));
		for (int index = 0; index < count; index++)
		{
			TileLevel level = new TileLevel();
			String prefix = String.valueOf(index);
			String value = reader.getString(prefix + decodeString(""));
			// Display mode is chosen by case-insensitive match: one value selects 3, another
			// selects 1, and any other value falls back to 2.
			if (value.equalsIgnoreCase(decodeString("")))
				level.displayMode = 3;
			else if (value.equalsIgnoreCase(decodeString("")))
				level.displayMode = 1;
			else
				level.displayMode = 2;
			level.title = reader.getString(prefix + decodeString(""));
			level.imageIndex = ImageUtils.parseInt(reader.getString(prefix + decodeString("")));
			// getStatus reports on the most recent getString call, so each check must come
			// directly after the read it guards; here a missing image key leaves -1 instead of the
			// parsed value.
			if (reader.getStatus() == StringResources.STATUS_MISSING)
				level.imageIndex = -1;
			level.thumbnailPath = reader.getString(prefix + decodeString(""));
			value = reader.getString(prefix + decodeString(""));
			// Tile type: two matched values select 2 and 3, and any other value gives 1.
			if (value.equalsIgnoreCase(decodeString("")))
				level.tileType = 2;
			else if (value.equalsIgnoreCase(decodeString("")))
				level.tileType = 3;
			else
				level.tileType = 1;
			level.url = ImageUtils.resolveDocumentUrl(reader.getString(prefix + decodeString("")));
			level.description = reader.getString(prefix + decodeString(""));

			// in mode 1 the view limits follow the display mode instead of the configuration
			value = reader.getString(prefix + decodeString(""));
			// When a limit key is absent, modes 2 and 3 get full-sphere bounds (longitude -180 to
			// 180, latitude -90 to 90, centered at 0), while mode 1 gets -1. Present values go
			// through parseInt, so they are whole numbers stored as doubles.
			if (reader.getStatus() == StringResources.STATUS_MISSING)
				level.maxLongitude = ((level.displayMode == 2) || (level.displayMode == 3)) ? 180.0D : -1.0D;
			else
				level.maxLongitude = ImageUtils.parseInt(value);

			value = reader.getString(prefix + decodeString(""));
			if (reader.getStatus() == StringResources.STATUS_MISSING)
				level.minLongitude = ((level.displayMode == 2) || (level.displayMode == 3)) ? -180.0D : -1.0D;
			else
				level.minLongitude = ImageUtils.parseInt(value);

			value = reader.getString(prefix + decodeString(""));
			if (reader.getStatus() == StringResources.STATUS_MISSING)
				level.centerLongitude = ((level.displayMode == 2) || (level.displayMode == 3)) ? 0.0D : -1.0D;
			else
				level.centerLongitude = ImageUtils.parseInt(value);

			value = reader.getString(prefix + decodeString(""));
			if (reader.getStatus() == StringResources.STATUS_MISSING)
				level.maxLatitude = ((level.displayMode == 2) || (level.displayMode == 3)) ? 90.0D : -1.0D;
			else
				level.maxLatitude = ImageUtils.parseInt(value);

			value = reader.getString(prefix + decodeString(""));
			if (reader.getStatus() == StringResources.STATUS_MISSING)
				level.minLatitude = ((level.displayMode == 2) || (level.displayMode == 3)) ? -90.0D : -1.0D;
			else
				level.minLatitude = ImageUtils.parseInt(value);

			value = reader.getString(prefix + decodeString(""));
			if (reader.getStatus() == StringResources.STATUS_MISSING)
				level.centerLatitude = ((level.displayMode == 2) || (level.displayMode == 3)) ? 0.0D : -1.0D;
			else
				level.centerLatitude = ImageUtils.parseInt(value);

			value = reader.getString(prefix + decodeString(""));
			// The missing-key default for the maximum range is 180 for modes 2 and 3 but 10000 for
			// mode 1.
			if (reader.getStatus() == StringResources.STATUS_MISSING)
				level.maxViewRange = ((level.displayMode == 2) || (level.displayMode == 3)) ? 180.0D : 10000.0D;
			else
				level.maxViewRange = ImageUtils.parseInt(value);

			value = reader.getString(prefix + decodeString(""));
			// The minimum range defaults to 1 whatever the display mode.
			if (reader.getStatus() == StringResources.STATUS_MISSING)
				level.minViewRange = 1.0D;
			else
				level.minViewRange = ImageUtils.parseInt(value);

			value = reader.getString(prefix + decodeString(""));
			// A missing default field of view becomes 70 for modes 2 and 3 and 1 for mode 1.
			if (reader.getStatus() == StringResources.STATUS_MISSING)
				level.defaultFov = ((level.displayMode == 2) || (level.displayMode == 3)) ? 70.0D : 1.0D;
			else
				level.defaultFov = ImageUtils.parseInt(value);

			int hotspotCount = ImageUtils.parseInt(reader.getString(prefix + decodeString("")));
			String hotspotPrefix = prefix + decodeString("");
			for (int j = 0; j < hotspotCount; j++)
			{
				// Each hotspot's keys combine the level index, a fixed segment and the hotspot
				// number, so level 2, hotspot 0 reads keys starting with "2", the segment and "0".
				hotspotPrefix = prefix + decodeString("") + j;
				Rectangle rect = ImageUtils.parseRectangle(reader.getString(hotspotPrefix + decodeString("")));
				// Hotspots with zero or negative width or height are skipped, so a position in the
				// level's hotspot list need not equal j.
				if ((rect.width > 0) && (rect.height > 0))
				{
					Hotspot2 hotspot = new Hotspot2();
					// The normal, over and down images are each fetched through the tour loader's
					// downloader as image resources and cast to Image.
					hotspot.setNormalImage((Image)this.tourLoader.downloader.getResource(reader.getString(hotspotPrefix + decodeString("")), ResourceLoader.TYPE_IMAGE));
					hotspot.setOverImage((Image)this.tourLoader.downloader.getResource(reader.getString(hotspotPrefix + decodeString("")), ResourceLoader.TYPE_IMAGE));
					hotspot.setDownImage((Image)this.tourLoader.downloader.getResource(reader.getString(hotspotPrefix + decodeString("")), ResourceLoader.TYPE_IMAGE));
					hotspot.setColor(ImageUtils.parseColor(reader.getString(hotspotPrefix + decodeString(""))));
					hotspot.setLabel(reader.getString(hotspotPrefix + decodeString("")), ImageUtils.parseColor(reader.getString(hotspotPrefix + decodeString(""))));
					// Activation goes to a listener bound to the tour's pages and a target string
					// read from the hotspot's keys.
					hotspot.addListener(new HotspotActionListener(this.tourLoader.pages, reader.getString(hotspotPrefix + decodeString(""))));
					// The hotspot is placed off-screen at (-100, -100) with the rectangle's size;
					// the rectangle stored with it keeps the intended position.
					hotspot.place(-100, -100, rect.width, rect.height);
					level.addHotspot(hotspot, rect);
				}
			}
			this.levels.addElement(level);
			// Progress is advanced before it is reported, so the first level reports 20 + step.
			listener.onProgress((int)(progress += step), decodeString(""));
		}
	}

	private double computeStep(StringResources reader)
	{
		double step = 10.0D;
		// Reads the same count key as loadLevels: with count 4 the step is 10 / 5 = 2.0, and with
		// zero or a negative count it stays 10.
		int count = ImageUtils.parseInt(reader.getString(decodeString("")));
		if (count > 0)
			step = 10.0D / (1 + count);
		return step;
	}

	public int getLevelCount()
	{
		return this.levels.size();
	}

	public TileLevel getLevel(int index)
	{
		// When Globals.flag is zero the index is clamped into 0..size-1: with 3 levels, -2 gives
		// level 0 and 5 gives level 2. With no levels the clamp yields -1 and null is returned.
		boolean flag = Globals.flag != 0;
		if (!flag)
		{
			if (index < 0)
				index = 0;
		}
		int i = index;
		if (!flag)
		{
			if (i >= this.levels.size())
				index = this.levels.size() - 1;
			i = index;
		}
		if (i < 0)
			return null;
		return (TileLevel)this.levels.elementAt(index);
	
	}

	public void release()
	{
		boolean flag = Globals.flag != 0;
		// Each level frees its own hotspot resources before the vector is emptied; afterwards
		// levels is null, so any later call on this loader throws a NullPointerException.
		for (int i = 0; (i < this.levels.size()) || (flag); i++)
		{
			((TileLevel)this.levels.elementAt(i)).release();
			if (flag)
				break;
		}
		this.levels.removeAllElements();
		this.levels = null;
		this.tourLoader = null;
		this.viewer = null;
	}

	// XOR-decodes an obfuscated string literal
	private static String decodeString(String s)
	{
		// Each character is XORed with a key picked by its position modulo 5; positions 0 and 4
		// use the same key. An empty input yields an empty string.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 30;
				break;
			case 1:
				key = 87;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 30;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}

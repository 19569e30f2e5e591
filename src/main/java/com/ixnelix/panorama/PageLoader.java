/*
 * Turns a flat set of string settings into one PanoInfo per page for the viewer. loadPages reads a
 * page count, then for each index i looks up keys built from the decimal prefix i to fill in the
 * projection, label, sound, thumbnail, transition, image URL, note, view limits, fade time and
 * hotspots. Keys whose lookup reports STATUS_MISSING get defaults that depend on the projection.
 * Hotspot images come from the loader's downloader, and each hotspot's listener is bound to the
 * viewer's page data. getPage reads the resulting Vector with index clamping, and clear releases
 * every page and drops all references, after which no method may be called.
 */
package com.ixnelix.panorama;

import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.ResourceLoader;
import com.ixnelix.tw.StringResources;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.viewer.HotspotActionListener;
import com.ixnelix.viewer.ProgressListener;
import com.ixnelix.viewer.ViewerLoader;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

// Reads the page and hotspot settings and builds the list of pages.

public class PageLoader {
	/**
	 * Only used to hand the viewer's page data to each hotspot's action listener; clear sets it to
	 * null.
	 */
	TWViewer viewer;
	/**
	 * Supplies the downloader that fetches each hotspot's three state images.
	 */
	ViewerLoader source;
	
	/**
	 * Holds one PanoInfo per loaded page in settings order, starting at capacity 20 and growing by
	 * 10. loadPages only appends, so a second call adds its pages after the first set, and index i
	 * then no longer matches settings prefix i.
	 */
	Vector pages = new Vector(20,10);

	public PageLoader(ViewerLoader source, TWViewer viewer) {
		this.source = source;
		this.viewer = viewer;
	}

	/**
	 * Spreads a 10-point progress band over the pages plus one extra share. Example: 4 pages give
	 * 10 / 5 = 2.0, so progress goes 20, 22, and so on up to 28, never reaching 30. A count of
	 * zero or less keeps the step at 10, but then no page steps are taken.
	 */
	private double computeStep(StringResources settings) {
		double step = 10.0;
		int pageCount = ImageUtils.parseInt(
			settings.getString(decrypt("")));
		if (pageCount > 0) {
			step = 10.0 / (pageCount+1);
		}
		return step;
	}

	public void loadPages(StringResources settings, ProgressListener progressMonitor)
	{
		String entry, prefix;
		PanoInfo page;
		double percentComplete = 20;
		double progressIncrement = computeStep(settings);
		// The count is looked up again here rather than passed back from computeStep. A count of
		// zero or less skips the loop, which leaves only the initial progress report.
		int pageCount = ImageUtils.parseInt(
			settings.getString(decrypt("")));

		progressMonitor.onProgress((int)percentComplete,decrypt(""));
		for (int i = 0; i < pageCount; i++) {
			page = new PanoInfo();

			// Every per-page key is this decimal index followed by a fixed suffix, so all of page
			// 12's keys begin with "12".
			prefix = "" + i;

			entry = settings.getString(prefix+decrypt(""));
			// Two recognised values select cylindrical or flat; anything else gives spherical,
			// which the limit defaults below treat as a full panorama.
			if (entry.equalsIgnoreCase(decrypt(""))) {
				page.projection = PanoInfo.PROJECTION_CYLINDRICAL;
			} else {
				if (entry.equalsIgnoreCase(decrypt(""))) {
					page.projection = PanoInfo.PROJECTION_FLAT;
				} else {
					page.projection = PanoInfo.PROJECTION_SPHERICAL;
				}
			}
			page.label = settings.getString(prefix+decrypt(""));
			// getStatus is checked right after this lookup and before the next getString, so that
			// it describes the sound key.
			page.soundIndex = ImageUtils.parseInt(settings.getString(prefix+decrypt("")));

			// a missing key leaves the sound index unset
			if(settings.getStatus() == StringResources.STATUS_MISSING)
				page.soundIndex = -1;

			page.thumbnail = settings.getString(prefix+decrypt(""));

			entry = settings.getString(prefix+decrypt(""));
			// RenderThread switches on the stored number: 3 zooms, 2 blends, and the default 1
			// slices from the old view to the new one.
			if (entry.equalsIgnoreCase(decrypt(""))) {
				page.transition = 2; 
			} else {
				if (entry.equalsIgnoreCase(decrypt(""))) {
					page.transition = 3; 
				} else {
					page.transition = 1; 
				}
			}

			page.imageName = settings.getString(prefix+decrypt(""));
			// Both the raw name and the URL resolved by ImageUtils are kept; RenderThread fetches
			// the page image by imageUrl.
			page.imageUrl = ImageUtils.resolveDocumentUrl(page.imageName);
			page.note = settings.getString(prefix+decrypt(""));

			// for a missing key the view limits get fixed values
			entry = settings.getString(prefix+decrypt(""));
			switch (settings.getStatus()) {
				case StringResources.STATUS_MISSING:
					if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
						page.maxYaw = 180.0;
					} else {
						page.maxYaw = -1.0;
					}
				break;
				default:
					page.maxYaw = ImageUtils.parseInt(entry);
			}

			entry = settings.getString(prefix+decrypt(""));
			switch (settings.getStatus()) {
				case StringResources.STATUS_MISSING:
					if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
						page.minYaw = -180.0;
					} else {
						page.minYaw = -1.0;
					}
				break;
				default:
					page.minYaw = ImageUtils.parseInt(entry);
			}

			entry = settings.getString(prefix+decrypt(""));
			switch (settings.getStatus()) {
				case StringResources.STATUS_MISSING:
					if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
						page.yaw = 0.0;
					} else {
						page.yaw = -1.0;
					}
				break;
				default:
					page.yaw = ImageUtils.parseInt(entry);
			}

			entry = settings.getString(prefix+decrypt(""));
			switch (settings.getStatus()) {
				case StringResources.STATUS_MISSING:
					if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
						page.maxPitch = 90.0;
					} else {
						page.maxPitch = -1.0;
					}
				break;
				default:
					page.maxPitch = ImageUtils.parseInt(entry);
			}

			entry = settings.getString(prefix+decrypt(""));
			switch (settings.getStatus()) {
				case StringResources.STATUS_MISSING:
					if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
						page.minPitch = -90.0;
					} else {
						page.minPitch = -1.0;
					}
				break;
				default:
					page.minPitch = ImageUtils.parseInt(entry);
			}

			entry = settings.getString(prefix+decrypt(""));
			switch (settings.getStatus()) {
				case StringResources.STATUS_MISSING:
					if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
						page.pitch = 0.0;
					} else {
						page.pitch = -1.0;
					}
				break;
				default:
					page.pitch = ImageUtils.parseInt(entry);
			}

			entry = settings.getString(prefix+decrypt(""));
			switch (settings.getStatus()) {
				case StringResources.STATUS_MISSING:
					if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
						page.maxFov = 180.0;
					} else {
						page.maxFov = 10000.0;
					}
				break;
				default:
					page.maxFov = ImageUtils.parseInt(entry);
			}

			entry = settings.getString(prefix+decrypt(""));
			// The fov floor is 1 for every projection when its key is missing.
			switch (settings.getStatus()) {
				case StringResources.STATUS_MISSING:
					page.minFov = 1.0;
				break;
				default:
					page.minFov = ImageUtils.parseInt(entry);
			}

			entry = settings.getString(prefix+decrypt(""));
			switch (settings.getStatus()) {
				case StringResources.STATUS_MISSING:
					if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
						page.fov = 70.0;
					} else {
						page.fov = 1.0;
					}
				break;
				default:
					page.fov = ImageUtils.parseInt(entry);
			}

			entry = settings.getString(prefix+decrypt(""));
			// Unlike the view limits, the parsed value is used only when the status is OK; any
			// other status gives 20.
			switch (settings.getStatus()) {
				case StringResources.STATUS_OK:
					page.fadeTime = ImageUtils.parseInt(entry);
				break;
				default:
					page.fadeTime = 20;
			}

			// Hotspots are numbered from 0 to count-1 under their page's prefix.
			int hotspotCount = ImageUtils.parseInt(
				settings.getString(prefix+decrypt("")));
			entry = prefix+decrypt("");
			for (int j = 0; j < hotspotCount; j++) {

				// Example: hotspot 3 of page 2 reads its fields under "2", then a fixed infix,
				// then "3", each followed by its own suffix.
				entry = prefix+decrypt("")+j;

				Rectangle area = ImageUtils.parseRectangle(
					settings.getString(entry+decrypt("")));
				// A hotspot with zero or negative width or height is skipped entirely, so later
				// indices keep their numbers but the page ends up with fewer hotspots.
				if (area.width > 0 &&
					area.height > 0) {
					Hotspot2 hotspot = new Hotspot2();
					// The three state images are requested from the loader's downloader as image
					// resources and cast to Image.
					hotspot.setNormalImage((Image)source.downloader.getResource(settings.getString(
						entry+decrypt("")), ResourceLoader.TYPE_IMAGE));
					hotspot.setOverImage((Image)source.downloader.getResource(settings.getString(
						entry+decrypt("")), ResourceLoader.TYPE_IMAGE));
					hotspot.setDownImage((Image)source.downloader.getResource(
						settings.getString(entry+decrypt("")), ResourceLoader.TYPE_IMAGE));
					hotspot.setColor(ImageUtils.parseColor(settings.getString(
						entry+decrypt(""))));
					hotspot.setLabel(settings.getString(entry+decrypt("")),
						ImageUtils.parseColor(settings.getString(entry+decrypt(""))));
					// The listener is built with the viewer's page data and this hotspot's action
					// string from the settings.
					hotspot.addListener(new HotspotActionListener(viewer.getData().pages,
						settings.getString(entry+decrypt(""))));

					// placed off-screen until the page is shown
					hotspot.place(-100, -100, area.width, area.height);
					// One recognised value gives mode 1; every other value gives mode 2.
					if (settings.getString(
						entry+decrypt(""))
						.equalsIgnoreCase(decrypt(""))) {
						hotspot.setMode(1);
					} else {
						hotspot.setMode(2);
					}
					// The rectangle from the settings is stored with the hotspot; only its size
					// was used to place it.
					page.addHotspot(hotspot,area);
				}
			}

			// Progress is reported after each page, so for a positive count the listener receives
			// pageCount+1 reports in all.
			pages.addElement(page);
			percentComplete += progressIncrement;
			progressMonitor.onProgress((int)percentComplete,decrypt(""));
		}
	}

	/**
	 * Releases each page's resources before emptying the list, then nulls every field, so any
	 * later call, including clear itself, fails with a NullPointerException.
	 */
	public void clear() {
		for (int i = 0; i < pages.size(); i++) {
			((PanoInfo)pages.elementAt(i)).destroyResource();
		}
		pages.removeAllElements();
		pages = null;
		source = null;
		viewer = null;
	}

	public int getPageCount() {
		return pages.size();
	}

	/**
	 * Clamps the index into range instead of failing. Example: with 3 pages, -4 gives page 0 and 7
	 * gives page 2. With no pages the clamp yields -1, and null is returned.
	 */
	public PanoInfo getPage(int pageNumber) {
		if (pageNumber < 0) pageNumber = 0;
		if (pageNumber >= pages.size()) pageNumber = pages.size()-1;
		if (pageNumber >= 0) {
			return (PanoInfo)pages.elementAt(pageNumber);
		} else {
			return null;
		}
	}


	public static byte table[];

	// XOR with a repeating five-value key
	private static String decrypt(String s) {
		// Each character is XORed with 95, 48, 14, 24 or 107 according to its position modulo 5.
		// XOR is its own inverse, so passing the result through again returns the input, and the
		// length never changes.
		char[] c = s.toCharArray();
		int strLength = c.length;
		int i = 0;
		while (i < strLength) {
			int j;
			switch(i % 5) {
			default:	j = 107; break;
			case 0:		j = 95; break;
			case 1:		j = 48; break;
			case 2:		j = 14; break;
			case 3:		j = 24; break;
			}
			c[i] = (char)(c[i] ^ j);
			i++;
		}
		return new String(c);
	}

	static {
		table = new byte[] {
		(byte)-118, (byte)-112, (byte)-128, 2, 20, 96, (byte)-64, 66, (byte)-72, 0,
		6, 12, (byte)-116, 1, (byte)-1, (byte)-62, (byte)-41, (byte)-64, 5, 120,
		(byte)-17, 125, (byte)-25, (byte)-5, 95, (byte)-7, 2, (byte)-72, (byte)-64, 8,
		126, (byte)-80, (byte)-127, 71, 32, (byte)-124, (byte)-8, 86, 32, 2,
		6, 118, 112, 12, 70, 96, (byte)-32, (byte)-9, 26, 65,
		(byte)-63, 37, 30, 2, (byte)-118, 27, 44, (byte)-124, 11, 23,
		0, 3, 49, 40, 48, (byte)-116, 55, 67, 2, 1,
		116, 32, 6, 29, 16, 64, 6, 98, (byte)-128, 1,
		1, 72, (byte)-96, 0, 58, (byte)-26, (byte)-79, 0, 4, 16,
		(byte)-127, 8, 12, (byte)-71, 2, 18, 16, 0, (byte)-116, 51,
		96, 99, 28, 11, (byte)-128, 4, 68, (byte)-56, (byte)-15, (byte)-112,
		(byte)-101, 28, 3, 20, 76, 89, 0, 40, (byte)-8, 111,
		(byte)-110, (byte)-103, 44, 1, 16, (byte)-5, 88, 8, 76, 46,
		(byte)-64, 1, (byte)-80, 60, 101, 14, 71, 32, (byte)-55, 83,
		102, 65, 12, (byte)-128, (byte)-100, 1, 52, 67, (byte)-7, 2,
		86, (byte)-98, (byte)-14, (byte)-116, (byte)-121, (byte)-128, (byte)-28, 43, 115, (byte)-72,
		(byte)-50, 67, (byte)-106, (byte)-64, 124, (byte)-57, 28, 103, 1, (byte)-116,
		121, (byte)-56, 5, (byte)-40, 76, (byte)-113, 119, (byte)-116, (byte)-26, 10,
		(byte)-28, (byte)-72, 3, 70, 38, 114, (byte)-115, 5, (byte)-16, (byte)-30,
		32, 31, (byte)-70, 2, 121, (byte)-114, 1, (byte)-109, (byte)-25, (byte)-100,
		(byte)-128, 33, (byte)-73, (byte)-9, (byte)-56, 32, 62, (byte)-64, 8, 122,
		44, (byte)-128, 2, 31, (byte)-71, 0, 35, (byte)-120, (byte)-64, 5,
		(byte)-1, (byte)-110, 28, (byte)-22, 33, 71, 96, (byte)-52, 18, (byte)-72,
		0, (byte)-97, 99, (byte)-52, (byte)-126, 3, 68, 64, (byte)-54, 107,
		6, (byte)-12, (byte)-94, 99, (byte)-99, 106, 32, 75, (byte)-96, 8,
		99, (byte)-50, (byte)-64, 5, 72, 32, (byte)-127, 27, (byte)-41, (byte)-8,
		0, 49, 24, 51, (byte)-108, 81, 61, 2, 46, (byte)-113,
		32, (byte)-55, (byte)-64, (byte)-114, (byte)-52, (byte)-88, 25, 77, 102, 22,
		36, 121, (byte)-64, 99, 6, (byte)-78, (byte)-107, 81, 80, (byte)-29,
		64, 87, 90, 2, 44, 32, (byte)-77, (byte)-83, 69, 12,
		100, 63, (byte)-1, (byte)-39, (byte)-38, 44, (byte)-24, (byte)-13, (byte)-91, (byte)-89,
		76, (byte)-126, (byte)-9, 30, 26, (byte)-56, (byte)-61, (byte)-10, 115, (byte)-84,
		5, 32, 4, 12, 116, (byte)-128, (byte)-55, 67, 94, (byte)-73,
		(byte)-68, (byte)-57, 12, (byte)-20, 74, 119, (byte)-102, 8, (byte)-128, 46,
		66, (byte)-66, (byte)-69, 29, 108, 117, (byte)-45, (byte)-69, (byte)-33, (byte)-55,
		(byte)-114, 76, (byte)-114, (byte)-109, (byte)-116, (byte)-28, 45, (byte)-73, (byte)-37, (byte)-57,
		(byte)-116, (byte)-82, 113, (byte)-110, 77, (byte)-52, 101, 61, 35, 28,
		(byte)-47, 37, (byte)-18, 54, (byte)-124, 15, 108, (byte)-17, 70, (byte)-33,
		59, (byte)-45, 67, (byte)-122, (byte)-78, (byte)-111, 37, 48, 102, 24,
		(byte)-1, (byte)-101, (byte)-33, (byte)-74, (byte)-58, 64, (byte)-74, (byte)-39, 13, (byte)-14,
		120, (byte)-1, 58, (byte)-58, (byte)-106, 94, 48, (byte)-116, (byte)-13, 29,
		1, 10, 39, 57, (byte)-48, (byte)-4, (byte)-2, (byte)-73, (byte)-52, (byte)-43,
		(byte)-67, 25, 123, (byte)-17, 88, (byte)-54, 106, (byte)-90, 47, (byte)-102,
		35, (byte)-64, (byte)-23, 44, 11, (byte)-95, (byte)-37, 55, (byte)-122, (byte)-9,
		8, (byte)-20, (byte)-19, 94, 64, (byte)-117, (byte)-71, 0, 23, (byte)-24,
		(byte)-10, 8, (byte)-2, (byte)-100, (byte)-128, 17, 116, (byte)-128, 4, 112,
		126, (byte)-78, 16, (byte)-2, 124, (byte)-21, 126, 11, (byte)-96, (byte)-40,
		88, (byte)-18, 119, 6, (byte)-80, 78, (byte)-109, (byte)-14, 120, (byte)-13,
		(byte)-101, (byte)-45, 35, (byte)-88, (byte)-15, (byte)-114, (byte)-1, 45, (byte)-10, 4,
		48, 57, (byte)-53, 57, (byte)-50, (byte)-128, (byte)-39, (byte)-101, 60, 115,
		96, (byte)-1, (byte)-69, 52, 76, 86, (byte)-13, 8, 76, 61,
		(byte)-124, 28, 103, (byte)-7, 2, 67, (byte)-98, 115, (byte)-94, 57,
		(byte)-100, (byte)-19, 29, 19, 93, (byte)-56, 114, (byte)-122, 47, (byte)-102,
		(byte)-91, (byte)-116, 1, 60, (byte)-21, (byte)-104, (byte)-62, 115, 23, 64,
		(byte)-50, 81, (byte)-99, (byte)-25, (byte)-7, 38, (byte)-34, (byte)-58, (byte)-90, 46,
		57, (byte)-69, 99, 48, (byte)-14, (byte)-61, 3, (byte)-100, (byte)-66, 127,
		(byte)-74, (byte)-68, (byte)-86, (byte)-89, 124, 0, (byte)-1, (byte)-74, (byte)-3, (byte)-14,
		121, (byte)-83, 111, 2, 68, 92, 95, 19, 19, (byte)-63,
		(byte)-66, 9, 6, 60, (byte)-123, (byte)-23, 93, 95, 17, (byte)-57,
		87, (byte)-60, 75, (byte)-88, 47, (byte)-123, (byte)-113, 48, (byte)-31, 34,
		(byte)-60, (byte)-41, (byte)-12, (byte)-102, (byte)-123, (byte)-12, (byte)-112, 3, (byte)-2, 118,
		(byte)-27, 50, (byte)-104, 8, (byte)-75, 95, (byte)-81, (byte)-16, (byte)-121, 79,
		(byte)-4, (byte)-33, 6, 1, 0, 33, (byte)-7, 4, 5, 50,
		0, 50, 0, 44, (byte)-46, 0, 29, 0, 10, 0,
		10, 0, 0, 6, 25, 64, (byte)-103, 48, 64, 12,
		8, (byte)-121, (byte)-59, 36, 50, 73, (byte)-108, 49, (byte)-97, (byte)-48,
		(byte)-88, (byte)-108, (byte)-23, (byte)-124, 46, (byte)-87, 71, (byte)-91, 48, 8,
		0, 33, (byte)-7, 4, 5, 50, 0, 50, 0, 44,
		(byte)-19, 0, 56, 0, 10, 0, 10, 0, 0, 6};
	}
}

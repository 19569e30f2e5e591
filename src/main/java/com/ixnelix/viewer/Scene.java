/*
 * Builds a list of PanoInfo pages, with their hotspots, from keyed string parameters read through
 * a DataReader, and then serves them by index. loadPages reads a page count, then for each index i
 * reads keys prefixed with i, turning missing values into projection-dependent defaults and
 * converting angles to radians for spherical and cylindrical pages. Hotspot images come from the
 * ViewerLoader's downloader, and each hotspot gets a PageActionListener that sends its command to
 * this scene's viewer. Progress goes to a ProgressListener before the first page and after each
 * page. dispose releases every page's resources and clears the scene's references, so it must be
 * the last call.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.TWViewer;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Loads and holds the pages of a viewer scene.
 */
public class Scene {

    /**
     * Pages loaded for this scene
     */
    Vector pages = new Vector(20, 10);

    /**
     * Supplies the downloader used to fetch hotspot state images in loadPages.
     */
    ViewerLoader source;

    /**
     * Receives hotspot commands through PageActionListener, which reads this field each time a
     * hotspot fires.
     */
    TWViewer viewer;


    public Scene(ViewerLoader source, TWViewer viewer) {
        this.source = source;
        this.viewer = viewer;
    }

    /**
     * Parse information into page instances
     *
     * @param reader   source of the page parameters
     * @param listener to track progression
     */
    public void loadPages(DataReader reader, ProgressListener listener) {
        // Progress starts at 20 and grows by step per page; for a spacing count of 4 the step is
        // 2, so four pages report 20, then 22, 24, 26 and 28.
        double progress = 20;
        double step = computeSpacing(reader);
        // Number of pages to build; a count of zero or less builds none and only the first
        // progress report is sent.
        int pageCount = ImageUtils.parseInt(reader.getString(decryptString("")));
        PanoInfo page;
        String prefix, value;
        // The first report goes out before any page is parsed.
        listener.onProgress((int) progress, decryptString(""));
        for (int i = 0; i < pageCount; i++) {
            page = new PanoInfo();

            // Every key of a page starts with its index as a decimal string, so page 0 uses "0"
            // and page 12 uses "12", followed by a per-field suffix.
            prefix = String.valueOf(i);

            // check type
            value = reader.getString(prefix + decryptString(""));
            // Two case-insensitive matches select cylindrical or flat projection; any other value
            // falls back to spherical, which then drives every default and angle conversion below.
            if (value.equalsIgnoreCase(decryptString(""))) {
                page.projection = PanoInfo.PROJECTION_CYLINDRICAL;
            } else if (value.equalsIgnoreCase(decryptString(""))) {
                page.projection = PanoInfo.PROJECTION_FLAT;
            } else {
                page.projection = PanoInfo.PROJECTION_SPHERICAL;
            }


            // get title
            page.label = reader.getString(prefix + decryptString(""));

            // get soundIndex
            page.soundIndex = ImageUtils.parseInt(reader.getString(prefix + decryptString("")));
            // getStatus reflects the last getString call, so this checks whether the sound key was
            // read; on failure the index becomes -1 whatever parseInt returned.
            switch (reader.getStatus()) {
            case DataReader.STATUS_FAILED:
                page.soundIndex = -1;
                break;
            }

            // get thumbnail
            page.thumbnail = reader.getString(prefix + decryptString(""));

            // get transition mode
            value = reader.getString(prefix + decryptString(""));
            // Case-insensitive matches on two values pick transition 2 or 3; any other value gives
            // 1.
            if (value.equalsIgnoreCase(decryptString(""))) {
                page.transition = 2;
            } else if (value.equalsIgnoreCase(decryptString(""))) {
                page.transition = 3;
            } else {
                page.transition = 1;
            }

            // get URL with image resource
            page.imageName = reader.getString(prefix + decryptString(""));

            // The URL is resolved from the raw name read just above, so imageName must be assigned
            // first.
            page.imageUrl = ImageUtils.resolveDocumentUrl(page.imageName);

            // get hyperlink
            page.note = reader.getString(prefix + decryptString(""));

            // get maxYaw
            value = reader.getString(prefix + decryptString(""));
            // When the read fails, spherical and cylindrical pages default to 180 degrees and
            // other projections to -1; otherwise the value is parsed as an integer.
            switch (reader.getStatus()) {
            case DataReader.STATUS_FAILED:
                if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                    page.maxYaw = 180;
                } else {
                    page.maxYaw = -1;
                }
                break;
            default:
                page.maxYaw = ImageUtils.parseInt(value);
                break;
            }

            // Yaw angles get a pi offset after conversion: 180 degrees becomes 2π, -180 becomes 0
            // and 90 becomes 1.5π, so the default yaw range is 0 to 2π. Flat pages keep the raw
            // numbers.
            if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                // from degrees to pi values
                page.maxYaw = Math.PI * page.maxYaw / 180 + Math.PI;
            }

            // get minYaw
            value = reader.getString(prefix + decryptString(""));
            // Defaults mirror maxYaw: -180 degrees for spherical and cylindrical pages, -1
            // otherwise.
            switch (reader.getStatus()) {
            case DataReader.STATUS_FAILED:
                if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                    page.minYaw = -180;
                } else {
                    page.minYaw = -1;
                }
                break;
            default:
                page.minYaw = ImageUtils.parseInt(value);
                break;
            }
            if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                // from degrees to pi values
                page.minYaw = Math.PI * page.minYaw / 180 + Math.PI;
            }

            // get initialYaw
            value = reader.getString(prefix + decryptString(""));
            // A missing initial yaw of 0 degrees becomes π after the offset below, the middle of
            // the default yaw range.
            switch (reader.getStatus()) {
            case DataReader.STATUS_FAILED:
                if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                    page.yaw = 0;
                } else {
                    page.yaw = -1;
                }
                break;
            default:
                page.yaw = ImageUtils.parseInt(value);
                break;
            }
            if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                // from degrees to pi values
                page.yaw = Math.PI * page.yaw / 180 + Math.PI;
            }

            // get maxPitch
            value = reader.getString(prefix + decryptString(""));
            // Missing pitch limits default to 90 and -90 degrees for spherical and cylindrical
            // pages, and to -1 otherwise.
            switch (reader.getStatus()) {
            case DataReader.STATUS_FAILED:
                if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                    page.maxPitch = 90;
                } else {
                    page.maxPitch = -1;
                }
                break;
            default:
                page.maxPitch = ImageUtils.parseInt(value);
                break;
            }

            // Unlike yaw, pitch gets no pi offset: 90 degrees becomes π/2 and -90 becomes -π/2.
            if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                // from degrees to pi values
                page.maxPitch = Math.PI * page.maxPitch / 180;
            }

            // get minPitch
            value = reader.getString(prefix + decryptString(""));
            switch (reader.getStatus()) {
            case DataReader.STATUS_FAILED:
                if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                    page.minPitch = -90;
                } else {
                    page.minPitch = -1;
                }
                break;
            default:
                page.minPitch = ImageUtils.parseInt(value);
                break;
            }
            if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                // from degrees to pi values
                page.minPitch = Math.PI * page.minPitch / 180;
            }
            // get initialPitch
            value = reader.getString(prefix + decryptString(""));
            // Initial pitch defaults to 0 for spherical and cylindrical pages, which stays 0
            // radians after conversion.
            switch (reader.getStatus()) {
            case DataReader.STATUS_FAILED:
                if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                    page.pitch = 0;
                } else {
                    page.pitch = -1;
                }
                break;
            default:
                page.pitch = ImageUtils.parseInt(value);
                break;
            }
            if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                // from degrees to pi values
                page.pitch = Math.PI * page.pitch / 180;
            }

            // get maxFov
            value = reader.getString(prefix + decryptString(""));
            // Flat pages default maxFov to 10000 rather than -1 and keep it unconverted.
            switch (reader.getStatus()) {
            case DataReader.STATUS_FAILED:
                if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                    page.maxFov = 180;
                } else {
                    page.maxFov = 10000;
                }
                break;
            default:
                page.maxFov = ImageUtils.parseInt(value);
                break;
            }
            if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                // from degrees to pi values
                page.maxFov = Math.PI * page.maxFov / 180;
            }
            // get minFov
            value = reader.getString(prefix + decryptString(""));
            // minFov defaults to 1 for every projection; on spherical and cylindrical pages that 1
            // degree becomes about 0.0175 radians.
            switch (reader.getStatus()) {
            case DataReader.STATUS_FAILED:
                page.minFov = 1;
                break;
            default:
                page.minFov = ImageUtils.parseInt(value);
                break;
            }
            if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                // from degrees to pi values
                page.minFov = Math.PI * page.minFov / 180;
            }

            // get fov
            value = reader.getString(prefix + decryptString(""));
            // The default field of view is 70 degrees, about 1.222 radians, for spherical and
            // cylindrical pages, and 1 for flat pages.
            switch (reader.getStatus()) {
            case DataReader.STATUS_FAILED:
                if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                    page.fov = 70;
                } else {
                    page.fov = 1;
                }
                break;
            default:
                page.fov = ImageUtils.parseInt(value);
                break;
            }

            if (page.projection == PanoInfo.PROJECTION_SPHERICAL || page.projection == PanoInfo.PROJECTION_CYLINDRICAL) {
                // from degrees to pi values
                page.fov = Math.PI * page.fov / 180;
            }
            // get enabled
            value = reader.getString(prefix + decryptString(""));
            // Only a successful read consults isTrueString; any other status leaves the page
            // visible.
            switch (reader.getStatus()) {
            case DataReader.STATUS_OK:
                page.visible = ImageUtils.isTrueString(value);
                break;
            default:
                page.visible = true;
                break;
            }


            // get delay
            value = reader.getString(prefix + decryptString(""));
            // fadeTime defaults to 20 whenever the read does not return STATUS_OK.
            switch (reader.getStatus()) {
            case DataReader.STATUS_OK:
                page.fadeTime = ImageUtils.parseInt(value);
                break;
            default:
                page.fadeTime = 20;
                break;
            }

            // load hotspots
            int hotspotCount = ImageUtils.parseInt(reader.getString(prefix + decryptString("")));

            String hotspotPrefix = prefix + decryptString("");

            for (int j = 0; j < hotspotCount; j++) {

                // Each hotspot's keys combine the page prefix, a fixed infix and the hotspot
                // index, so page 2, hotspot 3 joins "2", the infix and "3".
                hotspotPrefix = prefix + decryptString("") + j;

                // skip hotspots without a positive size
                Rectangle bounds = ImageUtils.parseRectangle(reader.getString(hotspotPrefix + decryptString("")));

                // A hotspot with zero or negative width or height is skipped before any image is
                // fetched, and later hotspots still use their own indices.
                if (bounds.width <= 0 || bounds.height <= 0) {
                    continue;
                }

                Hotspot2 hotspot = new Hotspot2();

                // load images with different states
                hotspot.setNormalImage((Image) source.downloader.getResource(reader.getString(hotspotPrefix + decryptString("")), 1));
                hotspot.setOverImage((Image) source.downloader.getResource(reader.getString(hotspotPrefix + decryptString("")), 1));
                hotspot.setDownImage((Image) source.downloader.getResource(reader.getString(hotspotPrefix + decryptString("")), 1));

                hotspot.setColor(ImageUtils.parseColor(reader.getString(hotspotPrefix + decryptString(""))));

                // The label text and its colour come from two separate keys.
                hotspot.setLabel(reader.getString(hotspotPrefix + decryptString("")), ImageUtils.parseColor(reader.getString(hotspotPrefix + decryptString(""))));

                // The listener holds this scene rather than the viewer, so the viewer is resolved
                // only when the hotspot fires.
                hotspot.addListener(new PageActionListener(this, reader.getString(hotspotPrefix + decryptString(""))));

                // Only the size from bounds is applied here; the hotspot starts at -100, -100, and
                // the full bounds are passed to the page by addHotspot below.
                hotspot.place(-100, -100, bounds.width, bounds.height);

                // A case-insensitive match on one value selects mode 1; anything else selects mode
                // 2.
                if (reader.getString(hotspotPrefix + decryptString("")).
                    equalsIgnoreCase(decryptString(""))) {
                    hotspot.setMode(1);
                } else {
                    hotspot.setMode(2);
                }

                page.addHotspot(hotspot, bounds);
            }

            // add page
            pages.addElement(page);

            // Progress is cast to int on each report, so fractions are dropped: with a step of
            // 2.5, reports run 20, 22, 25, 27.
            progress += step;
            listener.onProgress((int) progress, decryptString(""));
        }
    }

    /**
     * Returns the progress increment as 10 divided by one more than a count read from the reader,
     * or 10 when that count is zero or less; a count of 3 gives 2.5.
     */
    private double computeSpacing(DataReader reader) {
        int count = ImageUtils.parseInt(reader.getString(decryptString("")));
        double step;
        if (count > 0) {
            step = 10.0 / (count + 1);
        } else {
            step = 10;
        }
        return step;
    }

    /**
     * Counts every page added by loadPages; calling loadPages twice appends to the list instead of
     * replacing it.
     */
    public int getPageCount() {
        return pages.size();
    }

    /**
     * Clamps the index into range: -3 gives page 0, and 7 with three pages gives page 2. With no
     * pages the clamp yields -1 and null is returned.
     */
    public PanoInfo getPage(int index) {
        if (index < 0) {
            index = 0;
        }
        if (index >= pages.size()) {
            index = pages.size() - 1;
        }
        if (index >= 0) {
            return (PanoInfo) pages.elementAt(index);
        }
        return null;
    }

    /**
     * Frees each page's resource before emptying the vector; once pages, source and viewer are
     * null, neither this scene's methods nor its PageActionListeners can be used.
     */
    public void dispose() {
        for (int i = 0; i < pages.size(); i++) {
            ((PanoInfo) pages.elementAt(i)).destroyResource();
        }
        pages.removeAllElements();
        pages = null;
        source = null;
        viewer = null;
    }

    /**
     * Returns a new string in which each character is XORed with a value chosen by its position
     * modulo 5 from the repeating sequence 'N', 'G', '*', 'D', 15; character 7 uses 7 % 5 = 2 and
     * is XORed with '*'. Applying it twice restores the input.
     */
    private static String decryptString(String s) {
        char[] patterns = s.toCharArray();
        int i = 0;
        while (i < patterns.length) {
            char c = patterns[i];
            int p;
            switch (i % 5) {
            case 0:
                p = 'N';
                break;
            case 1:
                p = 'G';
                break;
            case 2:
                p = '*';
                break;
            case 3:
                p = 'D';
                break;
            default:
                p = 15;
                break;
            }
            c ^= p;
            patterns[i] = c;
            i++;
        }

        return new String(patterns);
    }
}

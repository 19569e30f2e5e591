/*
 * Reads every page of a tour from string settings into PanoInfo records and keeps them in load
 * order for lookup by index. loadPages first reads the page count. For each page it then reads
 * keys built from the page index and a suffix, and fills in defaults when a key is missing.
 * Progress goes to the listener, rising from 20 in equal steps. getPage clamps any index to the
 * loaded range, and release destroys the pages and ends the use of this loader.
 */
package com.ixnelix.tw;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

import com.ixnelix.viewer.HotspotActionListener;
import com.ixnelix.viewer.ProgressListener;
import com.ixnelix.viewer.ViewerLoader;

public class PageLoader
{
    /**
     * Loader whose downloader supplies the hotspot images.
     */
    ViewerLoader source;
    public TWViewer viewer;
    /**
     * Pages in load order, starting with room for 20 and growing by 10.
     */
    Vector pages = new Vector(20, 10);

    /**
     * Only stores the references; nothing is read until loadPages.
     */
    public PageLoader(ViewerLoader loader, TWViewer applet)
    {
        source = loader;
        viewer = applet;
    }

    public void loadPages(StringResources settings, ProgressListener listener)
    {
        // Progress starts at 20 and rises one step per page, so it stays below 30: with 4 pages
        // the step is 10/5 = 2 and the reports are 20, 22, 24, 26 and 28.
        double progress = 20D;
        double step = pageSpacing(settings);
        int count = ImageUtils.parseInt(settings.getString(unscramble("")));
        listener.onProgress((int)progress, unscramble(""));
        for(int index = 0; index < count; index++)
        {
            PanoInfo page = new PanoInfo();
            // Every page key below is this index in decimal followed by a suffix, so page 12 reads
            // keys that begin with 12.
            String prefix = String.valueOf(index);
            String value = settings.getString(prefix + unscramble(""));
            // Two values, matched without regard to case, choose cylindrical or flat; any other
            // value gives a spherical page.
            if(value.equalsIgnoreCase(unscramble("")))
                page.projection = PanoInfo.PROJECTION_CYLINDRICAL;
            else
            if(value.equalsIgnoreCase(unscramble("")))
                page.projection = PanoInfo.PROJECTION_FLAT;
            else
                page.projection = PanoInfo.PROJECTION_SPHERICAL;
            // The label is taken as read, with no status check.
            page.label = settings.getString(prefix + unscramble(""));
            page.soundIndex = ImageUtils.parseInt(settings.getString(prefix + unscramble("")));
            // getStatus reports on the last getString, so it is read right after it; a missing
            // sound key gives -1 instead of the parsed number.
            switch(settings.getStatus())
            {
            case StringResources.STATUS_MISSING:
                page.soundIndex = -1;
                break;
            }
            page.thumbnail = settings.getString(prefix + unscramble(""));
            value = settings.getString(prefix + unscramble(""));
            // Two matched values give transitions 2 and 3; anything else gives 1.
            if(value.equalsIgnoreCase(unscramble("")))
                page.transition = 2;
            else
            if(value.equalsIgnoreCase(unscramble("")))
                page.transition = 3;
            else
                page.transition = 1;
            page.imageName = settings.getString(prefix + unscramble(""));
            // The image URL is resolved here once; the loader thread's prefetch later reads
            // imageUrl from these pages.
            page.imageUrl = ImageUtils.resolveDocumentUrl(page.imageName);
            // The note is kept as read, with no status check.
            page.note = settings.getString(prefix + unscramble(""));
            value = settings.getString(prefix + unscramble(""));
            // Each angle follows one pattern. A key with any status but STATUS_MISSING is parsed
            // as an integer in degrees. A missing key takes a default chosen by projection.
            // Cylindrical and spherical values are then turned into radians, while flat values
            // stay as they are.
            switch(settings.getStatus())
            {
            default:
                page.maxYaw = ImageUtils.parseInt(value);
                break;

            case StringResources.STATUS_MISSING:
                switch(page.projection)
                {
                case PanoInfo.PROJECTION_CYLINDRICAL:
                case PanoInfo.PROJECTION_SPHERICAL:
                    page.maxYaw = 180D;
                    break;

                default:
                    page.maxYaw = -1D;
                    break;
                }
                break;
            }
            switch(page.projection)
            {
            case PanoInfo.PROJECTION_CYLINDRICAL:
            case PanoInfo.PROJECTION_SPHERICAL:
                // Yaw values are also shifted by pi, so the default range -180..180 becomes
                // 0..2pi: a maxYaw of 180 gives 180*pi/180 + pi = 2pi.
                page.maxYaw = page.maxYaw * Math.PI / 180 + Math.PI;
                break;
            }
            value = settings.getString(prefix + unscramble(""));
            switch(settings.getStatus())
            {
            default:
                page.minYaw = ImageUtils.parseInt(value);
                break;

            case StringResources.STATUS_MISSING:
                switch(page.projection)
                {
                case PanoInfo.PROJECTION_CYLINDRICAL:
                case PanoInfo.PROJECTION_SPHERICAL:
                    page.minYaw = -180D;
                    break;

                default:
                    page.minYaw = -1D;
                    break;
                }
                break;
            }
            switch(page.projection)
            {
            case PanoInfo.PROJECTION_CYLINDRICAL:
            case PanoInfo.PROJECTION_SPHERICAL:
                // The default minYaw of -180 maps to -pi + pi = 0.
                page.minYaw = page.minYaw * Math.PI / 180 + Math.PI;
                break;
            }
            value = settings.getString(prefix + unscramble(""));
            switch(settings.getStatus())
            {
            default:
                page.yaw = ImageUtils.parseInt(value);
                break;

            case StringResources.STATUS_MISSING:
                switch(page.projection)
                {
                case PanoInfo.PROJECTION_CYLINDRICAL:
                case PanoInfo.PROJECTION_SPHERICAL:
                    page.yaw = 0D;
                    break;

                default:
                    page.yaw = -1D;
                    break;
                }
                break;
            }
            switch(page.projection)
            {
            case PanoInfo.PROJECTION_CYLINDRICAL:
            case PanoInfo.PROJECTION_SPHERICAL:
                // The default yaw of 0 maps to pi, the middle of the yaw range.
                page.yaw = page.yaw * Math.PI / 180 + Math.PI;
                break;
            }
            value = settings.getString(prefix + unscramble(""));
            switch(settings.getStatus())
            {
            default:
                page.maxPitch = ImageUtils.parseInt(value);
                break;

            case StringResources.STATUS_MISSING:
                switch(page.projection)
                {
                case PanoInfo.PROJECTION_CYLINDRICAL:
                case PanoInfo.PROJECTION_SPHERICAL:
                    page.maxPitch = 90D;
                    break;

                default:
                    page.maxPitch = -1D;
                    break;
                }
                break;
            }
            switch(page.projection)
            {
            case PanoInfo.PROJECTION_CYLINDRICAL:
            case PanoInfo.PROJECTION_SPHERICAL:
                // Pitch is not shifted: the default 90 gives pi/2.
                page.maxPitch = page.maxPitch * Math.PI / 180;
                break;
            }
            value = settings.getString(prefix + unscramble(""));
            switch(settings.getStatus())
            {
            default:
                page.minPitch = ImageUtils.parseInt(value);
                break;

            case StringResources.STATUS_MISSING:
                switch(page.projection)
                {
                case PanoInfo.PROJECTION_CYLINDRICAL:
                case PanoInfo.PROJECTION_SPHERICAL:
                    page.minPitch = -90D;
                    break;

                default:
                    page.minPitch = -1D;
                    break;
                }
                break;
            }
            switch(page.projection)
            {
            case PanoInfo.PROJECTION_CYLINDRICAL:
            case PanoInfo.PROJECTION_SPHERICAL:
                // The default -90 gives -pi/2.
                page.minPitch = page.minPitch * Math.PI / 180;
                break;
            }
            value = settings.getString(prefix + unscramble(""));
            switch(settings.getStatus())
            {
            default:
                page.pitch = ImageUtils.parseInt(value);
                break;

            case StringResources.STATUS_MISSING:
                switch(page.projection)
                {
                case PanoInfo.PROJECTION_CYLINDRICAL:
                case PanoInfo.PROJECTION_SPHERICAL:
                    page.pitch = 0D;
                    break;

                default:
                    page.pitch = -1D;
                    break;
                }
                break;
            }
            switch(page.projection)
            {
            case PanoInfo.PROJECTION_CYLINDRICAL:
            case PanoInfo.PROJECTION_SPHERICAL:
                page.pitch = page.pitch * Math.PI / 180;
                break;
            }
            value = settings.getString(prefix + unscramble(""));
            switch(settings.getStatus())
            {
            default:
                page.maxFov = ImageUtils.parseInt(value);
                break;

            case StringResources.STATUS_MISSING:
                switch(page.projection)
                {
                case PanoInfo.PROJECTION_CYLINDRICAL:
                case PanoInfo.PROJECTION_SPHERICAL:
                    page.maxFov = 180D;
                    break;

                default:
                    // For a flat page the default is 10000, and like every flat value it stays
                    // unconverted.
                    page.maxFov = 10000D;
                    break;
                }
                break;
            }
            switch(page.projection)
            {
            case PanoInfo.PROJECTION_CYLINDRICAL:
            case PanoInfo.PROJECTION_SPHERICAL:
                page.maxFov = page.maxFov * Math.PI / 180;
                break;
            }
            value = settings.getString(prefix + unscramble(""));
            switch(settings.getStatus())
            {
            default:
                page.minFov = ImageUtils.parseInt(value);
                break;

            case StringResources.STATUS_MISSING:
                switch(page.projection)
                {
                case PanoInfo.PROJECTION_CYLINDRICAL:
                case PanoInfo.PROJECTION_SPHERICAL:
                    // Both branches give 1, which becomes about 0.01745 radians on cylindrical and
                    // spherical pages.
                    page.minFov = 1.0D;
                    break;

                default:
                    page.minFov = 1.0D;
                    break;
                }
                break;
            }
            switch(page.projection)
            {
            case PanoInfo.PROJECTION_CYLINDRICAL:
            case PanoInfo.PROJECTION_SPHERICAL:
                page.minFov = page.minFov * Math.PI / 180;
                break;
            }
            value = settings.getString(prefix + unscramble(""));
            switch(settings.getStatus())
            {
            default:
                page.fov = ImageUtils.parseInt(value);
                break;

            case StringResources.STATUS_MISSING:
                switch(page.projection)
                {
                case PanoInfo.PROJECTION_CYLINDRICAL:
                case PanoInfo.PROJECTION_SPHERICAL:
                    // 70 degrees becomes about 1.2217 radians.
                    page.fov = 70D;
                    break;

                default:
                    page.fov = 1.0D;
                    break;
                }
                break;
            }
            switch(page.projection)
            {
            case PanoInfo.PROJECTION_CYLINDRICAL:
            case PanoInfo.PROJECTION_SPHERICAL:
                page.fov = page.fov * Math.PI / 180;
                break;
            }
            String visibleValue = settings.getString(prefix + unscramble(""));
            switch(settings.getStatus())
            {
            // Only STATUS_OK reads the value here, while the angles parse on any status but
            // STATUS_MISSING; any other status makes the page visible.
            case StringResources.STATUS_OK:
                page.visible = ImageUtils.isTrueString(visibleValue);
                break;

            default:
                page.visible = true;
                break;
            }
            String fadeValue = settings.getString(prefix + unscramble(""));
            switch(settings.getStatus())
            {
            case StringResources.STATUS_OK:
                page.fadeTime = ImageUtils.parseInt(fadeValue);
                break;

            default:
                // Any status but STATUS_OK gives a fade time of 20.
                page.fadeTime = 20;
                break;
            }
            // Hotspot keys extend the page prefix with an infix and the hotspot index.
            int hotspotCount = ImageUtils.parseInt(settings.getString(prefix + unscramble("")));
            for(int hotspotIndex = 0; hotspotIndex < hotspotCount; hotspotIndex++)
            {
                String hotspotPrefix = prefix + unscramble("");
                hotspotPrefix += hotspotIndex;
                Rectangle area = ImageUtils.parseRectangle(settings.getString(hotspotPrefix + unscramble("")));
                // An area with zero or negative width or height is skipped, so a page can hold
                // fewer hotspots than its count, numbered differently than in the settings.
                if(area.width > 0 && area.height > 0)
                {
                    Hotspot2 hotspot = new Hotspot2();
                    // The normal, over and down images are requested as TYPE_IMAGE through the
                    // loader's downloader and cast to Image.
                    hotspot.setNormalImage((Image)source.downloader.getResource(settings.getString(hotspotPrefix + unscramble("")), ResourceLoader.TYPE_IMAGE));
                    hotspot.setOverImage((Image)source.downloader.getResource(settings.getString(hotspotPrefix + unscramble("")), ResourceLoader.TYPE_IMAGE));
                    hotspot.setDownImage((Image)source.downloader.getResource(settings.getString(hotspotPrefix + unscramble("")), ResourceLoader.TYPE_IMAGE));
                    hotspot.setColor(ImageUtils.parseColor(settings.getString(hotspotPrefix + unscramble(""))));
                    hotspot.setLabel(settings.getString(hotspotPrefix + unscramble("")), ImageUtils.parseColor(settings.getString(hotspotPrefix + unscramble(""))));
                    // The listener gets this page loader and the string read for the hotspot.
                    hotspot.addListener(new HotspotActionListener(this, settings.getString(hotspotPrefix + unscramble(""))));
                    // The hotspot gets the area's width and height; its position starts at
                    // -100,-100, and the area itself goes to the page through addHotspot.
                    hotspot.place(-100, -100, area.width, area.height);
                    // One matched value gives mode 1, and any other value gives mode 2.
                    if(settings.getString(hotspotPrefix + unscramble("")).equalsIgnoreCase(unscramble("")))
                        hotspot.setMode(1);
                    else
                        hotspot.setMode(2);
                    page.addHotspot(hotspot, area);
                }
            }

            // The page is stored and progress reported only after all its hotspots are built.
            pages.addElement(page);
            listener.onProgress((int)(progress += step), unscramble(""));
        }

    }

    /**
     * Reads the page count again: the step is 10 when the count is zero or less, else
     * 10/(count+1), so 9 pages give 1.
     */
    private double pageSpacing(StringResources settings)
    {
        double step = 10D;
        int count = ImageUtils.parseInt(settings.getString(unscramble("")));
        if(count > 0)
            step = 10D / (count + 1);
        return step;
    }

    /**
     * Counts only the pages that loadPages has built.
     */
    public int getPageCount()
    {
        return pages.size();
    }

    /**
     * Clamps the index into range: -5 gives page 0, and 7 with 4 pages gives page 3; only an empty
     * list gives null.
     */
    public PanoInfo getPage(int index)
    {
        if(index < 0)
            index = 0;
        if(index >= pages.size())
            index = pages.size() - 1;
        if(index >= 0)
            return (PanoInfo)pages.elementAt(index);
        else
            return null;
    }

    /**
     * Afterwards the list and the references are null, so no other method of this loader may be
     * called.
     */
    public void release()
    {
        for(int i = 0; i < pages.size(); i++)
            ((PanoInfo)pages.elementAt(i)).destroyResource();

        pages.removeAllElements();
        pages = null;
        source = null;
        viewer = null;
    }

    /**
     * XORs each char with a value that repeats every five positions, so applying it twice returns
     * the input.
     */
    private static String unscramble(String s)
    {
        char ac[] = s.toCharArray();
        int i = ac.length;
        int j = 0;
        while(j < i)
        {
            int k;
            switch(j % 5)
            {
            case 0:
                k = 33;
                break;

            case 1:
                k = 52;
                break;

            case 2:
                k = 44;
                break;

            case 3:
                k = 52;
                break;

            default:
                k = 89;
                break;
            }
            ac[j] ^= k;
            j++;
        }

        return new String(ac);
    }
}

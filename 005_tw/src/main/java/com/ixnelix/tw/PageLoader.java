package com.ixnelix.tw;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

import com.ixnelix.viewer.HotspotActionListener;
import com.ixnelix.viewer.ProgressListener;
import com.ixnelix.viewer.ViewerLoader;

public class PageLoader
{
    ViewerLoader source;
    public TWViewer viewer;
    Vector pages = new Vector(20, 10);

    public PageLoader(ViewerLoader imagestore, TWViewer twviewer)
    {
        source = imagestore;
        viewer = twviewer;
    }

    public void loadPages(StringResources stringresources, ProgressListener progresslistener)
    {
        double progress = 20D;
        double d = pageSpacing(stringresources);
        int i = ImageUtils.parseInt(stringresources.getString(unscramble("")));
        progresslistener.onProgress((int)progress, unscramble(""));
        for(int k = 0; k < i; k++)
        {
            PanoInfo paninfo = new PanoInfo();
            String s = (new StringBuffer(String.valueOf(k))).toString();
            String s1 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            if(s1.equalsIgnoreCase(unscramble("")))
                paninfo.projection = 3;
            else
            if(s1.equalsIgnoreCase(unscramble("")))
                paninfo.projection = 1;
            else
                paninfo.projection = 2;
            paninfo.label = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            paninfo.soundIndex = ImageUtils.parseInt(stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString()));
            switch(stringresources.getStatus())
            {
            case 1: // '\001'
                paninfo.soundIndex = -1;
                break;
            }
            paninfo.thumbnail = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            s1 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            if(s1.equalsIgnoreCase(unscramble("")))
                paninfo.transition = 2;
            else
            if(s1.equalsIgnoreCase(unscramble("")))
                paninfo.transition = 3;
            else
                paninfo.transition = 1;
            paninfo.imageName = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            paninfo.imageUrl = ImageUtils.resolveDocumentUrl(paninfo.imageName);
            paninfo.note = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            s1 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            switch(stringresources.getStatus())
            {
            default:
                paninfo.maxYaw = ImageUtils.parseInt(s1);
                break;

            case 1: // '\001'
                switch(paninfo.projection)
                {
                case 3: // '\003'
                case 2: // '\002'
                    paninfo.maxYaw = 180D;
                    break;

                default:
                    paninfo.maxYaw = -1D;
                    break;
                }
                break;
            }
            switch(paninfo.projection)
            {
            case 3: // '\003'
            case 2: // '\002'
                paninfo.maxYaw = ((paninfo.maxYaw * 3.1415926535897931D) / 180D + 3.1415926535897931D);
                break;
            }
            s1 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            switch(stringresources.getStatus())
            {
            default:
                paninfo.minYaw = ImageUtils.parseInt(s1);
                break;

            case 1: // '\001'
                switch(paninfo.projection)
                {
                case 3: // '\003'
                case 2: // '\002'
                    paninfo.minYaw = -180D;
                    break;

                default:
                    paninfo.minYaw = -1D;
                    break;
                }
                break;
            }
            switch(paninfo.projection)
            {
            case 3: // '\003'
            case 2: // '\002'
                paninfo.minYaw = ((paninfo.minYaw * 3.1415926535897931D) / 180D + 3.1415926535897931D);
                break;
            }
            s1 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            switch(stringresources.getStatus())
            {
            default:
                paninfo.yaw = ImageUtils.parseInt(s1);
                break;

            case 1: // '\001'
                switch(paninfo.projection)
                {
                case 3: // '\003'
                case 2: // '\002'
                    paninfo.yaw = 0D;
                    break;

                default:
                    paninfo.yaw = -1D;
                    break;
                }
                break;
            }
            switch(paninfo.projection)
            {
            case 3: // '\003'
            case 2: // '\002'
                paninfo.yaw = ((paninfo.yaw * 3.1415926535897931D) / 180D + 3.1415926535897931D);
                break;
            }
            s1 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            switch(stringresources.getStatus())
            {
            default:
                paninfo.maxPitch = ImageUtils.parseInt(s1);
                break;

            case 1: // '\001'
                switch(paninfo.projection)
                {
                case 3: // '\003'
                case 2: // '\002'
                    paninfo.maxPitch = 90D;
                    break;

                default:
                    paninfo.maxPitch = -1D;
                    break;
                }
                break;
            }
            switch(paninfo.projection)
            {
            case 3: // '\003'
            case 2: // '\002'
                paninfo.maxPitch = (paninfo.maxPitch * 3.1415926535897931D) / 180D;
                break;
            }
            s1 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            switch(stringresources.getStatus())
            {
            default:
                paninfo.minPitch = ImageUtils.parseInt(s1);
                break;

            case 1: // '\001'
                switch(paninfo.projection)
                {
                case 3: // '\003'
                case 2: // '\002'
                    paninfo.minPitch = -90D;
                    break;

                default:
                    paninfo.minPitch = -1D;
                    break;
                }
                break;
            }
            switch(paninfo.projection)
            {
            case 3: // '\003'
            case 2: // '\002'
                paninfo.minPitch = (paninfo.minPitch * 3.1415926535897931D) / 180D;
                break;
            }
            s1 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            switch(stringresources.getStatus())
            {
            default:
                paninfo.pitch = ImageUtils.parseInt(s1);
                break;

            case 1: // '\001'
                switch(paninfo.projection)
                {
                case 3: // '\003'
                case 2: // '\002'
                    paninfo.pitch = 0D;
                    break;

                default:
                    paninfo.pitch = -1D;
                    break;
                }
                break;
            }
            switch(paninfo.projection)
            {
            case 3: // '\003'
            case 2: // '\002'
                paninfo.pitch = (paninfo.pitch * 3.1415926535897931D) / 180D;
                break;
            }
            s1 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            switch(stringresources.getStatus())
            {
            default:
                paninfo.maxFov = ImageUtils.parseInt(s1);
                break;

            case 1: // '\001'
                switch(paninfo.projection)
                {
                case 3: // '\003'
                case 2: // '\002'
                    paninfo.maxFov = 180D;
                    break;

                default:
                    paninfo.maxFov = 10000D;
                    break;
                }
                break;
            }
            switch(paninfo.projection)
            {
            case 3: // '\003'
            case 2: // '\002'
                paninfo.maxFov = (paninfo.maxFov * 3.1415926535897931D) / 180D;
                break;
            }
            s1 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            switch(stringresources.getStatus())
            {
            default:
                paninfo.minFov = ImageUtils.parseInt(s1);
                break;

            case 1: // '\001'
                switch(paninfo.projection)
                {
                case 3: // '\003'
                case 2: // '\002'
                    paninfo.minFov = 1.0D;
                    break;

                default:
                    paninfo.minFov = 1.0D;
                    break;
                }
                break;
            }
            switch(paninfo.projection)
            {
            case 3: // '\003'
            case 2: // '\002'
                paninfo.minFov = (paninfo.minFov * 3.1415926535897931D) / 180D;
                break;
            }
            s1 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            switch(stringresources.getStatus())
            {
            default:
                paninfo.fov = ImageUtils.parseInt(s1);
                break;

            case 1: // '\001'
                switch(paninfo.projection)
                {
                case 3: // '\003'
                case 2: // '\002'
                    paninfo.fov = 70D;
                    break;

                default:
                    paninfo.fov = 1.0D;
                    break;
                }
                break;
            }
            switch(paninfo.projection)
            {
            case 3: // '\003'
            case 2: // '\002'
                paninfo.fov = (paninfo.fov * 3.1415926535897931D) / 180D;
                break;
            }
            String s2 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            switch(stringresources.getStatus())
            {
            case 0: // '\0'
                paninfo.visible = ImageUtils.isTrueString(s2);
                break;

            default:
                paninfo.visible = true;
                break;
            }
            String s3 = stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString());
            switch(stringresources.getStatus())
            {
            case 0: // '\0'
                paninfo.fadeTime = ImageUtils.parseInt(s3);
                break;

            default:
                paninfo.fadeTime = 20;
                break;
            }
            int l = ImageUtils.parseInt(stringresources.getString((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString()));
            for(int i1 = 0; i1 < l; i1++)
            {
                String s4 = (new StringBuffer(String.valueOf(s))).append(unscramble("")).toString();
                s4 = (new StringBuffer(String.valueOf(s4))).append(i1).toString();
                Rectangle rectangle = ImageUtils.parseRectangle(stringresources.getString((new StringBuffer(String.valueOf(s4))).append(unscramble("")).toString()));
                if(rectangle.width > 0 && rectangle.height > 0)
                {
                    Hotspot2 hotspot2 = new Hotspot2();
                    hotspot2.setNormalImage((Image)source.downloader.getResource(stringresources.getString((new StringBuffer(String.valueOf(s4))).append(unscramble("")).toString()), 1));
                    hotspot2.setOverImage((Image)source.downloader.getResource(stringresources.getString((new StringBuffer(String.valueOf(s4))).append(unscramble("")).toString()), 1));
                    hotspot2.setDownImage((Image)source.downloader.getResource(stringresources.getString((new StringBuffer(String.valueOf(s4))).append(unscramble("")).toString()), 1));
                    hotspot2.setColor(ImageUtils.parseColor(stringresources.getString((new StringBuffer(String.valueOf(s4))).append(unscramble("")).toString())));
                    hotspot2.setLabel(stringresources.getString((new StringBuffer(String.valueOf(s4))).append(unscramble("")).toString()), ImageUtils.parseColor(stringresources.getString((new StringBuffer(String.valueOf(s4))).append(unscramble("")).toString())));
                    hotspot2.addListener(new HotspotActionListener(this, stringresources.getString((new StringBuffer(String.valueOf(s4))).append(unscramble("")).toString())));
                    hotspot2.place(-100, -100, rectangle.width, rectangle.height);
                    if(stringresources.getString((new StringBuffer(String.valueOf(s4))).append(unscramble("")).toString()).equalsIgnoreCase(unscramble("")))
                        hotspot2.setMode(1);
                    else
                        hotspot2.setMode(2);
                    paninfo.addPart(hotspot2, rectangle);
                }
            }

            pages.addElement(paninfo);
            progresslistener.onProgress((int)(progress += d), unscramble(""));
        }

    }

    private double pageSpacing(StringResources stringresources)
    {
        double d = 10D;
        int i = ImageUtils.parseInt(stringresources.getString(unscramble("")));
        if(i > 0)
            d = 10D / (double)(i + 1);
        return d;
    }

    public int getPageCount()
    {
        return pages.size();
    }

    public PanoInfo getPage(int i)
    {
        if(i < 0)
            i = 0;
        if(i >= pages.size())
            i = pages.size() - 1;
        if(i >= 0)
            return (PanoInfo)pages.elementAt(i);
        else
            return null;
    }

    public void release()
    {
        for(int i = 0; i < pages.size(); i++)
            ((PanoInfo)pages.elementAt(i)).destroyResource();

        pages.removeAllElements();
        pages = null;
        source = null;
        viewer = null;
    }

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
            case 0: // '\0'
                k = 33;
                break;

            case 1: // '\001'
                k = 52;
                break;

            case 2: // '\002'
                k = 44;
                break;

            case 3: // '\003'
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

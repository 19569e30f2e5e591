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

    ViewerLoader source;

    TWViewer viewer;


    public Scene(ViewerLoader source, TWViewer viewer) {
        this.source = source;
        this.viewer = viewer;
    }

    /**
     * Parse information into page instances
     *
     * @param dr       source of the page parameters
     * @param listener to track progression
     */
    public void loadPages(DataReader dr, ProgressListener listener) {
        double vp = 20;
        double dv = computeSpacing(dr);
        int numPages = ImageUtils.parseInt(dr.getString(decryptString("")));
        PanoInfo page;
        String ns, s;
        listener.onProgress((int) vp, decryptString(""));
        for (int gId = 0; gId < numPages; gId++) {
            page = new PanoInfo();

            ns = new StringBuffer("").append(gId).toString();

            // check type
            s = dr.getString(ns + decryptString(""));
            if (s.equalsIgnoreCase(decryptString(""))) {
                page.projection = 3;
            } else if (s.equalsIgnoreCase(decryptString(""))) {
                page.projection = 1;
            } else {
                page.projection = 2;
            }


            // get title
            page.label = dr.getString(ns + decryptString(""));

            // get order
            page.soundIndex = ImageUtils.parseInt(dr.getString(ns + decryptString("")));
            switch (dr.getStatus()) {
            case 1:
                page.soundIndex = -1;
                break;
            }

            // get label
            page.thumbnail = dr.getString(ns + decryptString(""));

            // get announcing mode
            s = dr.getString(ns + decryptString(""));
            if (s.equalsIgnoreCase(decryptString(""))) {
                page.transition = 2;
            } else if (s.equalsIgnoreCase(decryptString(""))) {
                page.transition = 3;
            } else {
                page.transition = 1;
            }

            // get URL with image resource
            page.imageName = dr.getString(ns + decryptString(""));

            page.imageUrl = ImageUtils.resolveDocumentUrl(page.imageName);

            // get hyperlink
            page.note = dr.getString(ns + decryptString(""));

            // get maxYaw
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.projection == 2 || page.projection == 3) {
                    page.maxYaw = 180;
                } else {
                    page.maxYaw = -1;
                }
                break;
            default:
                page.maxYaw = ImageUtils.parseInt(s);
                break;
            }

            if (page.projection == 2 || page.projection == 3) {
                // from degrees to pi values
                page.maxYaw = Math.PI * page.maxYaw / 180 + Math.PI;
            }

            // get minYaw
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.projection == 2 || page.projection == 3) {
                    page.minYaw = -180;
                } else {
                    page.minYaw = -1;
                }
                break;
            default:
                page.minYaw = ImageUtils.parseInt(s);
                break;
            }
            if (page.projection == 2 || page.projection == 3) {
                // from degrees to pi values
                page.minYaw = Math.PI * page.minYaw / 180 + Math.PI;
            }

            // get initialYaw
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.projection == 2 || page.projection == 3) {
                    page.yaw = 0;
                } else {
                    page.yaw = -1;
                }
                break;
            default:
                page.yaw = ImageUtils.parseInt(s);
                break;
            }
            if (page.projection == 2 || page.projection == 3) {
                // from degrees to pi values
                page.yaw = Math.PI * page.yaw / 180 + Math.PI;
            }

            // get maxPitch
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.projection == 2 || page.projection == 3) {
                    page.maxPitch = 90;
                } else {
                    page.maxPitch = -1;
                }
                break;
            default:
                page.maxPitch = ImageUtils.parseInt(s);
                break;
            }

            if (page.projection == 2 || page.projection == 3) {
                // from degrees to pi values
                page.maxPitch = Math.PI * page.maxPitch / 180;
            }

            // get minPitch
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.projection == 2 || page.projection == 3) {
                    page.minPitch = -90;
                } else {
                    page.minPitch = -1;
                }
                break;
            default:
                page.minPitch = ImageUtils.parseInt(s);
                break;
            }
            if (page.projection == 2 || page.projection == 3) {
                // from degrees to pi values
                page.minPitch = Math.PI * page.minPitch / 180;
            }
            // get initialPitch
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.projection == 2 || page.projection == 3) {
                    page.pitch = 0;
                } else {
                    page.pitch = -1;
                }
                break;
            default:
                page.pitch = ImageUtils.parseInt(s);
                break;
            }
            if (page.projection == 2 || page.projection == 3) {
                // from degrees to pi values
                page.pitch = Math.PI * page.pitch / 180;
            }

            // get maxFov
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.projection == 2 || page.projection == 3) {
                    page.maxFov = 180;
                } else {
                    page.maxFov = 10000;
                }
                break;
            default:
                page.maxFov = ImageUtils.parseInt(s);
                break;
            }
            if (page.projection == 2 || page.projection == 3) {
                // from degrees to pi values
                page.maxFov = Math.PI * page.maxFov / 180;
            }
            // get zoom
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                page.minFov = 1;
                break;
            default:
                page.minFov = ImageUtils.parseInt(s);
                break;
            }
            if (page.projection == 2 || page.projection == 3) {
                // from degrees to pi values
                page.minFov = Math.PI * page.minFov / 180;
            }

            // get fov
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.projection == 2 || page.projection == 3) {
                    page.fov = 70;
                } else {
                    page.fov = 1;
                }
                break;
            default:
                page.fov = ImageUtils.parseInt(s);
                break;
            }

            if (page.projection == 2 || page.projection == 3) {
                // from degrees to pi values
                page.fov = Math.PI * page.fov / 180;
            }
            // get enabled
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 0:
                page.visible = ImageUtils.isTrueString(s);
                break;
            default:
                page.visible = true;
                break;
            }


            // get delay
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 0:
                page.fadeTime = ImageUtils.parseInt(s);
                break;
            default:
                page.fadeTime = 20;
                break;
            }

            // load tiles
            int numTiles = ImageUtils.parseInt(dr.getString(ns + decryptString("")));

            String gTileId = ns + decryptString("");

            for (int tId = 0; tId < numTiles; tId++) {

                gTileId = ns + decryptString("") + tId;

                // skip tiles without a positive size
                Rectangle rec = ImageUtils.parseRectangle(dr.getString(gTileId + decryptString("")));

                if (rec.width <= 0 || rec.height <= 0) {
                    continue;
                }

                Hotspot2 tile = new Hotspot2();

                // load images with different states
                tile.setNormalImage((Image) source.downloader.getResource(dr.getString(gTileId + decryptString("")), 1));
                tile.setOverImage((Image) source.downloader.getResource(dr.getString(gTileId + decryptString("")), 1));
                tile.setDownImage((Image) source.downloader.getResource(dr.getString(gTileId + decryptString("")), 1));

                tile.setColor(ImageUtils.parseColor(dr.getString(gTileId + decryptString(""))));

                tile.setLabel(dr.getString(gTileId + decryptString("")), ImageUtils.parseColor(dr.getString(gTileId + decryptString(""))));

                tile.addListener(new PageActionListener(this, dr.getString(gTileId + decryptString(""))));

                tile.place(-100, -100, rec.width, rec.height);

                if (dr.getString(gTileId + decryptString("")).
                    equalsIgnoreCase(decryptString(""))) {
                    tile.setMode(1);
                } else {
                    tile.setMode(2);
                }

                page.addPart(tile, rec);
            }

            // add page
            pages.addElement(page);

            vp += dv;
            listener.onProgress((int) vp, decryptString(""));
        }
    }

    private double computeSpacing(DataReader dr) {
        int numArrowButtons = ImageUtils.parseInt(dr.getString(decryptString("")));
        double dv;
        if (numArrowButtons > 0) {
            dv = 10.0 / (numArrowButtons + 1);
        } else {
            dv = 10;
        }
        return dv;
    }

    public int getPageCount() {
        return pages.size();
    }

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

    public void dispose() {
        for (int i = 0; i < pages.size(); i++) {
            ((PanoInfo) pages.elementAt(i)).destroyResource();
        }
        pages.removeAllElements();
        pages = null;
        source = null;
        viewer = null;
    }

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

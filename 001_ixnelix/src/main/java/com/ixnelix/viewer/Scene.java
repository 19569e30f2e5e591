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
                page.kind = 3;
            } else if (s.equalsIgnoreCase(decryptString(""))) {
                page.kind = 1;
            } else {
                page.kind = 2;
            }


            // get title
            page.label = dr.getString(ns + decryptString(""));

            // get order
            page.tileIndex = ImageUtils.parseInt(dr.getString(ns + decryptString("")));
            switch (dr.getStatus()) {
            case 1:
                page.tileIndex = -1;
                break;
            }

            // get label
            page.text = dr.getString(ns + decryptString(""));

            // get announcing mode
            s = dr.getString(ns + decryptString(""));
            if (s.equalsIgnoreCase(decryptString(""))) {
                page.zoom = 2;
            } else if (s.equalsIgnoreCase(decryptString(""))) {
                page.zoom = 3;
            } else {
                page.zoom = 1;
            }

            // get URL with image resource
            page.caption = dr.getString(ns + decryptString(""));

            page.imageUrl = ImageUtils.resolveDocumentUrl(page.caption);

            // get hyperlink
            page.note = dr.getString(ns + decryptString(""));

            // get maxYaw
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.kind == 2 || page.kind == 3) {
                    page.maxYaw = 180;
                } else {
                    page.maxYaw = -1;
                }
                break;
            default:
                page.maxYaw = ImageUtils.parseInt(s);
                break;
            }

            if (page.kind == 2 || page.kind == 3) {
                // from degrees to pi values
                page.maxYaw = Math.PI * page.maxYaw / 180 + Math.PI;
            }

            // get minYaw
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.kind == 2 || page.kind == 3) {
                    page.minYaw = -180;
                } else {
                    page.minYaw = -1;
                }
                break;
            default:
                page.minYaw = ImageUtils.parseInt(s);
                break;
            }
            if (page.kind == 2 || page.kind == 3) {
                // from degrees to pi values
                page.minYaw = Math.PI * page.minYaw / 180 + Math.PI;
            }

            // get initialYaw
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.kind == 2 || page.kind == 3) {
                    page.yawOffset = 0;
                } else {
                    page.yawOffset = -1;
                }
                break;
            default:
                page.yawOffset = ImageUtils.parseInt(s);
                break;
            }
            if (page.kind == 2 || page.kind == 3) {
                // from degrees to pi values
                page.yawOffset = Math.PI * page.yawOffset / 180 + Math.PI;
            }

            // get maxPitch
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.kind == 2 || page.kind == 3) {
                    page.maxPitch = 90;
                } else {
                    page.maxPitch = -1;
                }
                break;
            default:
                page.maxPitch = ImageUtils.parseInt(s);
                break;
            }

            if (page.kind == 2 || page.kind == 3) {
                // from degrees to pi values
                page.maxPitch = Math.PI * page.maxPitch / 180;
            }

            // get minPitch
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.kind == 2 || page.kind == 3) {
                    page.minPitch = -90;
                } else {
                    page.minPitch = -1;
                }
                break;
            default:
                page.minPitch = ImageUtils.parseInt(s);
                break;
            }
            if (page.kind == 2 || page.kind == 3) {
                // from degrees to pi values
                page.minPitch = Math.PI * page.minPitch / 180;
            }
            // get initialPitch
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.kind == 2 || page.kind == 3) {
                    page.pitchOffset = 0;
                } else {
                    page.pitchOffset = -1;
                }
                break;
            default:
                page.pitchOffset = ImageUtils.parseInt(s);
                break;
            }
            if (page.kind == 2 || page.kind == 3) {
                // from degrees to pi values
                page.pitchOffset = Math.PI * page.pitchOffset / 180;
            }

            // get maxFov
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.kind == 2 || page.kind == 3) {
                    page.maxRoll = 180;
                } else {
                    page.maxRoll = 10000;
                }
                break;
            default:
                page.maxRoll = ImageUtils.parseInt(s);
                break;
            }
            if (page.kind == 2 || page.kind == 3) {
                // from degrees to pi values
                page.maxRoll = Math.PI * page.maxRoll / 180;
            }
            // get zoom
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                page.minRoll = 1;
                break;
            default:
                page.minRoll = ImageUtils.parseInt(s);
                break;
            }
            if (page.kind == 2 || page.kind == 3) {
                // from degrees to pi values
                page.minRoll = Math.PI * page.minRoll / 180;
            }

            // get fov
            s = dr.getString(ns + decryptString(""));
            switch (dr.getStatus()) {
            case 1:
                if (page.kind == 2 || page.kind == 3) {
                    page.rollOffset = 70;
                } else {
                    page.rollOffset = 1;
                }
                break;
            default:
                page.rollOffset = ImageUtils.parseInt(s);
                break;
            }

            if (page.kind == 2 || page.kind == 3) {
                // from degrees to pi values
                page.rollOffset = Math.PI * page.rollOffset / 180;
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

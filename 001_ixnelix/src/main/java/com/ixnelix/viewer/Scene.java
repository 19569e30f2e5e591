package com.ixnelix.viewer;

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

    ImageSource source;

    TWViewer viewer;


    public Scene(ImageSource source, TWViewer viewer) {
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
        int numPages = Utils.parseInt(dr.getParameter(decryptString("")));
        SceneNode page;
        String ns, s;
        listener.onProgress((int) vp, decryptString(""));
        for (int gId = 0; gId < numPages; gId++) {
            page = new SceneNode();

            ns = new StringBuffer("").append(gId).toString();

            // check type
            s = dr.getParameter(ns + decryptString(""));
            if (s.equalsIgnoreCase(decryptString(""))) {
                page.type = 3;
            } else if (s.equalsIgnoreCase(decryptString(""))) {
                page.type = 1;
            } else {
                page.type = 2;
            }


            // get title
            page.title = dr.getParameter(ns + decryptString(""));

            // get order
            page.order = Utils.parseInt(dr.getParameter(ns + decryptString("")));
            switch (dr.getLookupStatus()) {
            case 1:
                page.order = -1;
                break;
            }

            // get label
            page.label = dr.getParameter(ns + decryptString(""));

            // get announcing mode
            s = dr.getParameter(ns + decryptString(""));
            if (s.equalsIgnoreCase(decryptString(""))) {
                page.mode = 2;
            } else if (s.equalsIgnoreCase(decryptString(""))) {
                page.mode = 3;
            } else {
                page.mode = 1;
            }

            // get URL with image resource
            page.resource = dr.getParameter(ns + decryptString(""));

            page.resourceKey = Utils.toKey(page.resource);

            // get hyperlink
            page.link = dr.getParameter(ns + decryptString(""));

            // get maxYaw
            s = dr.getParameter(ns + decryptString(""));
            switch (dr.getLookupStatus()) {
            case 1:
                if (page.type == 2 || page.type == 3) {
                    page.maxYaw = 180;
                } else {
                    page.maxYaw = -1;
                }
                break;
            default:
                page.maxYaw = Utils.parseInt(s);
                break;
            }

            if (page.type == 2 || page.type == 3) {
                // from degrees to pi values
                page.maxYaw = Math.PI * page.maxYaw / 180 + Math.PI;
            }

            // get minYaw
            s = dr.getParameter(ns + decryptString(""));
            switch (dr.getLookupStatus()) {
            case 1:
                if (page.type == 2 || page.type == 3) {
                    page.minYaw = -180;
                } else {
                    page.minYaw = -1;
                }
                break;
            default:
                page.minYaw = Utils.parseInt(s);
                break;
            }
            if (page.type == 2 || page.type == 3) {
                // from degrees to pi values
                page.minYaw = Math.PI * page.minYaw / 180 + Math.PI;
            }

            // get initialYaw
            s = dr.getParameter(ns + decryptString(""));
            switch (dr.getLookupStatus()) {
            case 1:
                if (page.type == 2 || page.type == 3) {
                    page.initialYaw = 0;
                } else {
                    page.initialYaw = -1;
                }
                break;
            default:
                page.initialYaw = Utils.parseInt(s);
                break;
            }
            if (page.type == 2 || page.type == 3) {
                // from degrees to pi values
                page.initialYaw = Math.PI * page.initialYaw / 180 + Math.PI;
            }

            // get maxPitch
            s = dr.getParameter(ns + decryptString(""));
            switch (dr.getLookupStatus()) {
            case 1:
                if (page.type == 2 || page.type == 3) {
                    page.maxPitch = 90;
                } else {
                    page.maxPitch = -1;
                }
                break;
            default:
                page.maxPitch = Utils.parseInt(s);
                break;
            }

            if (page.type == 2 || page.type == 3) {
                // from degrees to pi values
                page.maxPitch = Math.PI * page.maxPitch / 180;
            }

            // get minPitch
            s = dr.getParameter(ns + decryptString(""));
            switch (dr.getLookupStatus()) {
            case 1:
                if (page.type == 2 || page.type == 3) {
                    page.minPitch = -90;
                } else {
                    page.minPitch = -1;
                }
                break;
            default:
                page.minPitch = Utils.parseInt(s);
                break;
            }
            if (page.type == 2 || page.type == 3) {
                // from degrees to pi values
                page.minPitch = Math.PI * page.minPitch / 180;
            }
            // get initialPitch
            s = dr.getParameter(ns + decryptString(""));
            switch (dr.getLookupStatus()) {
            case 1:
                if (page.type == 2 || page.type == 3) {
                    page.initialPitch = 0;
                } else {
                    page.initialPitch = -1;
                }
                break;
            default:
                page.initialPitch = Utils.parseInt(s);
                break;
            }
            if (page.type == 2 || page.type == 3) {
                // from degrees to pi values
                page.initialPitch = Math.PI * page.initialPitch / 180;
            }

            // get maxFov
            s = dr.getParameter(ns + decryptString(""));
            switch (dr.getLookupStatus()) {
            case 1:
                if (page.type == 2 || page.type == 3) {
                    page.maxFov = 180;
                } else {
                    page.maxFov = 10000;
                }
                break;
            default:
                page.maxFov = Utils.parseInt(s);
                break;
            }
            if (page.type == 2 || page.type == 3) {
                // from degrees to pi values
                page.maxFov = Math.PI * page.maxFov / 180;
            }
            // get zoom
            s = dr.getParameter(ns + decryptString(""));
            switch (dr.getLookupStatus()) {
            case 1:
                page.zoom = 1;
                break;
            default:
                page.zoom = Utils.parseInt(s);
                break;
            }
            if (page.type == 2 || page.type == 3) {
                // from degrees to pi values
                page.zoom = Math.PI * page.zoom / 180;
            }

            // get fov
            s = dr.getParameter(ns + decryptString(""));
            switch (dr.getLookupStatus()) {
            case 1:
                if (page.type == 2 || page.type == 3) {
                    page.fov = 70;
                } else {
                    page.fov = 1;
                }
                break;
            default:
                page.fov = Utils.parseInt(s);
                break;
            }

            if (page.type == 2 || page.type == 3) {
                // from degrees to pi values
                page.fov = Math.PI * page.fov / 180;
            }
            // get enabled
            s = dr.getParameter(ns + decryptString(""));
            switch (dr.getLookupStatus()) {
            case 0:
                page.enabled = Utils.parseBoolean(s);
                break;
            default:
                page.enabled = true;
                break;
            }


            // get delay
            s = dr.getParameter(ns + decryptString(""));
            switch (dr.getLookupStatus()) {
            case 0:
                page.delay = Utils.parseInt(s);
                break;
            default:
                page.delay = 20;
                break;
            }

            // load tiles
            int numTiles = Utils.parseInt(dr.getParameter(ns + decryptString("")));

            String gTileId = ns + decryptString("");

            for (int tId = 0; tId < numTiles; tId++) {

                gTileId = ns + decryptString("") + tId;

                // skip tiles without a positive size
                Rectangle rec = Utils.parseRectangle(dr.getParameter(gTileId + decryptString("")));

                if (rec.width <= 0 || rec.height <= 0) {
                    continue;
                }

                ImageTile tile = new ImageTile();

                // load images with different states
                tile.setNormalImage((Image) source.loader.load(dr.getParameter(gTileId + decryptString("")), 1));
                tile.setHoverImage((Image) source.loader.load(dr.getParameter(gTileId + decryptString("")), 1));
                tile.setPressedImage((Image) source.loader.load(dr.getParameter(gTileId + decryptString("")), 1));

                tile.setTileColor(Utils.parseColor(dr.getParameter(gTileId + decryptString(""))));

                tile.setCaption(dr.getParameter(gTileId + decryptString("")), Utils.parseColor(dr.getParameter(gTileId + decryptString(""))));

                tile.setActionListener(new PageActionListener(this, dr.getParameter(gTileId + decryptString(""))));

                tile.setArea(-100, -100, rec.width, rec.height);

                if (dr.getParameter(gTileId + decryptString("")).
                    equalsIgnoreCase(decryptString(""))) {
                    tile.setTileState(1);
                } else {
                    tile.setTileState(2);
                }

                page.addTile(tile, rec);
            }

            // add page
            pages.addElement(page);

            vp += dv;
            listener.onProgress((int) vp, decryptString(""));
        }
    }

    private double computeSpacing(DataReader dr) {
        int numArrowButtons = Utils.parseInt(dr.getParameter(decryptString("")));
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

    public SceneNode getPage(int index) {
        if (index < 0) {
            index = 0;
        }
        if (index >= pages.size()) {
            index = pages.size() - 1;
        }
        if (index >= 0) {
            return (SceneNode) pages.elementAt(index);
        }
        return null;
    }

    public void dispose() {
        for (int i = 0; i < pages.size(); i++) {
            ((SceneNode) pages.elementAt(i)).destroyResource();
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

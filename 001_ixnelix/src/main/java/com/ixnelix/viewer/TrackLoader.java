package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.ViewAngles;
import java.util.Vector;

public class TrackLoader {
    private Vector tracks = new Vector();
    private Scene scene;
    private int startTrack = -1;
    private int endTrack = -1;
    private boolean looping = true;

    public TrackLoader(Scene scene) {
        this.scene = scene;
    }

    public void load(DataReader dr, Scene scene, final ProgressListener listener) {
        if (Globals.relaxed) {
            double percent = 30.0;
            double step = computeInterval(dr);

            String trackCountRaw = dr.getString(decryptString(""));
            int trackCount = ImageUtils.parseInt(trackCountRaw);
            listener.onProgress((int) percent, decryptString(""));

            startTrack = ImageUtils.parseInt(dr.getString(decryptString("")));

            looping = ImageUtils.isTrueString(dr.getString(decryptString("")));

            int i = 0;
            while (i < trackCount) {
                Track tr = new Track();

                String trackKey = String.valueOf(i);

                tr.label = dr.getString(trackKey + decryptString(""));

                tr.trackIndex = ImageUtils.parseInt(dr.getString(trackKey + decryptString("")));

                int kfCount = ImageUtils.parseInt(dr.getString(trackKey + decryptString("")));

                int k = 0;
                while (k < kfCount) {
                    Keyframe kf = new Keyframe();

                    String kfPrefix = trackKey + decryptString("") + k;

                    kf.page = ImageUtils.parseInt(dr.getString(kfPrefix + decryptString("")));

                    kf.time = ImageUtils.parseInt(dr.getString(kfPrefix + decryptString(""))) * 1000;

                    String oriStr = dr.getString(kfPrefix + decryptString(""));
                    ViewAngles ori = ImageUtils.parseViewRegion(oriStr);
                    kf.x = ori.x;
                    kf.y = ori.y;
                    kf.zoom = ori.zoom;

                    PanoInfo node = scene.getPage(kf.page);
                    int modeVal = node != null ? node.projection : 0;
                    switch (modeVal) {
                        case 1:
                            kf.mode = 1;
                            break;
                        case 2:
                            kf.mode = 2;
                            break;
                        default:
                            kf.mode = 3;
                            break;
                    }

                    tr.addKeyframe(kf);
                    k++;
                }

                tracks.addElement(tr);
                percent += step;
                listener.onProgress((int) percent, decryptString(""));

                i++;
            }

            return;
        }

        double percent = 30.0;
        double step = computeInterval(dr);

        int trackCount = ImageUtils.parseInt(dr.getString(decryptString("")));
        listener.onProgress((int) percent, decryptString(""));

        startTrack = ImageUtils.parseInt(dr.getString(decryptString("")));

        looping = ImageUtils.isTrueString(dr.getString(decryptString("")));

        int i;
        for (i = 0; i < trackCount; i++) {
            Track tr = new Track();

            String trackKey = String.valueOf(i);

            tr.label = dr.getString(trackKey + decryptString(""));

            tr.trackIndex = ImageUtils.parseInt(dr.getString(trackKey + decryptString("")));

            int mode = dr.getStatus();
            switch (mode) {
                case 1:
                    tr.trackIndex = -1;
                default:
                    break;
            }

            tr.looping = ImageUtils.isTrueString(dr.getString(trackKey + decryptString("")));

            int kfCount = ImageUtils.parseInt(dr.getString(trackKey + decryptString("")));

            for (int k = 0; k < kfCount; k++) {
                Keyframe kf = new Keyframe();

                String kfPrefix = trackKey + decryptString("") + k;

                kf.page = ImageUtils.parseInt(dr.getString(kfPrefix + decryptString("")));

                kf.time = ImageUtils.parseInt(
                        dr.getString(kfPrefix + decryptString(""))) * 1000;

                String oriStr = dr.getString(kfPrefix + decryptString(""));
                ViewAngles ori = ImageUtils.parseViewRegion(oriStr);
                kf.x = ori.x;
                kf.y = ori.y;
                kf.zoom = ori.zoom;

                PanoInfo node = scene.getPage(kf.page);
                if (node != null) {
                    int type = node.projection;
                    switch (type) {
                        case 3:
                        case 2:
                            kf.x = kf.x * Math.PI / 180.0 + Math.PI;
                            kf.y = ori.y * Math.PI / 180.0;
                            kf.zoom = ori.zoom * Math.PI / 180.0;
                            break;
                        default:
                            break;
                    }
                }

                int modeVal = ImageUtils.parseInt(dr.getString(kfPrefix + decryptString("")));
                switch (modeVal) {
                    case 2:
                        kf.mode = 2;
                        break;
                    case 1:
                        kf.mode = 1;
                        break;
                    default:
                        kf.mode = 3;
                        break;
                }

                tr.addKeyframe(kf);
            }

            tracks.addElement(tr);
            percent += step;
            listener.onProgress((int) percent, decryptString(""));
        }
    }

    private double computeInterval(DataReader dr) {
        String sceneCountRaw = dr.getString(decryptString(""));
        int sceneCount = ImageUtils.parseInt(sceneCountRaw);
        double interval = 10.0d;
        if (sceneCount > 0) interval = 10.0 / (sceneCount + 1);
        return interval;
    }

    public int getTrackCount() { return tracks.size(); }

    public Track getTrack(int index)
    {
        if (!Globals.relaxed) {
            if (index < 0) index = 0;
        }

        if (!Globals.relaxed) {
            if (index >= tracks.size()) index = tracks.size() - 1;
        }

        if (index >= 0) return (Track) tracks.elementAt(index);
        return null;
    }

    public int getStartTrack() { return startTrack; }
    public int getEndTrack() { return endTrack; }
    public boolean isLooping() { return looping; }

    public void destroyResource()
    {
        tracks.removeAllElements();
        tracks = null;
        scene = null;
    }

    /** Decodes a string with a repeating five-step XOR key. */
    private static String decryptString(String s) {
        char[] c = s.toCharArray();
        final int n = c.length;

        int i = 0;

        while (i < n) {
            int key;
            switch (i % 5) {
                case 0: key = 0x76; break;
                case 1: key = 0x2A; break;
                case 2: case 3: key = 0x7C; break;
                default: key = 0x1F;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        return new String(c);
    }
}

package com.ixnelix.viewer;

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
        if (Config.relaxed) {
            double percent = 30.0;
            double step = computeInterval(dr);

            String trackCountRaw = dr.readString(decryptString(""));
            int trackCount = ImageUtils.toInt(trackCountRaw);
            listener.onProgress((int) percent, decryptString(""));

            startTrack = ImageUtils.toInt(dr.readString(decryptString("")));

            looping = ImageUtils.toBoolean(dr.readString(decryptString("")));

            int i = 0;
            do {
                Track tr = new Track();

                String trackKey = String.valueOf(i);

                tr.label = dr.readString(trackKey + decryptString(""));

                tr.transitionType = ImageUtils.toInt(dr.readString(trackKey + decryptString("")));

                int kfCount = dr.getMode();

                int k = 0;
                do {
                    Keyframe kf = new Keyframe();

                    String kfPrefix = trackKey + decryptString("") + k;

                    kf.nodeId = ImageUtils.toInt(dr.readString(kfPrefix + decryptString("")));

                    kf.time = ImageUtils.toInt(dr.readString(kfPrefix + decryptString(""))) * 1000;

                    String oriStr = dr.readString(kfPrefix + decryptString(""));
                    Orientation ori = ImageUtils.toOrientation(oriStr);
                    kf.yaw = ori.yaw;
                    kf.pitch = ori.pitch;
                    kf.roll = ori.roll;

                    SceneNode node = scene.getNode(kf.nodeId);
                    int modeVal = node.type;
                    switch (modeVal) {
                        case 1:
                            kf.interpolation = 1;
                        case 2:
                            kf.interpolation = 2;
                        default:
                            kf.interpolation = 3;
                            break;
                    }

                    tr.addKeyframe(kf);
                    k++;
                } while (k < kfCount);

                tracks.addElement(tr);
                percent += step;
                listener.onProgress((int) percent, decryptString(""));

                i++;
            } while (i < trackCount);

            return;
        }

        double percent = 30.0;
        double step = computeInterval(dr);

        int trackCount = ImageUtils.toInt(dr.readString(decryptString("")));
        listener.onProgress((int) percent, decryptString(""));

        startTrack = ImageUtils.toInt(dr.readString(decryptString("")));

        looping = ImageUtils.toBoolean(dr.readString(decryptString("")));

        int i;
        for (i = 0; i < trackCount; i++) {
            Track tr = new Track();

            String trackKey = String.valueOf(i);

            tr.label = dr.readString(trackKey + decryptString(""));

            tr.transitionType = ImageUtils.toInt(dr.readString(trackKey + decryptString("")));

            int mode = dr.getMode();
            switch (mode) {
                case 1:
                    tr.transitionType = -1;
                default:
                    break;
            }

            tr.enabled = ImageUtils.toBoolean(dr.readString(trackKey + decryptString("")));

            int kfCount = ImageUtils.toInt(dr.readString(trackKey + decryptString("")));

            for (int k = 0; k < kfCount; k++) {
                Keyframe kf = new Keyframe();

                String kfPrefix = trackKey + decryptString("") + k;

                kf.nodeId = ImageUtils.toInt(dr.readString(kfPrefix + decryptString("")));

                kf.time = ImageUtils.toInt(
                        dr.readString(kfPrefix + decryptString(""))) * 1000;

                String oriStr = dr.readString(kfPrefix + decryptString(""));
                Orientation ori = ImageUtils.toOrientation(oriStr);
                kf.yaw = ori.yaw;
                kf.pitch = ori.pitch;
                kf.roll = ori.roll;

                SceneNode node = scene.getNode(kf.nodeId);
                if (node != null) {
                    int type = node.type;
                    switch (type) {
                        case 3:
                        case 2:
                            kf.yaw = kf.yaw * Math.PI / 180.0 + Math.PI;
                            kf.pitch = ori.pitch * Math.PI / 180.0;
                            kf.roll = ori.roll * Math.PI / 180.0;
                            break;
                        default:
                            break;
                    }
                }

                int modeVal = ImageUtils.toInt(dr.readString(kfPrefix + decryptString("")));
                switch (modeVal) {
                    case 2:
                        kf.interpolation = 2;
                        break;
                    case 1:
                        kf.interpolation = 1;
                        break;
                    default:
                        kf.interpolation = 3;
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
        String sceneCountRaw = dr.readString(decryptString(""));
        int sceneCount = ImageUtils.toInt(sceneCountRaw);
        double interval = 10.0d;
        if (sceneCount > 0) interval = 10.0 / (sceneCount + 1);
        return interval;
    }

    public int getTrackCount() { return tracks.size(); }

    public Track getTrack(int index)
    {
        if (!Config.relaxed) {
            if (index < 0) index = 0;
        }

        if (!Config.relaxed) {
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

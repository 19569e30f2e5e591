/*
 * Reads track and keyframe definitions from a DataReader into an in-memory list of Track objects,
 * reporting progress to a listener after each track. load has two branches chosen by
 * Globals.relaxed: both read a track count, a start track and a global looping flag, then per
 * track a label, index and keyframes, but only the strict branch reads a per-track looping flag,
 * converts angles for cylindrical and spherical pages, and takes each keyframe's mode from the
 * data rather than from the page projection. Keys are built from the track number and keyframe
 * number plus decoded suffixes. Callers read the results through the getters, and destroyResource
 * must come last since it drops the list.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.ViewAngles;
import java.util.Vector;

public class TrackLoader {
    /**
     * Holds Track objects in the order load reads them; getTrack indexes into it.
     */
    private Vector tracks = new Vector();
    private Scene scene;
    /**
     * Stays -1 until load reads a start track.
     */
    private int startTrack = -1;
    private int endTrack = -1;
    /**
     * Defaults to true and is replaced by the value load reads.
     */
    private boolean looping = true;

    public TrackLoader(Scene scene) {
        this.scene = scene;
    }

    public void load(DataReader reader, Scene scene, final ProgressListener listener) {
        if (Globals.relaxed) {
            // Progress starts at 30 and grows by step per track; with step 2.0 and three tracks
            // the listener sees 30, 32, 34, 36.
            double percent = 30.0;
            double step = computeInterval(reader);

            String trackCountRaw = reader.getString(decryptString(""));
            int trackCount = ImageUtils.parseInt(trackCountRaw);
            listener.onProgress((int) percent, decryptString(""));

            startTrack = ImageUtils.parseInt(reader.getString(decryptString("")));

            looping = ImageUtils.isTrueString(reader.getString(decryptString("")));

            int i = 0;
            while (i < trackCount) {
                Track track = new Track();

                String trackKey = String.valueOf(i);

                track.label = reader.getString(trackKey + decryptString(""));

                track.trackIndex = ImageUtils.parseInt(reader.getString(trackKey + decryptString("")));

                int keyframeCount = ImageUtils.parseInt(reader.getString(trackKey + decryptString("")));

                int k = 0;
                while (k < keyframeCount) {
                    Keyframe keyframe = new Keyframe();

                    String keyframePrefix = trackKey + decryptString("") + k;

                    keyframe.page = ImageUtils.parseInt(reader.getString(keyframePrefix + decryptString("")));

                    // The stored value is scaled by 1000, so 3 becomes 3000.
                    keyframe.time = ImageUtils.parseInt(reader.getString(keyframePrefix + decryptString(""))) * 1000;

                    String viewValue = reader.getString(keyframePrefix + decryptString(""));
                    ViewAngles view = ImageUtils.parseViewRegion(viewValue);
                    keyframe.yaw = view.x;
                    keyframe.pitch = view.y;
                    keyframe.fov = view.zoom;

                    PanoInfo page = scene.getPage(keyframe.page);
                    // A page the scene cannot supply is treated as projection 0; in this branch
                    // the mode follows the projection and the parsed angles are kept unconverted.
                    int projection = page != null ? page.projection : 0;
                    switch (projection) {
                        case PanoInfo.PROJECTION_FLAT:
                            keyframe.mode = Keyframe.MODE_FORWARD;
                            break;
                        case PanoInfo.PROJECTION_SPHERICAL:
                            keyframe.mode = Keyframe.MODE_BACKWARD;
                            break;
                        default:
                            keyframe.mode = Keyframe.MODE_DIRECT;
                            break;
                    }

                    track.addKeyframe(keyframe);
                    k++;
                }

                tracks.addElement(track);
                percent += step;
                listener.onProgress((int) percent, decryptString(""));

                i++;
            }

            return;
        }

        double percent = 30.0;
        double step = computeInterval(reader);

        int trackCount = ImageUtils.parseInt(reader.getString(decryptString("")));
        listener.onProgress((int) percent, decryptString(""));

        startTrack = ImageUtils.parseInt(reader.getString(decryptString("")));

        looping = ImageUtils.isTrueString(reader.getString(decryptString("")));

        int i;
        for (i = 0; i < trackCount; i++) {
            Track track = new Track();

            String trackKey = String.valueOf(i);

            track.label = reader.getString(trackKey + decryptString(""));

            track.trackIndex = ImageUtils.parseInt(reader.getString(trackKey + decryptString("")));

            // The status is checked right after the index read, so a failed read marks the track
            // index as -1.
            int status = reader.getStatus();
            switch (status) {
                case DataReader.STATUS_FAILED:
                    track.trackIndex = -1;
                default:
                    break;
            }

            track.looping = ImageUtils.isTrueString(reader.getString(trackKey + decryptString("")));

            int keyframeCount = ImageUtils.parseInt(reader.getString(trackKey + decryptString("")));

            for (int k = 0; k < keyframeCount; k++) {
                Keyframe keyframe = new Keyframe();

                String keyframePrefix = trackKey + decryptString("") + k;

                keyframe.page = ImageUtils.parseInt(reader.getString(keyframePrefix + decryptString("")));

                keyframe.time = ImageUtils.parseInt(
                        reader.getString(keyframePrefix + decryptString(""))) * 1000;

                String viewValue = reader.getString(keyframePrefix + decryptString(""));
                ViewAngles view = ImageUtils.parseViewRegion(viewValue);
                keyframe.yaw = view.x;
                keyframe.pitch = view.y;
                keyframe.fov = view.zoom;

                PanoInfo page = scene.getPage(keyframe.page);
                if (page != null) {
                    int projection = page.projection;
                    switch (projection) {
                        case PanoInfo.PROJECTION_CYLINDRICAL:
                        case PanoInfo.PROJECTION_SPHERICAL:
                            // Degrees become radians and yaw is turned half a circle: yaw 90 gives
                            // π/2 + π ≈ 4.712, and pitch 30 gives ≈ 0.524.
                            keyframe.yaw = keyframe.yaw * Math.PI / 180.0 + Math.PI;
                            keyframe.pitch = view.y * Math.PI / 180.0;
                            keyframe.fov = view.zoom * Math.PI / 180.0;
                            break;
                        default:
                            break;
                    }
                }

                // Here the mode comes from the data: 2 means backward, 1 forward, any other value
                // direct.
                int mode = ImageUtils.parseInt(reader.getString(keyframePrefix + decryptString("")));
                switch (mode) {
                    case 2:
                        keyframe.mode = Keyframe.MODE_BACKWARD;
                        break;
                    case 1:
                        keyframe.mode = Keyframe.MODE_FORWARD;
                        break;
                    default:
                        keyframe.mode = Keyframe.MODE_DIRECT;
                        break;
                }

                track.addKeyframe(keyframe);
            }

            tracks.addElement(track);
            percent += step;
            listener.onProgress((int) percent, decryptString(""));
        }
    }

    /**
     * Derives the per-track progress step from a separately read count: a count of 4 gives 10 / 5
     * = 2.0, while a zero or negative count leaves 10.0.
     */
    private double computeInterval(DataReader reader) {
        String sceneCountRaw = reader.getString(decryptString(""));
        int sceneCount = ImageUtils.parseInt(sceneCountRaw);
        double interval = 10.0d;
        if (sceneCount > 0) interval = 10.0 / (sceneCount + 1);
        return interval;
    }

    public int getTrackCount() { return tracks.size(); }

    public Track getTrack(int index)
    {
        // Outside relaxed mode the index is clamped to the list bounds, so with three tracks index
        // 7 yields the last track and -2 the first; an empty list clamps to -1 and returns null.
        if (!Globals.relaxed) {
            if (index < 0) index = 0;
        }

        if (!Globals.relaxed) {
            if (index >= tracks.size()) index = tracks.size() - 1;
        }

        // In relaxed mode only negative indexes return null; larger ones go to Vector.elementAt
        // unchecked, which throws ArrayIndexOutOfBoundsException.
        if (index >= 0) return (Track) tracks.elementAt(index);
        return null;
    }

    public int getStartTrack() { return startTrack; }
    public int getEndTrack() { return endTrack; }
    public boolean isLooping() { return looping; }

    public void destroyResource()
    {
        tracks.removeAllElements();
        // After this the list is null, so getTrackCount, getTrack and load would fail with a
        // NullPointerException.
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
            // XOR with the same key is its own inverse, so running the result through again
            // restores the input.
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        return new String(c);
    }
}

/*
 * Builds a list of tracks from string resources, where each track holds keyframes made of a page
 * number, a time, view angles and a mode. load reads a track count, a start index and a loop flag,
 * then reads each track's fields and keyframes, converting angles to radians when the keyframe's
 * page uses a spherical or cylindrical projection. As it goes, it reports progress to the
 * listener, starting at 30 percent and moving up by a step from computeInterval. trackAt clamps
 * out-of-range indices, and destroyResource drops the track list.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.PageLoader;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.StringResources;
import com.ixnelix.tw.ViewAngles;
import java.util.Vector;

/** A set of tracks, each a sequence of keyframes, read from the tour parameters. */
public class PanoramaSet {

    private Vector tracks;
    private PageLoader pageLoader;
    private int startIndex;
    private int endIndex;
    private boolean looping;

    public PanoramaSet(PageLoader pageLoader) {
        tracks = new Vector();
        startIndex = -1;
        endIndex = -1;
        looping = true;
        this.pageLoader = pageLoader;
    }

    /**
     * percentage starts at 30 and grows by delta once per track; if computeInterval's count is 4,
     * delta is 2 and the reports after each track read 32, 34, 36 and 38.
     */
    public void load(StringResources resources, PageLoader pages, ProgressListener listener) {
        double percentage = 30D;
        double delta = computeInterval(resources);
        int trackCount = ImageUtils.parseInt(resources.getString(unscramble("")));
        listener.onProgress((int)percentage, unscramble(""));
        startIndex = ImageUtils.parseInt(resources.getString(unscramble("")));
        looping = ImageUtils.isTrueString(resources.getString(unscramble("")));
        for(int i = 0; i < trackCount; i++) {
            Track track = new Track();
            String trackKey = String.valueOf(i);
            track.label = resources.getString(trackKey + unscramble(""));
            track.trackIndex = ImageUtils.parseInt(resources.getString(trackKey + unscramble("")));
            // Checks the status of the lookup just made, so a track whose index entry is missing
            // gets -1 instead of whatever parseInt returned.
            if(resources.getStatus() == StringResources.STATUS_MISSING)
                track.trackIndex = -1;
            track.looping = ImageUtils.isTrueString(resources.getString(trackKey + unscramble("")));
            int keyframeCount = ImageUtils.parseInt(resources.getString(trackKey + unscramble("")));
            for(int j = 0; j < keyframeCount; j++) {
                Keyframe keyframe = new Keyframe();
                // Keyframe keys join the track number, a fixed separator and the keyframe number;
                // each field then adds its own suffix.
                String keyframeKey = trackKey + unscramble("") + j;
                keyframe.page = ImageUtils.parseInt(resources.getString(keyframeKey + unscramble("")));
                // The parsed value is scaled by 1000, so 3 becomes 3000.
                keyframe.time = ImageUtils.parseInt(resources.getString(keyframeKey + unscramble(""))) * 1000;
                ViewAngles view = ImageUtils.parseViewRegion(resources.getString(keyframeKey + unscramble("")));
                keyframe.yaw = view.x;
                keyframe.pitch = view.y;
                keyframe.fov = view.zoom;
                // When no page is found for the number, the angles stay as parsed, without
                // conversion.
                PanoInfo page = pages.getPage(keyframe.page);
                if(page != null) {
                    // spherical and cylindrical scenes take their angles in degrees
                    switch (page.projection) {
                        case PanoInfo.PROJECTION_SPHERICAL:
                        case PanoInfo.PROJECTION_CYLINDRICAL:
                            // Yaw is converted to radians and then shifted by PI, so 90 becomes
                            // PI/2 + PI = 3PI/2; pitch and fov are only converted.
                            keyframe.yaw = keyframe.yaw * Math.PI / 180D + Math.PI;
                            keyframe.pitch = view.y * Math.PI / 180D;
                            keyframe.fov = view.zoom * Math.PI / 180D;
                            break;
                        default:
                            break;
                    }
                }
                // A code of 2 gives backward and 1 gives forward; any other value falls through to
                // direct.
                switch(ImageUtils.parseInt(resources.getString(keyframeKey + unscramble("")))) {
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
            // The addition happens inside the call, so the first report is already 30 + delta
            // rather than 30.
            listener.onProgress((int)(percentage += delta), unscramble(""));
        }
    }

    private double computeInterval(StringResources resources) {
        double interval = 10D;
        // A count of zero or less keeps the step at 10; otherwise dividing by count + 1 keeps
        // count steps under 10 points in total, so 4 gives 2.0.
        int count = ImageUtils.parseInt(resources.getString(unscramble("")));
        if(count > 0)
            interval = 10D / (double)(count + 1);
        return interval;
    }

    public int size() {
        return tracks.size();
    }

    public Track trackAt(int index) {
        // Indices are clamped rather than rejected: -3 maps to 0, and anything at or past the end
        // maps to the last track. In an empty set the upper clamp gives -1, so null is returned.
        if(index < 0)
            index = 0;
        if(index >= tracks.size())
            index = tracks.size() - 1;
        if(index >= 0)
            return (Track)tracks.elementAt(index);
        else
            return null;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * tracks is set to null, so size and trackAt cannot be used after this call.
     */
    public void destroyResource() {
        tracks.removeAllElements();
        tracks = null;
        pageLoader = null;
    }

    private static String unscramble(String input) {
        char key[] = input.toCharArray();
        int length = key.length;
        int i = 0;
        while(i < length) {
            int mask;
            // Same position-modulo-5 XOR scheme as elsewhere but with its own masks; for example,
            // position 3 is XORed with 4.
            switch(i % 5) {
                case 0:
                    mask = 125;
                    break;

                case 1:
                    mask = 109;
                    break;

                case 2:
                    mask = 81;
                    break;

                case 3:
                    mask = 4;
                    break;

                default:
                    mask = 118;
                    break;
            }
            key[i] = (char)(key[i] ^ mask);
            i++;
        }

        return new String(key);
    }
}

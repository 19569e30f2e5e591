package com.ixnelix.viewer;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.PageLoader;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.StringResources;
import com.ixnelix.tw.ViewAngles;
import java.util.Vector;

/** A set of tracks, each a sequence of keyframes, read from the tour parameters. */
public class PanoramaSet {

    private Vector scenes;
    private PageLoader tour;
    private int startIndex;
    private int endIndex;
    private boolean looping;

    public PanoramaSet(PageLoader tour) {
        scenes = new Vector();
        startIndex = -1;
        endIndex = -1;
        looping = true;
        this.tour = tour;
    }

    public void load(StringResources resources, PageLoader pSet, ProgressListener progress) {
        double percentage = 30D;
        double delta = computeInterval(resources);
        int sceneCount = ImageUtils.parseInt(resources.getString(unscramble("")));
        progress.onProgress((int)percentage, unscramble(""));
        startIndex = ImageUtils.parseInt(resources.getString(unscramble("")));
        looping = ImageUtils.isTrueString(resources.getString(unscramble("")));
        for(int i = 0; i < sceneCount; i++) {
            Track track = new Track();
            String sceneName = (new StringBuffer()).append("").append(i).toString();
            track.label = resources.getString((new StringBuffer()).append(sceneName).append(unscramble("")).toString());
            track.trackIndex = ImageUtils.parseInt(resources.getString((new StringBuffer()).append(sceneName).append(unscramble("")).toString()));
            if(resources.getStatus() == 1)
                track.trackIndex = -1;
            track.looping = ImageUtils.isTrueString(resources.getString((new StringBuffer()).append(sceneName).append(unscramble("")).toString()));
            int keyframeCount = ImageUtils.parseInt(resources.getString((new StringBuffer()).append(sceneName).append(unscramble("")).toString()));
            for(int j = 0; j < keyframeCount; j++) {
                Keyframe keyframe = new Keyframe();
                String keyName1 = (new StringBuffer()).append(sceneName).append(unscramble("")).append(j).toString();
                keyframe.page = ImageUtils.parseInt(resources.getString((new StringBuffer()).append(keyName1).append(unscramble("")).toString()));
                keyframe.time = ImageUtils.parseInt(resources.getString((new StringBuffer()).append(keyName1).append(unscramble("")).toString())) * 1000;
                ViewAngles imageindex = ImageUtils.parseViewRegion(resources.getString((new StringBuffer()).append(keyName1).append(unscramble("")).toString()));
                keyframe.x = imageindex.x;
                keyframe.y = imageindex.y;
                keyframe.zoom = imageindex.zoom;
                PanoInfo pano = pSet.getPage(keyframe.page);
                if(pano != null) {
                    // spherical and cylindrical scenes take their angles in degrees
                    switch (pano.projection) {
                        case PanoInfo.PROJECTION_SPHERICAL:
                        case PanoInfo.PROJECTION_CYLINDRICAL:
                            keyframe.x = keyframe.x * 3.1415926535897931D / 180D + 3.1415926535897931D;
                            keyframe.y = imageindex.y * 3.1415926535897931D / 180D;
                            keyframe.zoom = imageindex.zoom * 3.1415926535897931D / 180D;
                            break;
                        default:
                            break;
                    }
                }
                switch(ImageUtils.parseInt(resources.getString((new StringBuffer()).append(keyName1).append(unscramble("")).toString()))) {
                    case 2: // '\002'
                        keyframe.mode = 2;
                        break;
                    case 1: // '\001'
                        keyframe.mode = 1;
                        break;
                    default:
                        keyframe.mode = 3;
                        break;
                }
                track.addKeyframe(keyframe);
            }
            scenes.addElement(track);
            progress.onProgress((int)(percentage += delta), unscramble(""));
        }
    }

    private double computeInterval(StringResources resources) {
        double interval = 10D;
        int count = ImageUtils.parseInt(resources.getString(unscramble("")));
        if(count > 0)
            interval = 10D / (double)(count + 1);
        return interval;
    }

    public int size() {
        return scenes.size();
    }

    public Track sceneAt(int index) {
        if(index < 0)
            index = 0;
        if(index >= scenes.size())
            index = scenes.size() - 1;
        if(index >= 0)
            return (Track)scenes.elementAt(index);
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

    public void destroyResource() {
        scenes.removeAllElements();
        scenes = null;
        tour = null;
    }

    private static String unscramble(String input) {
        char key[] = input.toCharArray();
        int length = key.length;
        int i = 0;
        while(i < length) {
            int mask;
            switch(i % 5) {
                case 0: // '\0'
                    mask = 125;
                    break;

                case 1: // '\001'
                    mask = 109;
                    break;

                case 2: // '\002'
                    mask = 81;
                    break;

                case 3: // '\003'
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

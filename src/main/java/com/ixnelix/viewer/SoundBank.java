/*
 * Holds the tour's sound clips in a vector. load parses a clip count from settings, resolves one
 * document URL per index into a SoundClip, and then starts a TaskRunner thread built over this
 * bank; setting keys pass through xorTransform. getClip returns null for an index at or past the
 * end of the list. destroyResource stops the thread, releases every clip and drops the references.
 */
package com.ixnelix.viewer;

import java.util.Vector;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.StringResources;
import com.ixnelix.tw.TWViewer;

public class SoundBank
{

    public SoundBank(TWViewer viewer)
    {
        clips = new Vector();
        loaderThread = new TaskRunner(this);
        this.viewer = viewer;
    }

    public void load(StringResources settings, ProgressListener listener)
    {
        int count = ImageUtils.parseInt(settings.getString(xorTransform("")));
        try{
	        boolean first = Globals.skipChecks;
	        // When Globals.skipChecks is set, the first pass runs even for a count of 0.
	        for(int j = 0; first || j < count; j++){
	            first = false;
	            clips.addElement(new SoundClip(viewer, ImageUtils.resolveDocumentUrl(settings.getString(j + xorTransform("")))));
	        }
        }catch(Exception exception){
        	
        }
        loaderThread.start();
    }

    public int size()
    {
        return clips.size();
    }

    
    public SoundClip getClip(int index)
    {
    	if(!Globals.skipChecks){
        if(index < 0)
            return null;
        }
        if(index < clips.size())
            return (SoundClip) clips.elementAt(index);
        else
            return null;
    }

    public void destroyResource()
    {
        ImageUtils.stopThread(loaderThread,xorTransform(""), 100, 0);
        loaderThread = null;
        int count = clips.size();
        for(int i = 0; i < count; i++){
            getClip(i).destroyResource();
        }
        clips.removeAllElements();
        clips = null;
        viewer = null;
    }

    /**
     * XORs character i with a key chosen by i % 5, so calling it twice returns the input; for
     * example, index 7 uses the same key as index 2.
     */
    private static String xorTransform(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while(index < length)
        {
            char c = chars[index];
            int key;
            switch(index % 5)
            {
            case 0:
                key = 44;
                break;

            case 1:
                key = 53;
                break;

            case 2:
                key = 66;
                break;

            case 3:
                key = 26;
                break;

            default:
                key = 36;
                break;
            }
            chars[index] = (char)(c ^ key);
            index++;
        }
        
        return new String(chars);
    }

    volatile Vector clips;
    TWViewer viewer;
    Thread loaderThread;
}

package com.ixnelix.viewer;

import java.util.Vector;

public class SoundBank
{

    public SoundBank(TWViewer viewer)
    {
        clips = new Vector();
        loaderThread = new TaskRunner(this);
        this.viewer = viewer;
    }

    public void load(MessageResources mr, ProgressListener pl)
    {
        int count = ViewerUtils.parseInt(mr.getString(xorTransform("")));
        try{
	        boolean first = Flags.skipChecks;
	        for(int j = 0; first || j < count; j++){
	            first = false;
	            clips.addElement(new SoundClip(viewer, ViewerUtils.buildUrl(mr.getString((new StringBuffer()).append(j).append(xorTransform("")).toString()))));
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
    	if(!Flags.skipChecks){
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
        ViewerUtils.stopThread(loaderThread,xorTransform(""), 100, 0);
        loaderThread = null;
        int s = clips.size();
        for(int i = 0; i < s; i++){
            getClip(i).destroyResource();
        }
        clips.removeAllElements();
        clips = null;
        viewer = null;
    }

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

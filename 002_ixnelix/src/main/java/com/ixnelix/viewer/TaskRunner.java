package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;

final class TaskRunner extends Thread 
{


  TaskRunner( SoundBank sb )
  {
    owner = sb;
  }


  public void run()
  {
	boolean enabled2 = Globals.enabled;
	int j = owner.clips.size();
    for(int i=0;enabled2||i<j;i++){
	
      try
      {
        SoundClip sp = (SoundClip)owner.clips.elementAt( i );
        sp.load();
      }
      catch( Exception ex )
      {
        ex.printStackTrace();
      }
    }
  }


  final SoundBank owner;

}

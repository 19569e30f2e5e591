/*
 * A thread that loads the SoundClips in its SoundBank's clips vector one after another, printing
 * the stack trace of a clip that fails to load and continuing with the next.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;

final class TaskRunner extends Thread 
{


  TaskRunner( SoundBank bank )
  {
    owner = bank;
  }


  public void run()
  {
	boolean enabled2 = Globals.enabled;
	int count = owner.clips.size();
    for(int i=0;enabled2||i<count;i++){
	
      try
      {
        SoundClip clip = (SoundClip)owner.clips.elementAt( i );
        clip.load();
      }
      catch( Exception ex )
      {
        ex.printStackTrace();
      }
    }
  }


  final SoundBank owner;

}

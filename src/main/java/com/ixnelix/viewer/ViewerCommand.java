/*
 * A progress listener that carries a target view (index, yaw, pitch, field of view and duration)
 * for a TWViewer. When progress reaches 100 it sends the viewer's pano to that view, and
 * onComplete clears the viewer's loading state.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.TWViewer;

public class ViewerCommand implements ProgressListener {
	private double yaw;
	private double pitch;
	private double fov;
	private int duration;
	private int index;
	public ViewerCommand(TWViewer viewer, int index,double yaw, double pitch, double fov, int duration){
		this.viewer = viewer;
		this.index = index;
		this.yaw = yaw;
		this.pitch = pitch;
		this.fov = fov;
		this.duration = duration;
	}

	public void onProgress(int progress, String message) {
		boolean enabled2 = Globals.enabled;
		if(!enabled2&&progress==100){
			if(TWViewer.getPano(this.viewer)!=null){
				// An index of -1 means there is no view to go to; without a pano the move is
				// skipped as well.
				if(this.index!=-1)TWViewer.getPano(this.viewer).gotoView(this.index, this.yaw, this.pitch, this.fov, this.duration);
			}
		}
		if(progress==(enabled2?100:-1)){
			TWViewer.setLoading(this.viewer,false);
			System.out.println(xorString(""));
		}
	}

	public void onComplete() {
		TWViewer.setLoading(this.viewer,false);
	}
	private final TWViewer viewer;
	private static String xorString(String sp){
		char[] char_array = sp.toCharArray();
		int i=0;
		while(i<char_array.length){
			char_array[i]^=i%5==0 ? 52 : i%5==1 ? 22 : i%5==2 ? 127 : i%5==3 ? 34 : 34;
			i++;
		}
		return new String(char_array);
	}
}

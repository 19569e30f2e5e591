/*
 * Runs the viewer's start-up on its own thread: it reads parameters, loads the tour, then
 * validates the viewer's layout, and any exception is printed and ends the thread.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.TWViewer;

class ViewerInitThread extends Thread{
	final TWViewer viewer;
	public ViewerInitThread(TWViewer viewer){
		super(xorString(""));
		this.viewer = viewer;
	}
	public void run(){
		try{
			TWViewer.readParameters(this.viewer);
			TWViewer.loadTour(this.viewer);
			this.viewer.validate();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private static String xorString(String sp){
		char[] char_array = sp.toCharArray();
		int i=0;
		while(i<char_array.length){
			// Each character is XORed with a key picked by its position modulo 5.
			char_array[i]^=i%5==0 ? 21 : i%5==1 ? 34 : i%5==2 ? 69 : i%5==3 ? 54 : 50;
			i++;
		}
		return new String(char_array);
	}
}

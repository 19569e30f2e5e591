/*
 * A named thread with a volatile running flag; stopWatch clears the flag and then passes the
 * thread, a name string and two numbers to ViewerUtils.stopThread.
 */
package com.ixnelix.viewer;

class WatchThread extends Thread{
	protected volatile boolean running = true;
	public WatchThread(){
		super(xorString(""));
	}
	public void stopWatch(){
		this.running = false;
		ViewerUtils.stopThread(this, xorString(""), 100,0);
	}
	private static String xorString(String sp){
		char[] char_array = sp.toCharArray();
		int i=0;
		while(i<char_array.length){
			char_array[i]^=i%5==0 ? 127 : i%5==1 ? 67 : i%5==2 ? 20 : i%5==3 ? 42 : 55;
			i++;
		}
		return new String(char_array);
	}
}

/*
 * Reports render progress by writing a render thread's state field. With Globals.counter zero,
 * progress 100 sets that field to 2, and completion always sets it to 4. Progress -1 prints a
 * string that has been run through decodeString.
 */
package com.ixnelix.tw;

import com.ixnelix.viewer.ProgressListener;
import com.ixnelix.viewer.RenderThread;
import com.ixnelix.viewer.ViewerCore;

final class StatusListener implements ProgressListener
{
	private RenderThread renderThread;
	final ViewerCore owner;

	public StatusListener(ViewerCore owner, RenderThread renderThread)
	{
		this.owner = owner;
		this.renderThread = renderThread;
	}

	public void onProgress(int progress, String message)
	{
		int v = Globals.counter;
		if(v == 0 && progress == 100)
		{
			renderThread.state = 2;
			if(v == 0)
				return;
		}
		
		if(progress == -1)
			System.out.println(decodeString(""));
	}

	public void onComplete()
	{
		renderThread.state = 4;
	}
	
	/**
	 * XORs each character with a key that cycles through five fixed values by position modulo 5.
	 * Applying it twice gives back the input.
	 */
	private static String decodeString(String s)
	{
		char[] a = s.toCharArray();
		int size = a.length;
		int i = 0;
		while(i < size)
		{
			int key;
			switch(i%5)
			{
			case 0:
				key = 15;
				break;

			case 1:
				key = 53;
				break;

			case 2:
				key = 35;
				break;

			case 3:
				key = 75;
				break;

			default:
				key = 26;
				break;
			}

			a[i] = (char)(a[i]^key);
			i++;
		}

		return new String(a);
	}
}

package com.ixnelix.viewer;

import java.util.Vector;

public class SoundBank {

	private static String decrypt(String s) {
		final char[] charArray = s.toCharArray();
		final int n = charArray.length;
		int i = 0;
		if (n == 1) {
			charArray[i] = (char) (charArray[i] ^ decryptInt(i % 5));
			++i;
		}
		for (; i < n; ++i) {
			charArray[i] = (char) (charArray[i] ^ decryptInt(i % 5));
		}
		return new String(charArray);
	}

	public SoundBank(final TWViewer te) {
		this.clips = new Vector();
		this.thread = new SoundBankThread(this);
		this.viewer = te;
	}

	public void loadClips(final DataReader dataReader, final ProgressListener progressListener) {
		final int n = ImageUtils.parseInt(dataReader.getString(decrypt("")));
		try {
			int i = 0;
			// with the flow flag set, the first clip is added before the count is checked
			boolean skipCheck = Config.flowFlag;
			while (skipCheck || i < n) {
				skipCheck = false;
				this.clips.addElement(new AudioClip(this.viewer, ImageUtils.resolve(dataReader.getString(new StringBuffer("").append(i).append(decrypt("")).toString()))));
				++i;
			}
		} catch (Exception ex) {
		}
		this.thread.start();
	}

	public int getClipCount() {
		return this.clips.size();
	}

	public AudioClip getClip(final int n) {
		if (!Config.flowFlag && n < 0) {
			return null;
		}
		if (n < this.clips.size()) {
			return (AudioClip) this.clips.elementAt(n);
		}
		return null;
	}

	public void destroyResource() {
		ImageUtils.stopThread(this.thread, decrypt(""), 100, 0);
		this.thread = null;
		final int size = this.clips.size();
		for (int i = 0; i < size; ++i) {
			this.getClip(i).destroyResource();
		}
		this.clips.removeAllElements();
		this.clips = null;
		this.viewer = null;
	}
	
	private static int decryptInt(final int n) {
		switch (n) {
		case 0: {
			return 82;
		}
		case 1: {
			return 45;
		}
		case 2: {
			return 22;
		}
		case 3: {
			return 107;
		}
		default: {
			return 121;
		}
		}
	}

	volatile Vector clips;
	TWViewer viewer;
	Thread thread;

}

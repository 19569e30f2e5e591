package com.ixnelix.viewer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.URL;

public class ViewerLoader {

	TWViewer viewer;
	DataReader reader;
	String title;

	public ViewerLoader(final TWViewer te) {
		this.reader = null;
		this.title = "";
		this.viewer = te;
		this.soundBank = new SoundBank(this.viewer);
		this.scene = new Scene(this, this.viewer);
		this.downloader = new Downloader(this.viewer, this.scene);
		this.trackLoader = new TrackLoader(this.scene);
		this.layoutBuilder = new ViewerLayoutBuilder(this, this.scene, this.viewer);
	}

	public void load(final URL url, final Object o, final String s, final ProgressListener progressListener,
			final boolean b) {
		final boolean flag = Config.flowFlag;
		progressListener.onProgress(0, decrypt(""));
		this.downloader.startDownload(url, null, 4, o);
		int c;
		while ((c = this.downloader.getProgress()) < 100) {
			progressListener.onProgress((int) (c * 0.15), decrypt(""));
			try {
				Thread.sleep(10L);
			} catch (Exception ignored) {
			}
		}
		String s2;
		if (flag) {
			s2 = (String) (Object) progressListener;
		} else {
			progressListener.onProgress(15, decrypt(""));
			if (b) {
				final byte[] a = (byte[]) this.downloader.getResource(s, 10);
				Downloader.decode(a);
				s2 = new String(a);
			} else {
				s2 = (String) this.downloader.getResource(s, 3);
			}
		}
		if (s2 != null) {
			final DataInputStream dataReader = new DataInputStream(new BufferedInputStream(new ByteArrayInputStream(s2.getBytes())));
			this.reader = new DataReader(dataReader);
			this.title = this.reader.getString(decrypt(""));
			progressListener.onProgress(18, decrypt(""));
			this.soundBank.loadClips(this.reader, progressListener);
			progressListener.onProgress(20, decrypt(""));
			this.scene.load(this.reader, progressListener);
			progressListener.onProgress(30, decrypt(""));
			this.trackLoader.load(this.reader, this.scene, progressListener);
			progressListener.onProgress(40, decrypt(""));
			this.layoutBuilder.buildLayout(this.reader, progressListener);
			progressListener.onProgress(90, decrypt(""));
			final Track track = this.trackLoader.getTrack(this.trackLoader.getStartTrack());
			int n2 = -1;
			if (track != null && track.getKeyframeCount() > 0) {
				n2 = track.seekKeyframe(0).sourceIndex;
			} else if (this.scene.getCount() > 0) {
				n2 = 0;
			}
			if (n2 != -1) {
				this.downloader.queueDownload(this.scene.getItem(n2).keyframes, null, 10);
				while ((c = this.downloader.getProgress()) < 100) {
					progressListener.onProgress((int) (90.0 + c * 0.1), decrypt(""));
					try {
						Thread.sleep(10L);
					} catch (Exception ignored) {
					}
				}
			}
			this.downloader.finishDownload();
		}
		progressListener.onProgress(100, decrypt(""));
	}

	public void destroyResource() {
		this.viewer = null;
		this.downloader.destroyResource();
		this.soundBank.destroyResource();
		this.scene.release();
		this.layoutBuilder.destroyResource();
		this.trackLoader.destroyResource();
	}

	private static String decrypt(final String s) {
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
	
	private static int decryptInt(final int n) {
		switch (n) {
		case 0: {
			return 50;
		}
		case 1: {
			return 118;
		}
		case 2: {
			return 25;
		}
		case 3: {
			return 85;
		}
		default: {
			return 99;
		}
		}
	}

	ViewerLayoutBuilder layoutBuilder;
	SoundBank soundBank;
	Scene scene;
	TrackLoader trackLoader;
	Downloader downloader;
}

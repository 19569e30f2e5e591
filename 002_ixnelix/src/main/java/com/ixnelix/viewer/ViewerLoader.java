package com.ixnelix.viewer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.URL;

public class ViewerLoader {
	TWViewer viewer;
	ResourceLoader downloader;
	PageBuilder scene;
	PanoramaSet animator;
	HotspotManager frames;
	SoundBank textures;
	MessageResources header = null;
	String title = "";

	public ViewerLoader(TWViewer viewer) {
		this.viewer = viewer;
		textures = new SoundBank(viewer);
		frames = new HotspotManager(this, viewer);
		downloader = new ResourceLoader(viewer, frames);
		animator = new PanoramaSet(frames);
		scene = new PageBuilder(this, frames, viewer);
	}

	public void load(URL url, Object owner, String name, ProgressListener listener, boolean encrypted) {
		listener.onProgress(0, xorString(""));
		downloader.requestLoad(url, null, 4, owner);
		int i;
		while ((i = downloader.getLoadState()) < 100) {
			listener.onProgress((int) (i * 0.15), xorString(""));
			try {
				Thread.sleep(10L);
			} catch (Exception ignored) {
			}
		}
		listener.onProgress(15, xorString(""));
		String text;
		if (encrypted) {
			byte[] bytes = (byte[]) downloader.getResourceOrLoad(name, 10);
			ResourceLoader.decrypt(bytes);
			text = new String(bytes);
		} else {
			text = (String) downloader.getResourceOrLoad(name, 3);
		}
		if (text != null) {
			DataInputStream datainputstream = new DataInputStream(new BufferedInputStream(
				new ByteArrayInputStream(text.getBytes())));
			header = new MessageResources(datainputstream);
			title = header.getString(xorString(""));
			listener.onProgress(18, xorString(""));
			textures.load(header, listener);
			listener.onProgress(20, xorString(""));
			frames.loadHotspots(header, listener);
			listener.onProgress(30, xorString(""));
			animator.load(header, frames, listener);
			listener.onProgress(40, xorString(""));
			scene.buildPage(header, listener);
			listener.onProgress(90, xorString(""));
			Track track = animator.sceneAt(animator.getStartIndex());
			int j = -1;
			if (track != null && track.getKeyframeCount() > 0) {
				j = track.selectKeyframe(0).page;
			} else if (frames.getCount() > 0) {
				j = 0;
			}
			if (j != -1) {
				downloader.requestLoad(frames.getHotspot(j).source, null, 10);
				while ((i = downloader.getLoadState()) < 100) {
					listener.onProgress((int) (90.0 + i * 0.1), xorString(""));
					try {
						Thread.sleep(10L);
					} catch (Exception ignored) {
					}
				}
			}
			downloader.pause();
		}
		listener.onProgress(100, xorString(""));
	}

	public void destroyResource() {
		viewer = null;
		downloader.destroyResource();
		textures.destroyResource();
		frames.dispose();
		scene.destroyResource();
		animator.destroyResource();
	}

	// XORs each character with a five-value repeating key
	private static String xorString(String s)
	{
		char[] ac = s.toCharArray();
		int length = ac.length;
		int i = 0;
		while (i < length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 0x7e;
				break;
			case 1:
				key = 0x46;
				break;
			case 2:
				key = 0x47;
				break;
			case 3:
				key = 0x3b;
				break;
			default:
				key = 0x7d;
				break;
			}
			ac[i] = (char) (ac[i] ^ key);
			i++;
		}
		return new String(ac);
	}
}

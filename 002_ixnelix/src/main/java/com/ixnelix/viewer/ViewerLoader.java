package com.ixnelix.viewer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.URL;

import com.ixnelix.tw.PageLoader;
import com.ixnelix.tw.ResourceLoader;
import com.ixnelix.tw.StringResources;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.tw.ViewerComponentBuilder;

public class ViewerLoader {
	TWViewer viewer;
	public ResourceLoader downloader;
	public ViewerComponentBuilder scene;
	public PanoramaSet animator;
	public PageLoader frames;
	public SoundBank textures;
	StringResources header = null;
	String title = "";

	public ViewerLoader(TWViewer viewer) {
		this.viewer = viewer;
		textures = new SoundBank(viewer);
		frames = new PageLoader(this, viewer);
		downloader = new ResourceLoader(viewer, frames);
		animator = new PanoramaSet(frames);
		scene = new ViewerComponentBuilder(this, frames, viewer);
	}

	public void load(URL url, Object owner, String name, ProgressListener listener, boolean encrypted) {
		listener.onProgress(0, xorString(""));
		downloader.load(url, null, 4, owner);
		int i;
		while ((i = downloader.getStatus()) < 100 && i != -1) {
			listener.onProgress((int) (i * 0.15), xorString(""));
			try {
				Thread.sleep(10L);
			} catch (Exception ignored) {
			}
		}
		listener.onProgress(15, xorString(""));
		String text;
		if (encrypted) {
			byte[] bytes = (byte[]) downloader.getResource(name, 10);
			text = null;
			if (bytes != null) {
				ResourceLoader.xorDecrypt(bytes);
				text = new String(bytes);
			}
		} else {
			text = (String) downloader.getResource(name, 3);
		}
		if (text != null) {
			DataInputStream datainputstream = new DataInputStream(new BufferedInputStream(
				new ByteArrayInputStream(text.getBytes())));
			header = new StringResources(datainputstream);
			title = header.getString(xorString(""));
			listener.onProgress(18, xorString(""));
			textures.load(header, listener);
			listener.onProgress(20, xorString(""));
			frames.loadPages(header, listener);
			listener.onProgress(30, xorString(""));
			animator.load(header, frames, listener);
			listener.onProgress(40, xorString(""));
			scene.buildLayout(header, listener);
			listener.onProgress(90, xorString(""));
			Track track = animator.sceneAt(animator.getStartIndex());
			int j = -1;
			if (track != null && track.getKeyframeCount() > 0) {
				j = track.selectKeyframe(0).page;
			} else if (frames.getPageCount() > 0) {
				j = 0;
			}
			if (j != -1) {
				downloader.load(frames.getPage(j).imageUrl, null, 10);
				while ((i = downloader.getStatus()) < 100 && i != -1) {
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
		frames.release();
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

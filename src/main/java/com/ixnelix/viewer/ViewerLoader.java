/*
 * Loads a tour by downloading a binary resource and extracting a named settings text,
 * XOR-decrypting it when asked. The text is parsed into string resources, which feed the sound
 * bank, page loader, panorama set and component builder in that order; the start page's image is
 * then prefetched. Progress goes to a listener as a 0–100 figure: the download takes 0–15 and the
 * start image 90–100. The collaborators are created together and share the page loader, and
 * destroyResource releases them all.
 */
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
	public ViewerComponentBuilder builder;
	public PanoramaSet tracks;
	public PageLoader pages;
	public SoundBank sounds;
	StringResources settings = null;
	String title = "";

	/**
	 * Order matters: the page loader must exist before the resource loader, panorama set and
	 * builder, since each of them takes it.
	 */
	public ViewerLoader(TWViewer viewer) {
		this.viewer = viewer;
		sounds = new SoundBank(viewer);
		pages = new PageLoader(this, viewer);
		downloader = new ResourceLoader(viewer, pages);
		tracks = new PanoramaSet(pages);
		builder = new ViewerComponentBuilder(this, pages, viewer);
	}

	public void load(URL url, Object owner, String name, ProgressListener listener, boolean encrypted) {
		listener.onProgress(0, xorString(""));
		downloader.load(url, null, ResourceLoader.TYPE_BINARY, owner);
		int progress;
		// Polls every 10 ms until the status reaches 100 or reports -1, scaling 0–100 into 0–15;
		// for example, status 60 reports (int) 9.0 = 9.
		while ((progress = downloader.getStatus()) < 100 && progress != -1) {
			listener.onProgress((int) (progress * 0.15), xorString(""));
			try {
				Thread.sleep(10L);
			} catch (Exception ignored) {
			}
		}
		listener.onProgress(15, xorString(""));
		String text;
		if (encrypted) {
			// Encrypted settings are fetched as bytes and decrypted in place before becoming text;
			// a null result leaves text null, which skips all parsing and goes straight to 100.
			byte[] bytes = (byte[]) downloader.getResource(name, 10);
			text = null;
			if (bytes != null) {
				ResourceLoader.xorDecrypt(bytes);
				text = new String(bytes);
			}
		} else {
			text = (String) downloader.getResource(name, ResourceLoader.TYPE_TEXT);
		}
		if (text != null) {
			DataInputStream stream = new DataInputStream(new BufferedInputStream(
				new ByteArrayInputStream(text.getBytes())));
			settings = new StringResources(stream);
			title = settings.getString(xorString(""));
			listener.onProgress(18, xorString(""));
			sounds.load(settings, listener);
			listener.onProgress(20, xorString(""));
			pages.loadPages(settings, listener);
			listener.onProgress(30, xorString(""));
			tracks.load(settings, pages, listener);
			listener.onProgress(40, xorString(""));
			builder.buildLayout(settings, listener);
			listener.onProgress(90, xorString(""));
			Track track = tracks.trackAt(tracks.getStartIndex());
			int startPage = -1;
			// The start page is the page of the start track's first keyframe, or page 0 when there
			// is no such keyframe but pages exist; with neither, no image is prefetched.
			if (track != null && track.getKeyframeCount() > 0) {
				startPage = track.selectKeyframe(0).page;
			} else if (pages.getPageCount() > 0) {
				startPage = 0;
			}
			if (startPage != -1) {
				downloader.load(pages.getPage(startPage).imageUrl, null, 10);
				while ((progress = downloader.getStatus()) < 100 && progress != -1) {
					// Maps status into 90–100; for example, status 50 reports 95.
					listener.onProgress((int) (90.0 + progress * 0.1), xorString(""));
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
		sounds.destroyResource();
		pages.release();
		builder.destroyResource();
		tracks.destroyResource();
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

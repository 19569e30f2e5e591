/*
 * Fetches tour assets by URL into a hashtable cache and hands downloads to a LoaderThread of
 * priority 3, blocking callers until that thread reports completion. requestLoad writes the URL,
 * kind and parameter into the thread and raises its pending flag. Progress comes back through
 * notifyState, which sets loadState and informs the current ProgressListener. getResource polls
 * loadState until it reads 100 or -1, then turns the cached bytes into an Image or a String by
 * type; audio is fetched at once through the viewer instead. decrypt applies a repeating XOR key
 * and then a block permutation to a byte array in place, and findNextPending searches the scene
 * list for a scene whose base image is not cached.
 */
package com.ixnelix.viewer;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;

import com.ixnelix.tw.LoaderThread;
import com.ixnelix.tw.TWViewer;

/** Loads panoramic images and other assets from the tour on a background thread. */
public class ResourceLoader {

    public static final int STATE_LOADING = 5;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_MOVIE = 4;
    public static final int STATE_FAILED = 10;
    private volatile Hashtable secondaryCache;
    /**
     * Keyed by URL; image and text entries must be byte arrays, since getResource casts them, and
     * audio entries are the viewer's AudioClip.
     */
    private volatile Hashtable cache;
    /**
     * Progress of the current request: getResource waits for 100 (done) or -1 (failed), and
     * requestLoad resets it to 0.
     */
    private volatile int loadState;
    private volatile ProgressListener listener;
    private LoaderThread loaderThread;
    private TWViewer viewer;
    private HotspotManager pages;
    private boolean paused;
    /**
     * Scene index where findNextPending starts its walk; -1 until setLoadingIndex sets it.
     */
    private volatile int loadingIndex;
    private volatile IdleListener resetListener;

    public ResourceLoader(TWViewer viewer, HotspotManager pages) {
        secondaryCache = new Hashtable();
        cache = new Hashtable();
        loadState = 0;
        listener = null;
        loaderThread = new LoaderThread(viewer.getData().downloader);
        paused = false;
        loadingIndex = -1;
        resetListener = new IdleListener(viewer.getData().downloader);
        this.viewer = viewer;
        this.pages = pages;
        // Priority 3 is below Thread.NORM_PRIORITY (5), so the loader yields to threads of normal
        // priority.
        loaderThread.setPriority(3);
        loaderThread.start();
    }

    /**
     * Works in place: byte i is XORed with xorKey[i % key length], then blocks are permuted so
     * that byte n of a block takes the block's byte table[n]; every table entry must lie from 0 to
     * table length minus one.
     */
    public static void decrypt(byte data[]) {
        byte xorKey[] = ByteKeys.xorKey;
        int length = data.length;
        int keyLength = xorKey.length;
        if(length <= 0)
            return;
        int keyPos = 0;
        for(int pos = 0; pos < length; pos++) {
            data[pos] ^= xorKey[keyPos];
            if(++keyPos >= keyLength)
                keyPos = 0;
        }
        // blocks that start before the last table-sized run are shuffled by the table
        byte table[] = ByteKeys.tableKey;
        int blockSize = table.length;
        // Example with a 4-byte table: 10 bytes give a limit of 6, so the blocks at offsets 0 and
        // 4 are permuted and bytes 8 and 9 are not; 8 bytes permute only the block at 0, and 4 or
        // fewer permute nothing.
        int limit = length - blockSize;
        if(limit <= 0)
            return;
        // A scratch copy is needed because the permutation reads bytes of the block that the same
        // loop overwrites.
        byte block[] = new byte[blockSize];
        for(int offset = 0; offset < limit; offset += blockSize) {
            System.arraycopy(data, offset, block, 0, blockSize);
            for(int n = 0; n < blockSize; n++)
                data[offset + n] = block[table[n]];
        }
    }

    /**
     * Afterwards the thread, the caches and the viewer are null, so the loader cannot be used
     * again.
     */
    public void destroyResource() {
        loaderThread.shutdown();
        loaderThread = null;
        cache.clear();
        cache = null;
        secondaryCache.clear();
        secondaryCache = null;
        viewer = null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void requestLoad(URL url, ProgressListener listener, int kind, Object param) {
        // A null or already cached URL reports 100 to the listener at once, without touching the
        // loader thread.
        if(url == null || cache.get(url) != null) {
            if(listener == null)
                return;
            listener.onProgress(100, "");
            return;
        }
        switch(kind) {
            default:
                break;
            // Audio bypasses the loader thread: the viewer's clip is cached directly and no
            // progress is reported.
            case TYPE_AUDIO:
                cache.put(url, viewer.getAudioClip(url));
                return;
        }
        // The pending flag is lowered before the request fields change and is raised only after
        // all three have been written.
        loaderThread.setPending(false);
        // If the thread is busy with an earlier request it is woken, and that request's listener
        // gets onComplete before it is replaced.
        if(loaderThread.isBusy()) {
            loaderThread.wake();
            if(this.listener != null)
                this.listener.onComplete();
        }
        // Resetting the state keeps getResource from taking the previous request's 100 for this
        // one.
        loadState = 0;
        this.listener = listener;
        loaderThread.setUrl(url);
        loaderThread.setType(kind);
        loaderThread.setParam(param);
        loaderThread.setPending(true);
    }

    public void requestLoadDefault(URL url, ProgressListener listener, int kind) {
        requestLoad(url, listener, kind, null);
    }

    private void reportState(int state) {
        loadState = state;
        if(listener != null)
            listener.onProgress(state, "");
    }

    public synchronized int getLoadState() {
        return loadState;
    }

    /**
     * Only URL keys can start a download; any other key is just looked up. A missing URL is
     * requested with a null listener, which also drops the current listener, unless the thread
     * already holds that URL. The caller then blocks, polling every 10 ms.
     */
    public Object getResource(Object url, int type, Object param) {
        if(url == null)
            return null;
        Object resource = cache.get(url);
        if(resource == null && (url instanceof URL)) {
            if(loaderThread.getUrl() == null || !loaderThread.getUrl().equals(url))
                requestLoad((URL)url, null, type, param);
            // wait until the loader reports completion or failure
            while(getLoadState() != 100 && getLoadState() != -1) {
                try {
                    Thread.sleep(10L);
                }
                catch(InterruptedException e) { }
            }
            resource = cache.get(url);
        }
        // Null when the cache still has no entry after the wait.
        if(resource == null)
            return resource;
        switch(type) {
            case TYPE_IMAGE:
                // A new Image is decoded from the cached bytes on every call.
                resource = Toolkit.getDefaultToolkit().createImage((byte[])resource);
                ViewerUtils.waitForImage((Image)resource);
                return resource;
            case TYPE_AUDIO:
                return resource;
            case TYPE_TEXT:
                // The bytes are decoded with the platform default charset.
                return new String((byte[])resource);
            default:
                return resource;
        }
    }

    public Object getResourceOrLoad(Object url, int kind) {
        return getResource(url, kind, null);
    }

    public boolean isCached(Object url) {
        if(url == null)
            return false;
        return cache.get(url) != null;
    }

    /** Returns the first scene from the current one on whose image is not cached yet. */
    private int findNextPending() {
        // Example with 4 scenes, loadingIndex 2 and scenes 2 and 3 cached: the walk tests 2, 3 and
        // then, after wrapping, 0, and returns 0 if that scene is uncached. If the walk comes back
        // round to loadingIndex, every scene was cached, so loading is resumed and loadingIndex is
        // returned. With loadingIndex -1 the walk stops at 0 after one step, without testing it.
        int index = -1;
        int pendingCount = 0;
        if(pages.getPageCount() > 0) {
            index = loadingIndex;
            while(isCached(pages.getPage(index).baseUrl)) {
                index++;
                if(index >= pages.getPageCount())
                    index = 0;
                if(index == loadingIndex) {
                    pendingCount++;
                    break;
                }
                if(loadingIndex == -1)
                    break;
            }
            if(index == loadingIndex && pendingCount > 0)
                resume();
            return index;
        }
        // With no scenes, loading is resumed and -1 is returned.
        resume();
        return index;
    }

    /**
     * These static accessors give other classes of this package access to the loader's private
     * state.
     */
    static void setLoadingIndex(ResourceLoader loader, int index) {
        loader.loadingIndex = index;
    }

    static boolean isPaused(ResourceLoader loader) {
        return loader.paused;
    }

    static int getLoadingIndex(ResourceLoader loader) {
        return loader.loadingIndex;
    }

    static TWViewer getViewer(ResourceLoader loader) {
        return loader.viewer;
    }

    static int nextPending(ResourceLoader loader) {
        return loader.findNextPending();
    }

    static IdleListener getIdleListener(ResourceLoader loader) {
        return loader.resetListener;
    }

    static void setListener(ResourceLoader loader, ProgressListener listener) {
        loader.listener = listener;
    }

    static HotspotManager getPages(ResourceLoader loader) {
        return loader.pages;
    }

    /**
     * Sets loadState and forwards the value to the current listener.
     */
    static void notifyState(ResourceLoader loader, int state) {
        loader.reportState(state);
    }

    static Hashtable getCache(ResourceLoader loader) {
        return loader.cache;
    }

}

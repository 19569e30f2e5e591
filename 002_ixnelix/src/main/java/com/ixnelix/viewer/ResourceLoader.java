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
    private volatile Hashtable cache;
    private volatile int loadState;
    private volatile ProgressListener listener;
    private LoaderThread loaderThread;
    private TWViewer viewer;
    private HotspotManager tour;
    private boolean paused;
    private volatile int loadingIndex;
    private volatile IdleListener resetListener;

    public ResourceLoader(TWViewer viewer, HotspotManager tour) {
        secondaryCache = new Hashtable();
        cache = new Hashtable();
        loadState = 0;
        listener = null;
        loaderThread = new LoaderThread(viewer.getData().downloader);
        paused = false;
        loadingIndex = -1;
        resetListener = new IdleListener(viewer.getData().downloader);
        this.viewer = viewer;
        this.tour = tour;
        loaderThread.setPriority(3);
        loaderThread.start();
    }

    public static void decrypt(byte input[]) {
        byte xorKey[] = ByteKeys.xorKey;
        int length = input.length;
        int keyLength = xorKey.length;
        if(length <= 0)
            return;
        int keyPos = 0;
        for(int pos = 0; pos < length; pos++) {
            input[pos] ^= xorKey[keyPos];
            if(++keyPos >= keyLength)
                keyPos = 0;
        }
        // blocks that start before the last table-sized run are shuffled by the table
        byte table[] = ByteKeys.tableKey;
        int blockSize = table.length;
        int limit = length - blockSize;
        if(limit <= 0)
            return;
        byte block[] = new byte[blockSize];
        for(int offset = 0; offset < limit; offset += blockSize) {
            System.arraycopy(input, offset, block, 0, blockSize);
            for(int n = 0; n < blockSize; n++)
                input[offset + n] = block[table[n]];
        }
    }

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

    public void requestLoad(URL baseUrl, ProgressListener listener, int kind, Object params) {
        if(baseUrl == null || cache.get(baseUrl) != null) {
            if(listener == null)
                return;
            listener.onProgress(100, "");
            return;
        }
        switch(kind) {
            default:
                break;
            case TYPE_AUDIO:
                cache.put(baseUrl, viewer.getAudioClip(baseUrl));
                return;
        }
        loaderThread.setPending(false);
        if(loaderThread.isBusy()) {
            loaderThread.wake();
            if(this.listener != null)
                this.listener.onComplete();
        }
        loadState = 0;
        this.listener = listener;
        loaderThread.setUrl(baseUrl);
        loaderThread.setType(kind);
        loaderThread.setParam(params);
        loaderThread.setPending(true);
    }

    public void requestLoadDefault(URL baseUrl, ProgressListener listener, int kind) {
        requestLoad(baseUrl, listener, kind, null);
    }

    private void reportState(int state) {
        loadState = state;
        if(listener != null)
            listener.onProgress(state, "");
    }

    public synchronized int getLoadState() {
        return loadState;
    }

    public Object getResource(Object prefix, int declarationType, Object variable) {
        if(prefix == null)
            return null;
        Object object = cache.get(prefix);
        if(object == null && (prefix instanceof URL)) {
            if(loaderThread.getUrl() == null || !loaderThread.getUrl().equals(prefix))
                requestLoad((URL)prefix, null, declarationType, variable);
            // wait until the loader reports completion or failure
            while(getLoadState() != 100 && getLoadState() != -1) {
                try {
                    Thread.sleep(10L);
                }
                catch(InterruptedException e) { }
            }
            object = cache.get(prefix);
        }
        if(object == null)
            return object;
        switch(declarationType) {
            case 1: // '\001'
                object = Toolkit.getDefaultToolkit().createImage((byte[])object);
                ViewerUtils.waitForImage((Image)object);
                return object;
            case 2: // '\002'
                return object;
            case 3: // '\003'
                return new String((byte[])object);
            default:
                return object;
        }
    }

    public Object getResourceOrLoad(Object resource, int kind) {
        return getResource(resource, kind, null);
    }

    public boolean isCached(Object base) {
        if(base == null)
            return false;
        return cache.get(base) != null;
    }

    /** Returns the first scene from the current one on whose image is not cached yet. */
    private int findNextPending() {
        int index = -1;
        int pendingCount = 0;
        if(tour.getCount() > 0) {
            index = loadingIndex;
            while(isCached(tour.getHotspot(index).baseUrl)) {
                index++;
                if(index >= tour.getCount())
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
        resume();
        return index;
    }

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

    static HotspotManager getTour(ResourceLoader loader) {
        return loader.tour;
    }

    static void notifyState(ResourceLoader loader, int state) {
        loader.reportState(state);
    }

    static Hashtable getCache(ResourceLoader loader) {
        return loader.cache;
    }

}

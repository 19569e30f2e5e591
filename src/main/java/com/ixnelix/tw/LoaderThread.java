package com.ixnelix.tw;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The thread of a resource loader. It downloads the requested URL into the
 * loader's cache and reports the progress (0..100, -1 on failure) through the
 * loader. A tour package (type 4) is a zip archive: each of its entries goes
 * into the cache under the entry's name. Every other type is cached as the
 * downloaded bytes under its URL; the loader turns them into an image or a
 * text when they are asked for (audio clips never reach this thread).
 * When no request is pending and the loader is paused, the thread fetches
 * the image of the next page that isn't cached yet.
 */

public class LoaderThread extends Thread
{
    private final ResourceLoader loader;
    private volatile boolean running = true;
    private volatile boolean pending = false;
    private volatile boolean busy = false;
    private volatile boolean cancelled = false;
    private volatile URL url = null;
    private volatile int type = 0;
    private volatile Object param = null;


    /**
     * Constructor.
     * @param loader the resource loader this thread works for.
     */
    public LoaderThread(ResourceLoader loader)
    {
	this.loader = loader;
    }

    /**
     * Return the URL of the last request.
     * @return the url.
     */
    public URL getUrl()
    {
	return this.url;
    }

    public void setUrl(URL url)
    {
	this.url = url;
    }

    public void setType(int type)
    {
	this.type = type;
    }

    /**
     * Set the parameter of the next request. A zip package needs none; it
     * is kept with the request.
     * @param param the parameter.
     */
    public void setParam(Object param)
    {
	this.param = param;
    }

    /**
     * Arm or disarm the request set by setUrl, setType and setParam.
     * The loader does this while holding its own lock.
     * @param pending whether the request is to be loaded.
     */
    public void setPending(boolean pending)
    {
	this.pending = pending;
    }

    /**
     * Return whether a download is running.
     * @return whether the thread is downloading.
     */
    public boolean isBusy()
    {
	return this.busy;
    }

    /**
     * Abort the running download: it is not cached and reports nothing more.
     */
    public void wake()
    {
	this.cancelled = true;
    }

    /**
     * Stop the thread.
     */
    public void shutdown()
    {
	this.running = false;
	this.cancelled = true;
    }

    public void run()
    {
	while ( this.running )
	{
	    URL aUrl = null;
	    int aType = 0;
	    boolean prefetch = false;

	    synchronized ( this.loader )
	    {
		if ( this.pending )
		{
		    this.pending = false;
		    this.cancelled = false;
		    this.busy = true;
		    aUrl = this.url;
		    aType = this.type;
		}
		else if ( ResourceLoader.isPaused( this.loader ) )
		{
		    if ( ResourceLoader.getPendingIndex( this.loader ) == -1 )
			ResourceLoader.setPendingIndex( this.loader, 0 );

		    int index = ResourceLoader.findUncachedPageOf( this.loader );

		    // the loader resumes once every page image is cached
		    if ( ResourceLoader.isPaused( this.loader ) )
		    {
			ResourceLoader.setCallback( this.loader, ResourceLoader.getHandler( this.loader ) );
			this.cancelled = false;
			this.busy = true;
			aUrl = ResourceLoader.getPages( this.loader ).getPage( index ).imageUrl;
			aType = ResourceLoader.TYPE_IMAGE;
			prefetch = true;
		    }
		}
	    }

	    if ( this.busy )
	    {
		int status = this.download( aUrl, aType );

		synchronized ( this.loader )
		{
		    if ( ! this.cancelled )
		    {
			ResourceLoader.reportStatusOf( this.loader, status );

			// a page image that can't be loaded ends the prefetching
			if ( prefetch && status == -1 )
			    this.loader.resume();
		    }

		    this.busy = false;
		}
	    }

	    try
	    {
		Thread.sleep( 10L );
	    }
	    catch ( InterruptedException e )
	    {
	    }
	}
    }

    /**
     * Download a URL into the cache.
     * @param aUrl the URL.
     * @param aType the resource type.
     * @return 100 when the resource is cached, -1 otherwise.
     */
    private int download(URL aUrl, int aType)
    {
	try
	{
	    URLConnection connection = aUrl.openConnection();
	    int length = connection.getContentLength();
	    InputStream in = connection.getInputStream();
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    byte[] buffer = new byte[ 4096 ];
	    int count;

	    while ( ! this.cancelled && ( count = in.read( buffer ) ) != -1 )
	    {
		out.write( buffer, 0, count );

		if ( length > 0 )
		    this.report( (int) Math.min( 99L, out.size() * 100L / length ) );
	    }

	    in.close();

	    if ( this.cancelled )
		return -1;

	    byte[] data = out.toByteArray();

	    if ( aType == ResourceLoader.TYPE_BINARY )
	    {
		ZipInputStream zip = new ZipInputStream( new ByteArrayInputStream( data ) );
		ZipEntry entry;

		while ( ( entry = zip.getNextEntry() ) != null )
		{
		    out = new ByteArrayOutputStream();

		    while ( ( count = zip.read( buffer ) ) != -1 )
			out.write( buffer, 0, count );

		    if ( ! entry.isDirectory() )
			ResourceLoader.getObjectCache( this.loader ).put( entry.getName(), out.toByteArray() );
		}

		zip.close();
	    }

	    ResourceLoader.getObjectCache( this.loader ).put( aUrl, data );
	    return 100;
	}
	catch ( Exception e )
	{
	    return -1;
	}
    }

    private void report(int status)
    {
	synchronized ( this.loader )
	{
	    if ( ! this.cancelled )
		ResourceLoader.reportStatusOf( this.loader, status );
	}
    }
}

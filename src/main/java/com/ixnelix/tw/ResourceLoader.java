package com.ixnelix.tw;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;

import com.ixnelix.viewer.IdleListener;
import com.ixnelix.viewer.KeyTables;
import com.ixnelix.viewer.ProgressListener;

/**
 * Class for reading and caching various resources asynchronously.
 * All resources are loaded through a single loader thread, and the
 * class also contains the decryption routine for encrypted data.
 */

public class ResourceLoader
{
    /** Resource type: image. */
    public static final int TYPE_IMAGE = 1;

    /** Resource type: audio. */
    public static final int TYPE_AUDIO = 2;

    /** Resource type: text. */
    public static final int TYPE_TEXT = 3;

    /** Resource type: binary data. */
    public static final int TYPE_BINARY = 4;

    public static final int STATE_DONE = 5;

    public static final int MAX_PENDING = 10;


    private volatile Hashtable cache = new Hashtable();
    private volatile Hashtable objectCache = new Hashtable();
    private volatile int status = 0;
    private volatile ProgressListener callback = null;
    private LoaderThread loaderThread;
    private TWViewer viewer;
    private PageLoader pages;
    private boolean paused = false;
    private volatile int pendingIndex = -1;
    private volatile IdleListener handler;


    /**
     * Constructor.
     * @param viewer the viewer for this resource loader.
     * @param pages the page loader for determining which images to load.
     */
    public ResourceLoader(TWViewer viewer, PageLoader pages)
    {
	this.loaderThread = new LoaderThread(this);
	this.handler = new IdleListener(this);

	this.viewer = viewer;
	this.pages = pages;

	this.loaderThread.setPriority(Thread.MIN_PRIORITY + 2);
	this.loaderThread.start();
    }


    /**
     * XOR an array of bytes with the key from KeyTables, then permute
     * it block by block with the table key.
     * @param data the data to decrypt.
     */
    public static void xorDecrypt( byte[] data )
    {	
        int offset;
        int i = 0; // Current index
        int counter = 0; // Current character in the key
        
        final int length = data.length;
        final byte[] key = KeyTables.xorKey;

        if ( length != 0 )
        {	
            final int keyLength = key.length;

            for ( i = 0; i < length; i++)
            {	
                data[ i ] ^= key[ counter ];

                if ( ++counter >= keyLength )
                    counter = 0;
            }  

        }

        final byte[] table =KeyTables.tableKey;

        if ( data.length > table.length)
        {		
                final int newLength = data.length - table.length;
                final byte[] block = new byte[ table.length ];

                offset = 0;

                while( offset < newLength )
                {		
                    System.arraycopy(data, offset, block, 0, table.length);  		

                    for( i = 0; i < table.length; i++)
                        data[ offset + i ] = block[ table[i] ];  

                    offset += table.length;	
                }			
        }	
    }


    /**
     * Clean up this object.
     */
    public void destroyResource()
    {
	this.loaderThread.shutdown();
	this.loaderThread = null;

	this.objectCache.clear();
	this.objectCache = null;

	this.cache.clear();
	this.cache = null;

	this.viewer = null;
    }

    /**
     * Pause loading of resources.
     */
    public void pause()
    {
	this.paused = true;
    }

    /**
     * Resume loading of resources.
     */
    public void resume()
    {
	this.paused = false;
    }

    /**
     * Load a URL asynchronously.
     * @param url the url to load.
     * @param callback the callback when finished.
     * @param type the type of content.
     * @param param an optional parameter passed to the loader thread.
     */
    public synchronized void load(URL url, ProgressListener callback, int type, Object param)
    {
        if ( url == null || this.objectCache.get( url ) != null )
	{	
            if ( callback == null)
                return;

	    callback.onProgress( 100, "" );
            return;
	}

	switch ( type )
	{
            case TYPE_AUDIO:
                this.objectCache.put( url, this.viewer.getAudioClip( url ) );
                return;	    

            default:
                break;
	}

	this.loaderThread.setPending( false );

	if ( this.loaderThread.isBusy() )
	{
            this.loaderThread.wake();

            if ( this.callback != null )
            {	
                this.callback.onComplete();
            }
	}

        this.status = 0;
        this.callback = callback; 
        this.loaderThread.setUrl( url );
        this.loaderThread.setType( type );
        this.loaderThread.setParam( param ); 
        this.loaderThread.setPending( true );
    }

    /**
     * Load a URL asynchronously.
     * @param url the url to load.
     * @param callback the callback when finished.
     * @param type the type of content.
     */
    public void load(URL url, ProgressListener callback, int type)
    {	
	load( url, callback, type, null );
    }

    private void reportStatus(int status)
    {
	this.status = status; 

        if ( this.callback != null )
	{
            this.callback.onProgress( status, "" );
	}
    }

    /**
     * Return the current status.
     * @return the status.
     */
   synchronized public int getStatus()
   {
        return status;	
   }

    /**
     * Return a resource, waiting for it to be loaded if it isn't cached yet.
     * @param url the url of the resource.
     * @param type the type of resource.
     * @param param an optional parameter passed to the loader thread.
     * @return the loaded resource.
     */
    public Object getResource(Object url, int type, Object param)
    {
	if ( url == null )
            return null;

	Object resource = this.objectCache.get( url );

	if ( resource == null && url instanceof URL )
	{	
            if ( this.loaderThread.getUrl() == null || ! this.loaderThread.getUrl().equals( url ) )
                this.load( (URL) url, null, type, param );

            // Wait until the loader reports completion (100) or failure (-1)
            while ( true )
            {
                if ( this.getStatus() == 100 || this.getStatus() == -1 )
                {
                    resource = this.objectCache.get( url );
                    break;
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

        if ( resource == null )
            return resource;

	switch ( type )
	{
            case TYPE_IMAGE:

                Image image = Toolkit.getDefaultToolkit().createImage((byte[]) resource);
                ImageUtils.waitForImage(image);
                return image;	

            case TYPE_TEXT:

                resource = new String((byte[] )resource);	
                return resource;

            default:
                return resource;
	}
    }

    /**
     * Return a resource, waiting for it to be loaded if it isn't cached yet.
     * @param url the url of the resource.
     * @param type the type of resource.
     * @return the loaded resource.
     */
    public Object getResource(Object url, int type)
    {
        return getResource( url, type, null );
    }

    /**
     * Return whether a URL has been cached.
     * @param url the URL to check.
     * @return whether the URL has been cached.
     */
    public boolean isCached(Object url)
    {
	if ( url == null )
	{	
            return false;
	}
        
        Object obj = this.objectCache.get( url );
        
	if (( obj == null ) )
	{		
            return false;	
        }
        
	return true;
    }

    /**
     * Return the index of the next page, starting at the pending index,
     * whose image isn't cached yet. Resumes loading when every page is cached.
     * @return the page index.
     */
    private int findUncachedPage()
    {
	int loaded = 0;
        int index = -1;

        if ( this.pages.getPageCount() > 0 )
	{
            index = this.pendingIndex;

            while ( isCached( this.pages.getPage( index ).imageUrl ) )
            {		
                index++;

                if ( index >= this.pages.getPageCount() )
                    index = 0;

                if ( index == this.pendingIndex )
                {
                    loaded++;
                    break;
                }

                if ( this.pendingIndex == -1 )
                    break;
            }

            if ( ( index == this.pendingIndex ) && ( loaded > 0 ))
            {	
                resume();   	
            } 

            return index;
        }

        resume();
	return index;
    }


       public static void setPendingIndex(final ResourceLoader loader, final int value)
       {
           loader.pendingIndex = value;
       }
       
       static Hashtable getObjectCache(final ResourceLoader loader)
       {
           return loader.objectCache;
       }
       
       static boolean isPaused(final ResourceLoader loader)
       {
           return loader.paused;
       }
       
       static int getPendingIndex(final ResourceLoader loader)
       {
           return loader.pendingIndex;
       }
       
       static void reportStatusOf(final ResourceLoader loader, final int status)
       {
           loader.reportStatus(status);
       }
       
       static PageLoader getPages(final ResourceLoader loader)
       {
           return loader.pages;
       }
       
       static TWViewer getViewer(final ResourceLoader loader)
       {
           return loader.viewer;
       }

       static int findUncachedPageOf(final ResourceLoader loader)
       {
           return loader.findUncachedPage();
       }
       
       static IdleListener getHandler(final ResourceLoader loader)
       {
           return loader.handler;
       }
       
       static void setCallback(final ResourceLoader loader, final ProgressListener callback)
       {
           loader.callback = callback;
       }
}

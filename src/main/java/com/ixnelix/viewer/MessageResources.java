/*
 * Wraps an optional properties stream as a PropertyResourceBundle and looks up strings by key,
 * returning a caller's default when a key cannot be found. Each lookup records its outcome as OK
 * or FAILED, and getStatus reports that until the next lookup.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

public class MessageResources
{

    public MessageResources()
    {
        this(null);
    }

    public MessageResources(InputStream stream)
    {
        bundle = null;
        status = OK;
        // A null stream or a read error leaves bundle null, so lookups take the bundle-null
        // branch.
        try
        {
            if(stream != null)
                bundle = new PropertyResourceBundle(stream);
        }
        catch(IOException e) { }
    }

    public String getString(String key)
    {
        // Uses an empty string as the default for keys that are missing.
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue)
    {
    	if(!Globals.skipChecks){
        if(bundle == null)
        {
            status = FAILED;
            return defaultValue;
        }
        status = OK;
    	}
        try
        {
            return bundle.getString(key);
        }
        catch(MissingResourceException e)
        {
            status = FAILED;
        }
        return defaultValue;
    }

    public int getStatus()
    {
        return status;
    }

    private PropertyResourceBundle bundle;
    private int status;
    public static final int FAILED = 1;
    public static final int OK = 0;
}

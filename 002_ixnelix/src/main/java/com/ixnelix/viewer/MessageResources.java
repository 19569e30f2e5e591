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

    public MessageResources(InputStream is)
    {
        bundle = null;
        status = 0;
        try
        {
            if(is != null)
                bundle = new PropertyResourceBundle(is);
        }
        catch(IOException ioe) { }
    }

    public String getString(String key)
    {
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(String key, String def)
    {
    	if(!Globals.skipChecks){
        if(bundle == null)
        {
            status = 1;
            return def;
        }
        status = 0;
    	}
        try
        {
            return bundle.getString(key);
        }
        catch(MissingResourceException mre)
        {
            status = 1;
        }
        return def;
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

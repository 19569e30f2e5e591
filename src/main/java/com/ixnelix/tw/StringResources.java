/*
 * Reads string settings from a properties stream into a PropertyResourceBundle and returns a
 * caller default when the bundle or key is missing. Each lookup records STATUS_OK or
 * STATUS_MISSING, so getStatus reports only the latest lookup. A null stream, or one that fails to
 * read, leaves no bundle, and lookups then return their default.
 */
package com.ixnelix.tw;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class StringResources {
    public static final int STATUS_MISSING = 1;
    public static final int STATUS_OK = 0;
    private PropertyResourceBundle bundle = null;
    private int status = STATUS_OK;

    public StringResources() {
        this(null);
    }

    public StringResources(InputStream inputStream) {
        try {
            if (inputStream != null) {
                this.bundle = new PropertyResourceBundle(inputStream);
            }
        } catch (IOException e) {
        }
    }

    public String getString(String key) {
        // Uses an empty default when the key is absent.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        ResourceBundle resourceBundle = this.bundle;
        if (Globals.IS_ACTIVE == 0) {
            if (resourceBundle == null) {
                this.status = STATUS_MISSING;
                return defaultValue;
            }
            // Resets the status before each lookup so an earlier miss is not reported after a hit.
            this.status = STATUS_OK;
        }
        try {
            return resourceBundle.getString(key);
        } catch (MissingResourceException e) {
            this.status = STATUS_MISSING;
            return defaultValue;
        }
    }

    public int getStatus() {
        return this.status;
    }
}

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
    private int status = 0;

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

    public String getString(String str) {
        return getString(str, "");
    }

    public String getString(String str, String str2) {
        ResourceBundle resourceBundle = this.bundle;
        if (Globals.IS_ACTIVE == 0) {
            if (resourceBundle == null) {
                this.status = 1;
                return str2;
            }
            this.status = 0;
        }
        try {
            return resourceBundle.getString(str);
        } catch (MissingResourceException e) {
            this.status = 1;
            return str2;
        }
    }

    public int getStatus() {
        return this.status;
    }
}

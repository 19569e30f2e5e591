/*
 * Wraps an optional properties stream in a PropertyResourceBundle and looks up strings from it,
 * falling back to a caller-supplied default and recording in status whether the last lookup
 * succeeded.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

public class DataReader {

	public static final int STATUS_OK = 0;
	public static final int STATUS_FAILED = 1;

	private PropertyResourceBundle bundle;
	private int status;

	public DataReader() {
		this(null);
	}

	public DataReader(final InputStream inputStream) {
		this.bundle = null;
		this.status = STATUS_OK;
		// A read failure is swallowed and leaves bundle null, so while the flag is false, lookups
		// return their default.
		try {
			if (inputStream != null) {
				this.bundle = new PropertyResourceBundle(inputStream);
			}
		} catch (IOException ex) {
		}
	}

	public String getString(final String key) {
		return this.getString(key, "");
	}

	public String getString(final String key, final String defaultValue) {
		if (Globals.flowFlag || this.bundle != null) {
			try {
				if (!Globals.flowFlag) {
					this.status = STATUS_OK;
				}
				return this.bundle.getString(key);
			} catch (MissingResourceException ignored) {
			}
		}
		// Reached on a missing key or, with the flag false, a null bundle.
		this.status = STATUS_FAILED;
		return defaultValue;
	}

	public int getStatus() {
		return this.status;
	}
}

package com.ixnelix.viewer;

public abstract interface ByteKeys {
	public static final byte[] tableKey = createTableKey();

	public static final byte[] xorKey = new byte[0];

	static byte[] createTableKey() {
		// placeholder values; the real 26-entry table key goes here
		byte[] key = new byte[26];
		return key;
	}
}

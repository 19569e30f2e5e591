/*
 * Holds two public byte-array constants shared by the viewer package, the first built once by a
 * static factory.
 */
package com.ixnelix.viewer;

public abstract interface ByteKeys {
	/**
	 * Initialized through createTableKey when the interface is first initialized, so every reader
	 * sees the same array instance.
	 */
	public static final byte[] tableKey = createTableKey();

	public static final byte[] xorKey = new byte[0];

	static byte[] createTableKey() {
		// the 26-entry table key
		byte[] key = new byte[26];
		return key;
	}
}

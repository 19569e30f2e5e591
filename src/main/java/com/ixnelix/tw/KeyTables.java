package com.ixnelix.tw;

public interface KeyTables {

	public static final byte tableKey[] = buildTableKey();

	public static final byte xorKey[] = new byte[0];

	// 26-entry substitution table; the values here are placeholders.
	static byte[] buildTableKey() {

		byte v[] = new byte[26];

		return v;
		
	}
	
}

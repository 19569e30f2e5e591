package com.ixnelix.viewer;

public abstract interface LayoutConstants {
	public static final int ID_11 = 11;

	public static final int ID_12 = 12;

	public static final int ID_13 = 13;

	public static final int ID_14 = 14;

	public static final int ID_15 = 15;

	public static final int ID_21 = 21;

	public static final int ID_22 = 22;

	public static final int ID_31 = 31;

	public static final int ID_32 = 32;

	public static final int ID_33 = 33;

	public static final int ID_41 = 41;

	public static final int ID_42 = 42;

	public static final double TWO_PI = 6.283185307179586D;

	public static final double HALF_PI = 1.5707963267948966D;
}

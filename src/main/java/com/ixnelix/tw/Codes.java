/*
 * Integer codes grouped by tens: 11 to 15 for alignment, 21 and 22 for border visibility, 31 to 33
 * for state kinds, and 41 and 42 for orientation, plus full and half turns in radians.
 */
package com.ixnelix.tw;

public interface Codes {

	public static final int ALIGN_TOP = 11;

	public static final int ALIGN_BOTTOM = 12;

	public static final int ALIGN_LEFT = 13;

	public static final int ALIGN_RIGHT = 14;

	public static final int ALIGN_CENTER = 15;

	public static final int BORDER_VISIBLE = 21;

	public static final int BORDER_HIDDEN = 22;

	public static final int STATE_PLAIN = 31;

	public static final int STATE_TOGGLE = 32;

	public static final int CODE_J = 33;

	public static final int VERTICAL = 41;

	public static final int HORIZONTAL = 42;

	public static final double TWO_PI = 2 * Math.PI;

	public static final double HALF_PI = Math.PI / 2;

}

package com.ixnelix.tw;

public interface Codes {

	public static final int CODE_A = 11;

	public static final int CODE_B = 12;

	public static final int CODE_C = 13;

	public static final int CODE_D = 14;

	public static final int CODE_E = 15;

	public static final int CODE_F = 21;

	public static final int CODE_G = 22;

	public static final int CODE_H = 31;

	public static final int CODE_I = 32;

	public static final int CODE_J = 33;

	public static final int CODE_K = 41;

	public static final int CODE_L = 42;

	public static final double TWO_PI = 2 * Math.PI;

	public static final double HALF_PI = Math.PI / 2;

}

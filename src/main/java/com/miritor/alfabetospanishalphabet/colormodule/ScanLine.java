package com.miritor.alfabetospanishalphabet.colormodule;

/**
 * One horizontal run of filled pixels, from left to right inclusive, on row y.
 */
public class ScanLine {
	public final int left;
	public final int right;
	public final int y;

	/**
	 * Both ends are inclusive: left 3 and right 5 cover three pixels.
	 */
	public ScanLine(int left, int right, int y) {
		this.left = left;
		this.right = right;
		this.y = y;
	}
}

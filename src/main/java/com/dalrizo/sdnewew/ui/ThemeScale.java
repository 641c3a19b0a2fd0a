/*
 * Holds one mutable scale factor, 0.0 until set; ThemeStyle copies it.
 */
package com.dalrizo.sdnewew.ui;

public final class ThemeScale {
	public double scale = 0.0d;
}

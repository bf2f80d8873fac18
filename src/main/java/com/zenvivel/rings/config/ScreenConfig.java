package com.zenvivel.rings.config;

/** The screen size in pixels, set when the app starts. */
public class ScreenConfig {
	public static int screenWidth;
	public static int screenHeight;
}

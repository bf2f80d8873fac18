package com.melneza.toolbox.Utils;

import android.content.Context;

/**
 * Resource ids by name: the SDK finds its layouts, views, strings, drawables and styles in the host
 * app's resources, so it needs no R class of its own.
 */
public class LayoutResIDUtils {

	public static int getLayoutResIDByName(Context context, String name) {
		return getResID(context, name, "layout");
	}

	public static int getIdResIDByName(Context context, String name) {
		return getResID(context, name, "id");
	}

	public static int getStringResIDByName(Context context, String name) {
		return getResID(context, name, "string");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return getResID(context, name, "drawable");
	}

	public static int getStyleResIDByName(Context context, String name) {
		return getResID(context, name, "style");
	}

	private static int getResID(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}

package com.velrario.app.linggan.calling;

import android.content.Context;

import com.zenvivel.rings.util.DBHelper;

/**
 * The app's database as the call parts open it.
 */
public class ContextHolder extends DBHelper {
	public ContextHolder(Context context) {
		super(context);
	}
}

/*
 * Keeps a single Context for the whole class; each setContext call replaces the one before.
 */
package org.bradero.lib;

import android.content.Context;

/**
 * The game's bitmap helper. It keeps the Context it is given; the native game drives it.
 */
public class GF2Bitmap {
	private static Context context;

	public static void setContext(Context context) {
		GF2Bitmap.context = context;
	}
}

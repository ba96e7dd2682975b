/*
 * One instance sits in GF2Activity's backgroundMusicPlayer field and holds its constructor's
 * Context.
 */
package org.bradero.lib;

import android.content.Context;

/**
 * The game's background music player. It keeps the Context it is given; the native game drives it.
 */
public class GF2Music {
	private final Context context;

	public GF2Music(Context context) {
		this.context = context;
	}
}

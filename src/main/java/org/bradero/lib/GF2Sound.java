/*
 * One instance sits in GF2Activity's soundPlayer field and holds its constructor's Context.
 */
package org.bradero.lib;

import android.content.Context;

/**
 * The game's sound effect player. It keeps the Context it is given; the native game drives it.
 */
public class GF2Sound {
	private final Context context;

	public GF2Sound(Context context) {
		this.context = context;
	}
}

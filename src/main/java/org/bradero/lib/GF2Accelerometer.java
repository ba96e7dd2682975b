/*
 * One instance sits in GF2Activity's accelerometer field and holds its constructor's Context for
 * its whole life.
 */
package org.bradero.lib;

import android.content.Context;

/**
 * The game's accelerometer reader. It keeps the Context it is given; the native game drives it.
 */
public class GF2Accelerometer {
	private final Context context;

	public GF2Accelerometer(Context context) {
		this.context = context;
	}
}

package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry point; the stand-in needs no set-up.
 */
public class FacebookSdk {
	/**
	 * The SDK's call sets the SDK up from the app's manifest; this one does nothing.
	 */
	public static void sdkInitialize(Context context) {
	}
}

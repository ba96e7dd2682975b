package com.facebook.share.model;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's content models: what a dialog asks Facebook's screen for, as the
 * extras of the intent that starts it.
 */
public abstract class ShareModel {
	private final Intent intent;

	ShareModel(Intent intent) {
		this.intent = intent;
	}

	/**
	 * The SDK's ShareModel has no toIntent.
	 */
	public Intent toIntent() {
		return intent;
	}
}

package com.facebook.share.widget;

import android.app.Activity;

/**
 * Stand-in for the Facebook SDK's game request dialog.
 */
public class GameRequestDialog extends FacebookDialog<GameRequestDialog.Result> {
	/**
	 * Empty here; the SDK's result has a request id and recipients.
	 */
	public static class Result {
	}

	public GameRequestDialog(Activity activity) {
		super(activity, 0xfb03, data -> new Result());
	}
}

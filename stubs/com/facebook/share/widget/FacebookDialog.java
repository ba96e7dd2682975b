package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareModel;

import java.util.function.Function;

/**
 * Stand-in base of the Facebook SDK's dialogs: show starts Facebook's screen for a result, which
 * the CallbackManager hands to the registered callback.
 */
abstract class FacebookDialog<RESULT> {
	private final Activity activity;
	private final int requestCode;
	private final Function<Intent, RESULT> success;

	FacebookDialog(Activity activity, int requestCode, Function<Intent, RESULT> success) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.success = success;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
		callbackManager.register(requestCode, callback, success);
	}

	/**
	 * The SDK may show a web dialog instead; this always starts the content's intent.
	 */
	public void show(ShareModel content) {
		activity.startActivityForResult(content.toIntent(), requestCode);
	}
}

package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login: it starts Facebook's login screen for a result, whose
 * "access_token", "user_id" and optional "expires_at" (ms since the epoch) make the current token.
 */
public class LoginManager {
	private static final int REQUEST_CODE = 0xfb01;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager,
			FacebookCallback<LoginResult> callback) {
		callbackManager.register(REQUEST_CODE, callback, data -> {
			if (!data.hasExtra("access_token")) {
				throw new FacebookException("no access token");
			}
			AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("access_token"),
					data.getStringExtra("user_id"), data.getLongExtra("expires_at", Long.MAX_VALUE)));
			return new LoginResult();
		});
	}

	/**
	 * The SDK may log in through the Facebook app or a browser; this always starts one plain
	 * intent.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		activity.startActivityForResult(new Intent("com.facebook.LOGIN")
				.putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}

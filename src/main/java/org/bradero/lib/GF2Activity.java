/*
 * Base activity that the native game reaches through the static mainActivity reference. onCreate
 * sets that reference, then leaves set-up to the subclass's OnCreateGeneric. The subclass is
 * expected to fill the protected service fields, notably assetManager and facebookCallbackManager,
 * and then call finishAssetManager before finishOnCreate; the launch test sees the native calls in
 * that order. Every activity result goes to the callback manager, which routes login, share and
 * game request results to whatever registered for their request codes; only the game request
 * callback is registered here.
 */
package org.bradero.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.lang.ref.WeakReference;

/**
 * Base activity of the game engine. It keeps the running activity for the native game's static
 * calls, holds the services the game uses and hands activity results to Facebook's callbacks.
 */
public abstract class GF2Activity extends Activity {
	private static final String TAG = "GF2Activity";

	// Empty until an activity is created.
	public static WeakReference<GF2Activity> mainActivity = new WeakReference<>(null);

	public static String externalFilesDir;
	public static String externalOBBDir;

	protected AudioManager audio;
	protected GF2Music backgroundMusicPlayer;
	protected GF2Sound soundPlayer;
	protected AssetManager assetManager;
	protected ActivityManager.MemoryInfo minfo;
	protected GF2Accelerometer accelerometer;
	protected CallbackManager facebookCallbackManager;
	protected ShareDialog shareDialog;
	protected GameRequestDialog requestDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before OnCreateGeneric so that anything started during set-up already finds this
		// activity; the reference is weak, so the static field never keeps a finished activity
		// alive by itself.
		mainActivity = new WeakReference<>(this);
		OnCreateGeneric();
	}

	protected abstract void OnCreateGeneric();

	/**
	 * Login, share and game request results all reach their callbacks through here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// facebookCallbackManager must be set by the time the first result arrives, or this throws
		// NullPointerException.
		facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Creates the game request dialog. Its results are only logged.
	 */
	protected void registerSpecificFacebookCallback() {
		// Needs facebookCallbackManager already created, since the callback is registered on it.
		requestDialog = new GameRequestDialog(this);
		requestDialog.registerCallback(facebookCallbackManager,
				new FacebookCallback<GameRequestDialog.Result>() {
					@Override
					public void onSuccess(GameRequestDialog.Result result) {
						Log.d(TAG, "Facebook request success!");
					}

					@Override
					public void onCancel() {
						Log.d(TAG, "Facebook request cancel!");
					}

					@Override
					public void onError(FacebookException error) {
						Log.d(TAG, "Facebook request error!");
					}
				});
	}

	protected void finishAssetManager() {
		// Passes whatever assetManager holds at the moment of the call, so set that field first.
		nativeSetAssetManager(assetManager);
	}

	protected void finishOnCreate() {
		nativeOnCreate();
	}

	public abstract void facebookLogin();

	public abstract void facebookLogout();

	public abstract boolean hasValidFacebookAccessToken();

	public abstract String getFacebookAccessToken();

	public abstract String getFacebookUserId();

	public abstract void facebookShareLink(String url);

	public abstract void facebookShareScreenshot(Bitmap bitmap);

	protected native void nativeSetAssetManager(AssetManager assetManager);

	protected native void nativeOnCreate();

	protected native void nativeOnFacebookLoginSuccess();

	protected native void nativeOnFacebookLoginCancel();

	protected native void nativeOnFacebookLoginError();

	protected native void nativeOnFacebookShareSuccess();
}

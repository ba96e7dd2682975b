/*
 * Main game activity that bridges the native game library to Android services. OnCreateGeneric
 * sets up audio, sensors, storage paths and Facebook login and share callbacks, then calls
 * finishOnCreate. Static entry points look up the current activity through
 * GF2Activity.mainActivity and forward to instance methods, so one must be registered first. Local
 * notifications are scheduled as alarm broadcasts to AlarmReceiver, with the tag used as the
 * PendingIntent request code. Unscheduling cancels request codes 0 to 29. Facebook outcomes go
 * back through the nativeOn... methods.
 */
package com.bradero.dc2;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.bradero.lib.GF2Accelerometer;
import org.bradero.lib.GF2Activity;
import org.bradero.lib.GF2Bitmap;
import org.bradero.lib.GF2Music;
import org.bradero.lib.GF2Sound;

public class GameActivity extends GF2Activity {
	private static final String TAG = "GameActivity";

	// Loads the native 'game' library on application startup.
	static {
		// Runs once when the class loads, so the library is present before any instance method
		// calls into it.
		System.loadLibrary("game");
	}

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	@Override
	protected void OnCreateGeneric() {

		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		backgroundMusicPlayer = new GF2Music(this);
		soundPlayer = new GF2Sound(this);
		assetManager = getAssets();
		finishAssetManager();

		minfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Fills minfo with a snapshot of device memory taken once at startup.
		activityManager.getMemoryInfo(minfo);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		accelerometer = new GF2Accelerometer(this);
		GF2Bitmap.setContext(this);

		registerFacebookCallback();
		registerSpecificFacebookCallback();

		GameActivity.externalFilesDir = getBaseContext()
				.getExternalFilesDir(null).getAbsolutePath();
		// Stores an empty string when there is no OBB directory, so the stored path is never null.
		if (getBaseContext().getObbDir() == null) {
			GameActivity.externalOBBDir = "";
		} else {
			GameActivity.externalOBBDir = getBaseContext().getObbDir()
					.getAbsolutePath();
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
		}

		// Called last, after every field above has been assigned.
		finishOnCreate();
	}

	/**
	 * On API levels below M this returns true without checking. On M and later it uses
	 * Context#checkSelfPermission when the app targets M or higher. Otherwise it uses
	 * PermissionChecker, which also checks app-ops for apps that target older levels.
	 */
	protected boolean selfPermissionGranted(String permission) {

		// For Android < Android M, self permissions are always granted.
		boolean result = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			// targetSdkVersion >= Android M, we can use Context#checkSelfPermission
			int targetSdkVersion = 0;
			// If the package lookup fails, targetSdkVersion stays 0 and the PermissionChecker
			// branch is taken.
			try {
				final PackageInfo info = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				targetSdkVersion = info.applicationInfo.targetSdkVersion;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			if (targetSdkVersion >= Build.VERSION_CODES.M) {
				result = (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
			} else {
				result = (PermissionChecker.checkSelfPermission(this,
						permission) == PermissionChecker.PERMISSION_GRANTED);
			}
		}

		return result;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Creates one callback manager shared by login and the share dialog. Each login outcome is
	 * forwarded to its nativeOn... method. For sharing, only success is forwarded; cancel and
	 * error are just logged.
	 */
	protected void registerFacebookCallback() {
		// The SDK is initialized before the callback manager and LoginManager are used below.
		FacebookSdk.sdkInitialize(getApplicationContext());

		facebookCallbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(facebookCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						nativeOnFacebookLoginSuccess();
					}

					@Override
					public void onCancel() {
						Log.d(TAG, "Facebook login cancel!");
						nativeOnFacebookLoginCancel();
					}

					@Override
					public void onError(FacebookException exception) {
						Log.d(TAG, "Facebook login error!");
						nativeOnFacebookLoginError();
					}
				});

		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(this.facebookCallbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						nativeOnFacebookShareSuccess();
						Log.d(TAG, "Facebook share success!");
					}

					@Override
					public void onCancel() {
						Log.d(TAG, "Facebook share cancel!");
					}

					@Override
					public void onError(FacebookException error) {
						Log.d(TAG, "Facebook share error!");
					}

				});

	}

	/**
	 * Forwards to postMessage on the current activity, which must be a GameActivity.
	 */
	public static void facebookPost(final String pidString,
			final String nameString, final String titleString,
			final String descriptionString, final String imagenString,
			final String paymentString) {
		((GameActivity) GF2Activity.mainActivity.get()).postMessage(pidString,
				nameString, titleString, descriptionString, imagenString,
				paymentString);
	}

	protected void postMessage(String pidString, String nameString,
			String titleString, String descriptionString, String imagenString,
			String paymentString) {
	}

	@Override
	public void facebookLogin() {
		// Returns at once; the outcome arrives later in the login callback registered in
		// registerFacebookCallback.
		LoginManager.getInstance().logInWithReadPermissions(this,
				Arrays.asList("public_profile", "user_friends"));

	}

	@Override
	public void facebookLogout() {
		LoginManager.getInstance().logOut();
	}

	@Override
	public boolean hasValidFacebookAccessToken() {
		// A token counts as valid only if one exists and has not expired.
		return AccessToken.getCurrentAccessToken() != null
				&& !AccessToken.getCurrentAccessToken().isExpired();
	}

	@Override
	public String getFacebookAccessToken() {
		// With no valid token this starts a login and returns an empty string right away. Callers
		// must ask again after the login-success callback.
		if (hasValidFacebookAccessToken()) {
			return AccessToken.getCurrentAccessToken().getToken();
		} else {
			facebookLogin();
			return "";
		}
	}

	@Override
	public String getFacebookUserId() {
		// Unlike getFacebookAccessToken, this does not start a login when the token is missing.
		if (hasValidFacebookAccessToken()) {
			return AccessToken.getCurrentAccessToken().getUserId();
		} else {
			return "";
		}
	}

	@Override
	public void facebookShareLink(String url) {

		ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(url)).build();

		// The result is reported to the share callback registered in registerFacebookCallback.
		shareDialog.show(shareLinkContent);
	}

	@Override
	public void facebookShareScreenshot(Bitmap bitmap) {

		SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();

		SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(
				photo).build();

		shareDialog.show(content);
	}

	public static String getDefaultUserAgentString() {
		// Returns the runtime's http.agent property, or null if it is unset.
		return System.getProperty("http.agent");
	}

	public static void unscheduleAllLocalNotificationsStatic() {
		((GameActivity) (GameActivity.mainActivity.get()))
				.unscheduleAllLocalNotifications();
	}

	/**
	 * Clears alarms only for tags 0 to 29, then removes every notification this app has already
	 * posted.
	 */
	public void unscheduleAllLocalNotifications() {
		Log.d(TAG, "unscheduleAllLocalNotifications init");
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		for (int idx = 0; idx < 30; idx++) {
			Intent alarmIntent = new Intent(this, AlarmReceiver.class);
			// PendingIntent matching ignores extras, so an intent with the same component and
			// request code matches the one built in scheduleLocalNotification for that tag.
			PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(
					this, idx, alarmIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			try {
				alarmManager.cancel(alarmPendingIntent);
				alarmPendingIntent.cancel();
			} catch (Exception e) {
				Log.e(TAG, "AlarmManager update was not canceled. "
						+ e.toString());
			}
		}

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		Log.d(TAG, "unscheduleAllLocalNotifications end");
	}

	/**
	 * Forwards to the current GameActivity, which must be registered in mainActivity.
	 */
	public static void scheduleLocalNotificationStatic(int tag, float delay,
			String text) {
		((GameActivity) (GameActivity.mainActivity.get()))
				.scheduleLocalNotification(tag, delay, text);
	}

	/**
	 * The tag serves as both the notification id and the request code. Scheduling the same tag
	 * again replaces the earlier alarm, and FLAG_UPDATE_CURRENT swaps in the new extras.
	 */
	public void scheduleLocalNotification(int tag, float delay, String text) {
		Intent notificationIntent = new Intent(this, AlarmReceiver.class);
		Notification notification = getNotification(text);
		notificationIntent.putExtra(
				AlarmReceiver.NOTIFICATION_ID,tag);
		notificationIntent.putExtra(
				AlarmReceiver.NOTIFICATION_BUNDLEID,BuildConfig.APPLICATION_ID);
		notificationIntent.putExtra(AlarmReceiver.NOTIFICATION, notification);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, tag,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The delay in seconds is cut to a whole number before scaling; for example, 2.9f gives 2,
		// which gives 2000 ms. Elapsed-realtime time is unaffected by wall-clock changes, and
		// WAKEUP fires even while the device sleeps.
		long futureInMillis = SystemClock.elapsedRealtime()
				+ ((long) delay) * 1000L;
		// From API 19 on, set() is inexact, so the system may deliver the alarm later than
		// requested.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis,
				pendingIntent);

		Log.v(TAG,
				"scheduleLocalNotification -> Alarm already set!!!");
	}

	/**
	 * Builds an auto-cancelling notification with a fixed title and the given text.
	 */
	private Notification getNotification(String content) {
		Notification.Builder builder = new Notification.Builder(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8+ drops a notification without a channel.
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel("dc2", "Dr. Cares", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("dc2");
		}
		builder.setContentTitle("Dr. Cares");
		builder.setContentText(content);
		builder.setSmallIcon(R.drawable.notification_icon);
		builder.setAutoCancel(true);
		return builder.build();
	}

	public static void askDiamondStatic(String text, String jsonMessage) {
		((GameActivity) (GameActivity.mainActivity.get()))
				.askDiamond(text, jsonMessage);
	}

	/**
	 * Sends an ASKFOR game request, limited to users of the app, for a fixed object id.
	 * requestDialog must already be assigned when this runs.
	 */
	public void askDiamond(String text, String jsonMessage) {

		GameRequestContent content = new GameRequestContent.Builder()
				.setTitle(text)
				.setMessage(jsonMessage)
				.setFilters(GameRequestContent.Filters.APP_USERS)
				.setActionType(GameRequestContent.ActionType.ASKFOR)
				.setObjectId("447711755644160").build();

		requestDialog.show(content);
	}

	/**
	 * Returns false when no activity is registered or there is no active network. A network that
	 * is still connecting counts as connected.
	 */
	public static boolean isConnected() {

		boolean connected = false;

		GF2Activity activity = GF2Activity.mainActivity.get();
		if (activity != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			connected = info != null && info.isConnectedOrConnecting();
		}

		return connected;
	}

	public static boolean isHttpProxyEnabledJNI() {
		String proxyHost = "";
		String proxyPort = "";

		try {
			proxyHost = System.getProperty("http.proxyHost");
			proxyPort = System.getProperty("http.proxyPort");
			// Concatenation turns a null property into the text "null". So "null:null" means
			// neither property is set, while a host with no port gives "host:null", which counts
			// as enabled.
			proxyHost = proxyHost + ":" + proxyPort;
		} catch (Exception e) {
			/* Do nothing */
		}

		return proxyHost != null && !proxyHost.equals("null:null");
	}

}

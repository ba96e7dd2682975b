/*
 * Robolectric tests that start the app's launcher activity and use Android shadows to check what
 * GameActivity does: launch set-up, Facebook login, share and game requests, scheduled
 * notifications, broadcast receivers, connectivity, proxy settings and permission checks. Calls
 * into the native game appear as log lines under the tag "game", which game() reads. answer()
 * plays Facebook's screens by feeding a result back through onActivityResult. launch() runs before
 * every test and logs out, so no session carries over.
 */
package com.bradero.dc2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.bradero.lib.GF2Activity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/**
 * Launches the game as a launcher does, then plays the native game, Facebook's screens and
 * Android's broadcasts for each of the game's jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private GameActivity activity;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void launch() throws Exception {
		// game() and several assertions read log lines by index, so every test must start from an
		// empty log.
		ShadowLog.clear();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
		// Uses the activity the manifest marks for launch instead of naming GameActivity, and the
		// cast fails if that ever changes; setup() carries it through create, start and resume, so
		// the native set-up calls are already logged.
		activity = (GameActivity) Robolectric.buildActivity(Class.forName(intent.getComponent()
				.getClassName()).asSubclass(Activity.class), intent).setup().get();
		// The stub keeps the current token in a static field, so a login from an earlier test
		// could otherwise still count.
		activity.facebookLogout();
		alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		notifications = shadowOf(activity.getSystemService(NotificationManager.class));
	}

	/** What reached the native game since the launch. */
	private List<String> game() {
		List<String> calls = new ArrayList<>();
		ShadowLog.getLogsForTag("game").forEach(log -> calls.add(log.msg));
		// Drops the launch's nativeSetAssetManager and nativeOnCreate: with a later login,
		// [nativeSetAssetManager, nativeOnCreate, nativeOnFacebookLoginSuccess] becomes
		// [nativeOnFacebookLoginSuccess].
		return calls.subList(2, calls.size());
	}

	/** Plays Facebook's screen: answers the next activity started for a result. */
	private Intent answer(int resultCode, Intent data) {
		// Takes the next pending start-for-result; if nothing was started it is null, and the next
		// line then throws NullPointerException.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The result goes back with the stub's own request code, so GF2Activity.onActivityResult
		// reaches the matching callback.
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
		return started.intent;
	}

	private Intent login(long expiresAt) {
		activity.facebookLogin();
		// expiresAt is milliseconds since the epoch; when the extra is missing, the stub's login
		// uses Long.MAX_VALUE, which never expires.
		return answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "token")
				.putExtra("user_id", "42").putExtra("expires_at", expiresAt));
	}

	private void broadcast(Intent intent) {
		activity.sendBroadcast(intent);
		// Receivers run on the main looper, and idling it makes them finish before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchSetsUpTheGame() {
		assertSame(activity, GF2Activity.mainActivity.get());
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertFalse(GF2Activity.externalFilesDir.isEmpty());
		assertEquals("", GF2Activity.externalOBBDir);
		assertEquals("nativeSetAssetManager", ShadowLog.getLogsForTag("game").get(0).msg);
		assertEquals("nativeOnCreate", ShadowLog.getLogsForTag("game").get(1).msg);
	}

	@Test
	public void loginReachesTheGameAndGivesTheSession() {
		assertEquals(List.of("public_profile", "user_friends"),
				login(Long.MAX_VALUE).getStringArrayListExtra("permissions"));
		assertEquals(List.of("nativeOnFacebookLoginSuccess"), game());
		assertTrue(activity.hasValidFacebookAccessToken());
		assertEquals("token", activity.getFacebookAccessToken());
		assertEquals("42", activity.getFacebookUserId());
	}

	@Test
	public void loginCancelAndErrorReachTheGame() {
		activity.facebookLogin();
		// Three endings: RESULT_CANCELED gives onCancel, an error extra gives onError, and
		// RESULT_OK without access_token makes the stub throw FacebookException, which also
		// reaches onError.
		answer(Activity.RESULT_CANCELED, null);
		activity.facebookLogin();
		answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
		activity.facebookLogin();
		answer(Activity.RESULT_OK, new Intent());
		assertEquals(List.of("nativeOnFacebookLoginCancel", "nativeOnFacebookLoginError",
				"nativeOnFacebookLoginError"), game());
		assertEquals("Facebook login cancel!", ShadowLog.getLogsForTag("GameActivity").get(0).msg);
		assertFalse(activity.hasValidFacebookAccessToken());
	}

	@Test
	public void expiredTokenGivesNothingAndOnlyTheTokenCallLogsIn() {
		// The token expired one millisecond ago, and isExpired counts now >= expiresAt as expired.
		login(System.currentTimeMillis() - 1);
		assertFalse(activity.hasValidFacebookAccessToken());
		assertEquals("", activity.getFacebookUserId());
		// getFacebookUserId started no login screen; the token request that follows does start
		// one.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("", activity.getFacebookAccessToken());
		assertEquals("com.facebook.LOGIN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void logoutEndsTheSession() {
		login(Long.MAX_VALUE);
		activity.facebookLogout();
		assertFalse(activity.hasValidFacebookAccessToken());
	}

	@Test
	public void shareLinkReachesTheGameOnSuccessOnly() {
		activity.facebookShareLink("https://example.com/game");
		assertEquals("https://example.com/game", answer(Activity.RESULT_OK, null).getStringExtra("url"));
		activity.facebookShareLink("https://example.com/game");
		// A cancelled share adds nothing to game(), so exactly one success remains.
		answer(Activity.RESULT_CANCELED, null);
		assertEquals(List.of("nativeOnFacebookShareSuccess"), game());
	}

	@Test
	public void shareScreenshotReachesTheGame() {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		activity.facebookShareScreenshot(bitmap);
		// The extras stay in the process without being parceled, so the test expects the very same
		// Bitmap object back.
		assertSame(bitmap, answer(Activity.RESULT_OK, null).getParcelableExtra("photo"));
		assertEquals(List.of("nativeOnFacebookShareSuccess"), game());
	}

	@Test
	public void askDiamondShowsTheGameRequest() {
		GameActivity.askDiamondStatic("Diamonds?", "{}");
		Intent shown = answer(Activity.RESULT_OK, null);
		// All five request extras are joined with spaces and compared as one string; the object id
		// must match GameActivity's exactly.
		assertEquals("Diamonds? {} APP_USERS ASKFOR 447711755644160", String.join(" ",
				shown.getStringExtra("title"), shown.getStringExtra("message"), shown.getStringExtra("filters"),
				shown.getStringExtra("action_type"), shown.getStringExtra("object_id")));
		assertEquals("Facebook request success!", ShadowLog.getLogsForTag("GF2Activity").get(0).msg);
	}

	@Test
	public void scheduledNotificationIsPostedWhenTheAlarmFires() {
		GameActivity.scheduleLocalNotificationStatic(7, 2.9f, "Your patients wait");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// The 2.9 s delay loses its fraction and becomes 2 s, so the alarm fires 2000 ms from now;
		// the test clock does not move between scheduling and this check.
		assertEquals(SystemClock.elapsedRealtime() + 2000, alarm.getTriggerAtMs());
		alarms.fireAlarm(alarm);
		// fireAlarm sends the alarm's pending intent, and idling lets AlarmReceiver post the
		// notification under tag 7 as its id.
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = notifications.getNotification(7);
		assertEquals("Dr. Cares", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your patients wait", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.notification_icon, notification.getSmallIcon().getResId());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The channel the notification names must already have been created.
		assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.hasExtra(AlarmReceiver.OPENED_FROM_PUSH));
	}

	@Test
	public void schedulingATagAgainReplacesItsAlarm() {
		GameActivity.scheduleLocalNotificationStatic(3, 10, "first");
		GameActivity.scheduleLocalNotificationStatic(3, 20, "second");
		// Tag 3 still has one alarm, now at 20 s, so the second schedule replaced the first.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(SystemClock.elapsedRealtime() + 20000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void unscheduleCancelsTagsUpToTwentyNineAndShownNotifications() {
		GameActivity.scheduleLocalNotificationStatic(29, 10, "in range");
		GameActivity.scheduleLocalNotificationStatic(30, 20, "out of range");
		activity.getSystemService(NotificationManager.class).notify(5, new Notification());
		GameActivity.unscheduleAllLocalNotificationsStatic();
		// Tag 29 was cancelled, while tag 30 lies outside the cleared range and survives at 20 s;
		// notification 5 was already shown and was removed as well.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(SystemClock.elapsedRealtime() + 20000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		assertEquals(0, notifications.size());
	}

	@Test
	public void alarmReceiverDefaultsToIdOneAndPostsNothingWithoutNotification() {
		Intent alarm = new Intent(activity, AlarmReceiver.class)
				.putExtra(AlarmReceiver.NOTIFICATION_BUNDLEID, BuildConfig.APPLICATION_ID);
		broadcast(alarm);
		// Without a NOTIFICATION extra nothing is posted; with one but no id extra, it is posted
		// as id 1.
		assertEquals(0, notifications.size());
		broadcast(alarm.putExtra(AlarmReceiver.NOTIFICATION, new Notification()));
		assertNotNull(notifications.getNotification(1));
	}

	@Test
	public void nativeShareIsRecordedOnlyWithAChosenComponent() {
		broadcast(new Intent(activity, NativeShareReceiver.class).putExtra("DiamondsReceived", 5));
		// Without EXTRA_CHOSEN_COMPONENT nothing is recorded, even when a diamond count is given.
		assertTrue(ShadowLog.getLogsForTag("AppsFlyer").isEmpty());
		broadcast(new Intent(activity, NativeShareReceiver.class)
				.putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example", "com.example.Share")));
		// The second intent has no DiamondsReceived extra, so the count is logged as its default,
		// 0.
		assertEquals("native_share {activity_selected=ComponentInfo{com.example/com.example.Share}, Diamonds_received=0}",
				ShadowLog.getLogsForTag("AppsFlyer").get(0).msg);
	}

	@Test
	public void isConnectedFollowsTheActiveNetwork() {
		ShadowConnectivityManager connectivity = shadowOf(activity.getSystemService(ConnectivityManager.class));
		connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		// A network that is still CONNECTING already counts as connected.
		assertTrue(GameActivity.isConnected());
		connectivity.setActiveNetworkInfo(null);
		assertFalse(GameActivity.isConnected());
		GF2Activity.mainActivity.clear();
		// With mainActivity cleared, isConnected returns false instead of throwing.
		assertFalse(GameActivity.isConnected());
	}

	@Test
	public void proxyAndUserAgentComeFromSystemProperties() {
		// System properties are shared by the whole JVM, so they are saved before the test and
		// restored after it.
		Properties saved = (Properties) System.getProperties().clone();
		try {
			List.of("http.proxyHost", "http.proxyPort", "http.agent").forEach(System::clearProperty);
			assertFalse(GameActivity.isHttpProxyEnabledJNI());
			assertNull(GameActivity.getDefaultUserAgentString());
			System.setProperty("http.proxyPort", "8080");
			System.setProperty("http.agent", "game");
			// Only the port is set and the host is cleared, yet the proxy still counts as enabled.
			assertTrue(GameActivity.isHttpProxyEnabledJNI());
			assertEquals("game", GameActivity.getDefaultUserAgentString());
		} finally {
			System.setProperties(saved);
		}
	}

	@Test
	public void permissionIsCheckedAtRuntimeForTheManifestsTarget() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		assertTrue(activity.selfPermissionGranted(Manifest.permission.CAMERA));
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		assertFalse(activity.selfPermissionGranted(Manifest.permission.CAMERA));
	}

	@Test
	public void permissionCheckerDecidesForTargetsBelowM() {
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.targetSdkVersion = 22;
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(
				AppOpsManager.OPSTR_CAMERA, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
		// With targetSdkVersion 22, below M, a granted permission still reads false when its app
		// op is MODE_IGNORED.
		assertFalse(activity.selfPermissionGranted(Manifest.permission.CAMERA));
	}
}

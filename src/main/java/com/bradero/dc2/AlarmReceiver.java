/*
 * Posts a notification that was built earlier, when its alarm broadcast arrives. It reads the
 * target package, the ready-made Notification and its id from the intent extras. It attaches a tap
 * action that launches that package with a marker extra, then shows the notification.
 */
package com.bradero.dc2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

	public static final String NOTIFICATION_ID = "notification-id";
	public static final String NOTIFICATION_BUNDLEID = "bundle-id";
	public static final String NOTIFICATION = "notification";
	public static final String OPENED_FROM_PUSH = "push_notification_event";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String packageName = intent.getStringExtra(NOTIFICATION_BUNDLEID);
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		
		if (launchIntent != null) {
			launchIntent.setPackage(null);
			// NEW_TASK is required because the activity is started from a receiver context, not
			// from an activity.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			
			launchIntent.putExtra(OPENED_FROM_PUSH, "opened_from_push_notification");
		}
		
		// Request code 0 is shared by every alarm, so CANCEL_CURRENT replaces any earlier tap
		// intent and the latest launch extras win.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = intent.getParcelableExtra(NOTIFICATION);
		
		if (notification != null) {
			notification.contentIntent = pendingIntent;
			// The id defaults to 1 when the extra is missing, and an id reused from an earlier
			// notification replaces that notification.
			notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, 1), notification);
		}
	}
	
}

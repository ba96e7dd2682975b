/*
 * Logs a share-sheet choice as a "native_share" AppsFlyer event. The event holds the diamond count
 * from the intent (0 if absent) and the component the user chose.
 */
package com.bradero.dc2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.bradero.lib.GF2Activity;

public class NativeShareReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, Object> event = new HashMap<>();
        event.put("Diamonds_received", intent.getIntExtra("DiamondsReceived", 0));
        // The event is logged only when the chooser reported a chosen component; otherwise the
        // receiver does nothing.
        if (intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT)!= null) {
            event.put("activity_selected", intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT).toString());
            AppsFlyerLib.getInstance().logEvent(GF2Activity.mainActivity.get(), "native_share", event);
        }
    }
}

package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.Sharer;

/**
 * Stand-in for the Facebook SDK's share dialog, for link and photo content.
 */
public class ShareDialog extends FacebookDialog<Sharer.Result> {
	public ShareDialog(Activity activity) {
		super(activity, 0xfb02, data -> new Sharer.Result());
	}
}

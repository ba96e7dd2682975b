package com.facebook.share.model;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's link content: the "url" extra.
 */
public class ShareLinkContent extends ShareModel {
	ShareLinkContent(Intent intent) {
		super(intent);
	}

	public static class Builder {
		private final Intent intent = new Intent("com.facebook.SHARE");

		public Builder setContentUrl(Uri url) {
			// A null url throws here, unlike the Facebook SDK, which accepts it.
			intent.putExtra("url", url.toString());
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(intent);
		}
	}
}

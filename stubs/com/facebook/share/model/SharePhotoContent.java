package com.facebook.share.model;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's photo content: the "photo" extra.
 */
public class SharePhotoContent extends ShareModel {
	SharePhotoContent(Intent intent) {
		super(intent);
	}

	public static class Builder {
		private final Intent intent = new Intent("com.facebook.SHARE");

		public Builder addPhoto(SharePhoto photo) {
			// Each call replaces the previous photo, while the SDK keeps a list.
			intent.putExtra("photo", photo.bitmap);
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(intent);
		}
	}
}

package com.facebook.share.model;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's game request: the "title", "message", "filters", "action_type"
 * and "object_id" extras.
 */
public class GameRequestContent extends ShareModel {
	/**
	 * The SDK's enums also offer values such as APP_NON_USERS and the SEND and TURN actions; only
	 * these exist here.
	 */
	public enum Filters {
		APP_USERS
	}

	public enum ActionType {
		ASKFOR
	}

	GameRequestContent(Intent intent) {
		super(intent);
	}

	public static class Builder {
		private final Intent intent = new Intent("com.facebook.GAME_REQUEST");

		public Builder setTitle(String title) {
			intent.putExtra("title", title);
			return this;
		}

		public Builder setMessage(String message) {
			intent.putExtra("message", message);
			return this;
		}

		public Builder setFilters(Filters filters) {
			intent.putExtra("filters", filters.name());
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			intent.putExtra("action_type", actionType.name());
			return this;
		}

		public Builder setObjectId(String objectId) {
			intent.putExtra("object_id", objectId);
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(intent);
		}
	}
}

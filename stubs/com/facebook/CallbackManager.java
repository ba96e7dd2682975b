package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Stand-in for the Facebook SDK's callback manager: it hands the result of Facebook's screen to
 * whatever registered for that request code.
 */
public class CallbackManager {
	private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	/**
	 * An "error" extra reaches onError, any result but RESULT_OK onCancel, else onSuccess with
	 * what success reads from the data; a FacebookException thrown there reaches onError.
	 */
	public <RESULT> void register(int requestCode, FacebookCallback<RESULT> callback,
			Function<Intent, RESULT> success) {
		// The public SDK's CallbackManager is an interface without register, and its results come
		// in Facebook's own format rather than these extras.
		handlers.put(requestCode, (resultCode, data) -> {
			Intent result = data == null ? new Intent() : data;
			try {
				if (result.hasExtra("error")) {
					throw new FacebookException(result.getStringExtra("error"));
				} else if (resultCode != Activity.RESULT_OK) {
					callback.onCancel();
				} else {
					callback.onSuccess(success.apply(result));
				}
			} catch (FacebookException e) {
				callback.onError(e);
			}
		});
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
		if (handler != null) {
			handler.accept(resultCode, data);
		}
		return handler != null;
	}
}

package com.facebook;

/**
 * Stand-in for the Facebook SDK's callback: what a login, share or request ends in.
 */
public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}

package com.facebook;

/**
 * Stand-in for the Facebook SDK's error, carrying the message of an "error" result.
 */
public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}

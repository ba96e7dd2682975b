package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's sharer, here only its result type.
 */
public interface Sharer {
	/**
	 * Empty here; the SDK's result carries the post id.
	 */
	class Result {
	}
}

// Stand-in for the Facebook SDK 3.x request error (a sign-in service, not served here).
package com.facebook;

public class FacebookRequestError {

	/**
	 * Always null here, unlike the SDK, which gives the error's message.
	 */
	public String getErrorMessage() {
		return null;
	}
}

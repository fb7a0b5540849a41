// Stand-in for the Facebook SDK 3.x Graph response (a sign-in service, not served here).
package com.facebook;

public class Response {

	public FacebookRequestError getError() {
		// Always null here, unlike the SDK when a request has failed.
		return null;
	}
}

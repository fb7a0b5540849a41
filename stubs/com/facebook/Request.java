// Stand-in for the Facebook SDK 3.x Graph request (a sign-in service, not served here): without a
// signed-in session it is never made.
package com.facebook;

import android.os.Bundle;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	/**
	 * Every argument is dropped, unlike the SDK, which keeps them to send.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
	}
}

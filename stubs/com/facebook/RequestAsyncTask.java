// Stand-in for the Facebook SDK 3.x request task (a sign-in service, not served here): sends nothing.
package com.facebook;

public class RequestAsyncTask {

	public RequestAsyncTask(Request request) {
	}

	/**
	 * The callback is never called, unlike the SDK once a request completes.
	 */
	public void execute() {
	}
}

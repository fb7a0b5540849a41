// Stand-in for the Facebook SDK 3.x session (a sign-in service, not served here): no session is ever signed in.
package com.facebook;

public class Session {

	public static Session getActiveSession() {
		// Always null here, unlike the SDK once a session has been opened.
		return null;
	}

	public boolean isOpened() {
		return false;
	}

	public SessionState getState() {
		return SessionState.CLOSED;
	}
}

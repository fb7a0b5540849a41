// Stand-in for the Facebook SDK 3.x session state (a sign-in service, not served here).
package com.facebook;

public enum SessionState {
	/**
	 * Only two states here; the SDK has more, such as OPENING and CLOSED_LOGIN_FAILED.
	 */
	OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}

// Stand-in for the Facebook SDK 3.x request method (a sign-in service, not served here).
package com.facebook;

public enum HttpMethod {
	/**
	 * Only POST here; the SDK also has GET and DELETE.
	 */
	POST
}

// Stand-in for Google's ad listener (an ad service, not served here): no ad ever loads, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * Only onAdLoaded here; the real listener also has onAdFailedToLoad and others.
	 */
	public void onAdLoaded() {
	}
}

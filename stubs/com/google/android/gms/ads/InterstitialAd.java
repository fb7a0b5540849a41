// Stand-in for Google's full-screen ad (an ad service, not served here): it never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public boolean isLoaded() {
		// Fixed false, unlike the real ad, which turns true after loading.
		return false;
	}

	public void show() {
	}
}

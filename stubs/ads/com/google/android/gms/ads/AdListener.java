/*
 * Stand-in for the Google Mobile Ads SDK, which Maven Central doesn't serve: the callbacks that
 * AdView and InterstitialAd report, empty until a caller overrides them.
 */
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}

/*
 * Stand-in for the Google Mobile Ads SDK: every load succeeds, and show() shows nothing and reports
 * onAdClosed as if the user had closed the ad at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private String adUnitId;
	private boolean loaded;
	private AdListener adListener = new AdListener();

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * This stub displays nothing and reports onAdClosed at once; the SDK reports it when the user
	 * closes the ad.
	 */
	public void show() {
		loaded = false;
		adListener.onAdClosed();
	}
}

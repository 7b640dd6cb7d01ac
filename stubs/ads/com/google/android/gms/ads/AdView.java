/*
 * Stand-in for the Google Mobile Ads SDK: a plain blank banner view whose every load succeeds,
 * reported to its listener on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/**
	 * This stub always reports onAdLoaded and fetches nothing, unlike the SDK, whose load can
	 * fail.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				adListener.onAdLoaded();
			}
		});
	}
}

/*
 * Keeps one shared instance that puts a smart banner into a host screen's container and loads an
 * interstitial whose unit id is drawn at random from a string array resource. Screens call
 * getInstance and then init through their setupAds, which rebuilds both ads each time.
 * showQuangCaoFull shows a loaded interstitial, loads the next one when it closes and then, for
 * pos 1, opens the detail screen through MainActivity.me. On a broadcast, onReceive checks for a
 * connected network and, if there is one, calls setupAds on each screen that has a live static
 * instance.
 */
package com.melveza.guideaov;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

@SuppressLint("NewApi")
public class AdmobManager extends BroadcastReceiver {

	/**
	 * Set by init and used as the context for each new AdView and InterstitialAd.
	 */
	public Activity parentActivity;

	/**
	 * Checked together with adFull.isLoaded() here and in MainActivity's item click. Cleared right
	 * after show and set back by a runnable posted with zero delay, so it stays false only until
	 * the calling thread's message loop runs that runnable.
	 */
	public boolean allowShowQCFull = true;

	/**
	 * Replaced by every getInstance call, so loadQuangCaoFull reads resources from whichever
	 * context asked last.
	 */
	public static Context mContext;

	public ViewGroup rootadView;
	public InterstitialAd adFull;

	private AdRequest adRequestAdview;
	private AdView adView;

	private static AdmobManager adManager;

	/**
	 * Creates the instance on the first call only, but stores the given context on every call.
	 */
	public static AdmobManager getInstance(Context ct) {
		mContext = ct;
		if (adManager == null) {
			adManager = new AdmobManager();
		}
		return adManager;
	}

	/**
	 * Runs again on every setupAds. Each call replaces the banner view in rootad and creates a new
	 * interstitial.
	 */
	public void init(Activity ct, ViewGroup rootad) {
		parentActivity = ct;
		rootadView = rootad;
		// Both loads need parentActivity and rootadView from the two assignments above.
		loadQuangCaoBanner();
		loadQuangCaoFull();
	}

	/**
	 * Builds a plain request with no extras, new for each load.
	 */
	public AdRequest getAdRequest() {
		return new AdRequest.Builder().build();
	}

	public void loadQuangCaoBanner() {

		// A fresh AdView on each load; the previous one leaves the screen when removeAllViews
		// clears the container below.
		adView = new AdView(parentActivity);
		adView.setAdUnitId(Constant.QC_BANNER);
		adView.setAdSize(AdSize.SMART_BANNER);

		// Stays hidden until onAdLoaded, so a container with no ad shows nothing.
		adView.setVisibility(View.GONE);
		rootadView.setBackgroundResource(R.color.transparent);

		if (rootadView != null) {

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// Clearing first keeps only the newest banner after repeated init calls.
			rootadView.removeAllViews();
			rootadView.addView(adView, params);
		}

		AdListener adlistener = new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				adView.setVisibility(View.VISIBLE);
				rootadView.setBackgroundResource(R.color.transparent);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				// Only a banner that had been shown needs hiding; one that never loaded is still
				// GONE.
				if (adView.getVisibility() == View.VISIBLE) {

					adView.setVisibility(View.GONE);
					rootadView.setBackgroundResource(R.color.transparent);
				}
			}

		};

		adRequestAdview = getAdRequest();
		adView.setAdListener(adlistener);
		adView.loadAd(adRequestAdview);
	}

	public void loadQuangCaoFull() {

		AdRequest adRequestFull = getAdRequest();

		// Replaces adFull with a new interstitial on each load, including the reload after a shown
		// ad closes.
		adFull = new InterstitialAd(parentActivity);

		// Pick one of the configured interstitial unit ids at random
		String[] array = mContext.getResources().getStringArray(R.array.key_qcfull);

		// The array must hold at least one id, since nextInt(0) throws IllegalArgumentException.
		// With three ids, nextInt(3) picks index 0, 1 or 2.
		String randomStr = array[new Random().nextInt(array.length)];

		adFull.setAdUnitId(randomStr);

		adFull.loadAd(adRequestFull);
	}

	public void showQuangCaoFull(final int pos, final Bundle bundle) {

		// When the gate is closed or nothing is loaded this does nothing; MainActivity checks the
		// same condition first and navigates itself in that case.
		if (allowShowQCFull && adFull.isLoaded()) {

			final AdListener adlistener = new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();

					// The replacement starts loading before navigation, so a later click may find
					// one ready.
					loadQuangCaoFull();

					Handler handler = new Handler();
					// Posted with zero delay, so navigation runs after onAdClosed returns. Only
					// pos 1 opens the detail screen with the bundle; other values do nothing.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							switch (pos) {

							case 1:
								MainActivity.me.changeDetailThuThuat(bundle);
								break;

							default:
								break;
							}

						}
					}, 0);
				}
			};

			adFull.setAdListener(adlistener);
			adFull.show();

			allowShowQCFull = false;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					allowShowQCFull = true;

				}
			}, 0);
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null active network means no connection at all.
		boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());

		// Reload ads in the open screens once the network is back
		if (isConnected) {
			// Each setupAds re-inits the shared manager with that screen's container; when both
			// screens exist, the detail screen runs last, so parentActivity and rootadView end up
			// pointing at it.
			if (MainActivity.me != null)
				MainActivity.me.setupAds();

			if (DetailThuThuatActivity.me != null)
				DetailThuThuatActivity.me.setupAds();
		}
	}

}

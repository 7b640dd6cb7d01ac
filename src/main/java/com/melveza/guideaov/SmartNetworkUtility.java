/*
 * Reads the ConnectivityManager's active network. A null active network, as when the device is
 * offline, gives false.
 */
package com.melveza.guideaov;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SmartNetworkUtility {

	/**
	 * True when a network is active and connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return (activeNetwork != null) && (activeNetwork.isConnected());
	}
}

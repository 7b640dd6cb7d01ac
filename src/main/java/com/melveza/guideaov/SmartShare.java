/*
 * Builds an ACTION_SEND plain-text intent and wraps it in a system chooser, so the user always
 * picks the receiving app.
 */
package com.melveza.guideaov;

import android.app.Activity;
import android.content.Intent;

public class SmartShare {

	/**
	 * Sends body as plain text through a chooser titled title.
	 */
	public static void share(Activity activity, String body, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}

/*
 * Keeps one static ProgressDialog with a fixed "Loading..." message and no title. Hiding when none
 * is shown does nothing, so show and hide calls need not pair up.
 */
package com.melveza.guideaov;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time: showing a new one dismisses the one before.
 */
public class SmartDialog {

	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context) {
		hideProgressDialog();
		progressDialog = ProgressDialog.show(context, null, "Loading...");
	}

	public static void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}

/*
 * Launches MainActivity with the launch intent that the package manager gives for the app and
 * waits until the adapter exists. It then builds each row's view through the adapter and prints
 * its title and date separated by a tab. It asserts nothing beyond waitFor's timeout.
 */
package com.melveza.guideaov;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches MainActivity as Android's launcher would, against the stand-in site, and
 * prints each row's title and date as the screen shows them. Run with -Dtest=StartApp.
 */
public class StartApp extends SiteTestCase {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melveza.guideaov");
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		waitFor(() -> activity.adap != null);

		// Only the first page is printed, since nothing scrolls to ask for more.
		for (int i = 0; i < activity.adap.getCount(); i++) {
			View row = activity.adap.getView(i, null, activity.lvThuThuat);
			System.out.println(((TextView) row.findViewById(R.id.tvtitle)).getText() + "\t" + ((TextView) row.findViewById(R.id.tvdate)).getText());
		}
	}
}

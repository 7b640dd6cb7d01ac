package com.melveza.guideaov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends SiteTestCase {

	MainActivity start() throws InterruptedException {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> activity.adap != null);
		return activity;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsFirstPageRows() throws Exception {
		MainActivity activity = start();

		assertEquals(10, activity.lvThuThuat.getCount());
		View row = activity.adap.getView(0, null, activity.lvThuThuat);
		assertEquals("Patch 1.42 notes", text(row, R.id.tvtitle));
		assertEquals("01/12/2026", text(row, R.id.tvdate));
		assertEquals("Balance changes for five heroes.", text(row, R.id.tvintro));
		// Row 3 has no image link: photo_click shows.
		ImageView image = (ImageView) activity.adap.getView(3, null, activity.lvThuThuat).findViewById(R.id.ivthuthuat);
		assertEquals(R.drawable.photo_click, shadowOf(image.getDrawable()).getCreatedFromResId());

		assertEquals(View.VISIBLE, activity.lvThuThuat.getVisibility());
		assertEquals(View.GONE, activity.tvdata.getVisibility());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress);
		assertFalse(progress.isShowing());
	}
}

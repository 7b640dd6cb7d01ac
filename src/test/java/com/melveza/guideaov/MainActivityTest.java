/*
 * Runs MainActivity in Robolectric against the site from SiteTestCase. It checks the first list
 * page, load-more paging through LoadMoreListView, the no-data view after a failed first page, row
 * clicks with and without an interstitial, and the banner's setup and its replacement on
 * connectivity broadcasts. The tests read package-visible fields (adap, lvThuThuat, tvdata, pos,
 * arrThuThuat) and AdmobManager's fields directly, so renaming those breaks them.
 */
package com.melveza.guideaov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class MainActivityTest extends SiteTestCase {

	MainActivity start() throws InterruptedException {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Once adap is set, the tests expect the first page's rows to be present.
		waitFor(() -> activity.adap != null);
		return activity;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsFirstPageRows() throws Exception {
		MainActivity activity = start();

		// Ten rows, since one list page holds PAGE_SIZE = 10 articles.
		assertEquals(10, activity.lvThuThuat.getCount());
		View row = activity.adap.getView(0, null, activity.lvThuThuat);
		assertEquals("Patch 1.42 notes", text(row, R.id.tvtitle));
		assertEquals("01/12/2026", text(row, R.id.tvdate));
		assertEquals("Balance changes for five heroes.", text(row, R.id.tvintro));
		// Row 3 has no image link: photo_click shows.
		ImageView image = activity.adap.getView(3, null, activity.lvThuThuat).findViewById(R.id.ivthuthuat);
		// getCreatedFromResId tells which drawable resource the ImageView was given.
		assertEquals(R.drawable.photo_click, shadowOf(image.getDrawable()).getCreatedFromResId());

		assertEquals(View.VISIBLE, activity.lvThuThuat.getVisibility());
		assertEquals(View.GONE, activity.tvdata.getVisibility());
		// The progress dialog was shown for the load and is dismissed once the rows arrive.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress);
		assertFalse(progress.isShowing());
	}

	@Test
	public void scrollToLastRowAppendsNextPage() throws Exception {
		final MainActivity activity = start();
		final LoadMoreListView lv = activity.lvThuThuat;
		// A layout pass reaches the last row too, but only a user's scroll asks for more.
		lv.onScroll(lv, 0, 10, 10);
		// pos counts the pages asked for; it stays 1 because the scroll state is still idle.
		assertEquals(1, activity.pos);

		// From here on the state is TOUCH_SCROLL, so onScroll's idle gate passes.
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// Offline, the scroll shows "No network", and the next one asks for the same page.
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		network.setActiveNetworkInfo(null);
		// 5 + 5 >= 10 reaches the last row.
		lv.onScroll(lv, 5, 5, 10);
		assertEquals("No network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		network.setActiveNetworkInfo(connected);
		lv.onScroll(lv, 5, 5, 10);
		// The first of these two scrolls asks for page 2; pos == 2 holds because the second scroll
		// arrives while that load is pending and the latch drops it.
		lv.onScroll(lv, 5, 5, 10);
		assertEquals(2, activity.pos);
		// 12 rows: the 10 of page 1 plus the 2 that the second page holds.
		waitFor(() -> lv.getCount() == 12);
		// Row 0 is unchanged and row 10 is page 2's first, so new rows are appended and none are
		// replaced.
		assertEquals("Patch 1.42 notes", text(activity.adap.getView(0, null, lv), R.id.tvtitle));
		assertEquals("Cup finals", text(activity.adap.getView(10, null, lv), R.id.tvtitle));

		// Page 3 is empty: the rows stay, and once it is in, the next scroll asks again.
		waitFor(() -> {
			lv.onScroll(lv, 7, 5, 12);
			return activity.pos == 4;
		});
		// An empty page adds no rows and does not switch to the no-data view.
		assertEquals(12, lv.getCount());
		assertEquals(View.VISIBLE, lv.getVisibility());

		// updateThuThuatList replaces the rows rather than appending to them: the count drops from
		// 12 to 5.
		activity.adap.updateThuThuatList(new ArrayList<ThuThuat>(activity.arrThuThuat.subList(0, 5)));
		assertEquals(5, lv.getCount());
	}

	@Test
	public void firstPageErrorShowsNoData() throws Exception {
		// The site answers this path with 404, so the first page fails; pointAtSite resets
		// LINK_NEWS before every test, so the change does not leak into others.
		Constant.LINK_NEWS = site.address() + "/missing?page=";
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> activity.tvdata.getVisibility() == View.VISIBLE);

		// After a first-page failure the list is hidden, it has no rows, and the progress dialog
		// is closed.
		assertEquals(View.GONE, activity.lvThuThuat.getVisibility());
		assertEquals(0, activity.lvThuThuat.getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rowOpensDetailDirectlyOrAfterInterstitial() throws Exception {
		MainActivity activity = start();
		// The test relies on getInstance returning the same manager the activity uses, so the flag
		// set here is the one the click handler reads.
		AdmobManager ads = AdmobManager.getInstance(activity);
		InterstitialAd loaded = ads.adFull;

		// With allowShowQCFull false the click opens the detail screen at once and leaves the
		// loaded interstitial untouched.
		ads.allowShowQCFull = false;
		// Position 1 is the second row, which matches articleLink(1).
		activity.lvThuThuat.performItemClick(null, 1, 1);
		assertSame(loaded, ads.adFull);
		Intent in = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailThuThuatActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("Winter event opens", in.getStringExtra("title"));
		assertEquals(site.articleLink(1), in.getStringExtra("alink"));

		ads.allowShowQCFull = true;
		activity.lvThuThuat.performItemClick(null, 2, 2);
		// The interstitial was shown and closed: a fresh one is loading, and the detail screen
		// opens on the next main loop pass.
		assertNotSame(loaded, ads.adFull);
		assertNull(shadowOf(activity).getNextStartedActivity());
		ShadowLooper.idleMainLooper();
		in = shadowOf(activity).getNextStartedActivity();
		assertEquals("Event rules", in.getStringExtra("title"));
		assertEquals(site.articleLink(2), in.getStringExtra("alink"));
	}

	@Test
	public void setupAdsShowsBannerAndPicksInterstitialUnit() throws Exception {
		MainActivity activity = start();
		// rootadView must hold exactly one child, the banner AdView.
		ViewGroup root = activity.findViewById(R.id.rootadView);

		assertEquals(1, root.getChildCount());
		assertTrue(root.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, root.getChildAt(0).getVisibility());
		// Any entry of key_qcfull is accepted, so the unit chosen may differ from run to run.
		String unit = AdmobManager.getInstance(activity).adFull.getAdUnitId();
		assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.key_qcfull)).contains(unit));
	}

	@Test
	public void connectivityBroadcastReplacesBannerOnlyWhenConnected() throws Exception {
		MainActivity activity = start();
		ViewGroup root = activity.findViewById(R.id.rootadView);
		View first = root.getChildAt(0);

		// Idling the looper delivers the broadcast and the stub AdView's posted onAdLoaded.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(1, root.getChildCount());
		View second = root.getChildAt(0);
		// A connected broadcast puts in a new AdView instead of reloading the old one, and there
		// is still only one child.
		assertNotSame(first, second);
		assertEquals(View.VISIBLE, second.getVisibility());

		// Offline, the broadcast leaves the current banner in place.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(1, root.getChildCount());
		assertSame(second, root.getChildAt(0));
	}
}

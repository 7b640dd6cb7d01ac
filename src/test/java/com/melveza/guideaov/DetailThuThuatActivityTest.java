/*
 * Drives DetailThuThuatActivity in Robolectric against the site from SiteTestCase. Each test
 * starts the screen with a title and an article link as intent extras, waits for the WebView to
 * receive loadDataWithBaseURL, and then checks the HTML shown, the progress dialog, the share
 * intent, closing, and offline behaviour. Results are read through Robolectric shadows, and
 * nothing is rendered, so onPageFinished has to be called by hand.
 */
package com.melveza.guideaov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

public class DetailThuThuatActivityTest extends SiteTestCase {

	/**
	 * setup runs create, start and resume. The article arrives later, so callers poll with
	 * waitFor.
	 */
	static DetailThuThuatActivity start(String alink) {
		Intent intent = new Intent().putExtra("title", "T").putExtra("alink", alink);
		return Robolectric.buildActivity(DetailThuThuatActivity.class, intent).setup().get();
	}

	static ShadowWebView webView(DetailThuThuatActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.wvDetailTamly));
	}

	DetailThuThuatActivity startLoaded() throws InterruptedException {
		// articleLink(0) is the first row of the data file, the article whose text the assertions
		// below expect.
		final DetailThuThuatActivity activity = start(site.articleLink(0));
		// getLastLoadDataWithBaseURL stays null until the activity hands its page to the WebView.
		waitFor(() -> webView(activity).getLastLoadDataWithBaseURL() != null);
		return activity;
	}

	@Test
	public void articleShowsCleanedPageUntilFinished() throws Exception {
		DetailThuThuatActivity activity = startLoaded();
		String page = webView(activity).getLastLoadDataWithBaseURL().data;

		assertTrue(page.contains("<h3>Patch 1.42 notes</h3>"));
		assertTrue(page.contains("Five heroes change."));
		// The article's link is expected with its attribute renamed hrefa, so the WebView shows it
		// but has no target to follow; the next checks confirm that the h1 title, any plain href,
		// scripts and track( calls are gone.
		assertTrue(page.contains("<a hrefa=\"" + site.articleLink(1) + "\">Older notes</a>"));
		assertFalse(page.contains("<h1>"));
		assertFalse(page.contains(" href="));
		assertFalse(page.contains("script"));
		assertFalse(page.contains("track("));

		// The progress dialog outlives the data load, and only the WebViewClient's onPageFinished
		// closes it.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The WebView has rendered the page.
		webView(activity).getWebViewClient().onPageFinished(activity.findViewById(R.id.wvDetailTamly), null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void missingArticleHidesProgressAndSharesNothing() throws Exception {
		// The test treats /news/99 as an article the site lacks, so the load fails; waiting for a
		// dialog that exists and is hidden marks the failure as handled.
		DetailThuThuatActivity activity = start(site.address() + "/news/99");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

		// imgsearch is the share button here; with no article text loaded, clicking it starts no
		// activity.
		activity.findViewById(R.id.imgsearch).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(webView(activity).getLastLoadDataWithBaseURL());

		// A page without the article's title and content loads empty, with nothing to share.
		final DetailThuThuatActivity other = start(site.listLink() + "1");
		waitFor(() -> webView(other).getLastLoadDataWithBaseURL() != null);
		other.findViewById(R.id.imgsearch).performClick();
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void shareSendsArticleTextAndStoreLink() throws Exception {
		DetailThuThuatActivity activity = startLoaded();
		activity.findViewById(R.id.imgsearch).performClick();

		// Share starts an ACTION_CHOOSER whose EXTRA_INTENT holds the real send intent, as
		// SmartShare builds it.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.share_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text carries the article body and the app's Play Store address, but not the
		// page's h1 heading.
		assertTrue(text.contains("Heroes"));
		assertTrue(text.contains("Five heroes change."));
		assertFalse(text.contains("Patch 1.42 notes"));
		assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.melveza.guideaov"));
	}

	@Test
	public void backImageTitleAndBackKeyClose() throws Exception {
		// Each id gets a fresh activity, so a finish caused by one click cannot hide a failure of
		// the other.
		for (int id : new int[] { R.id.imgDetailBack, R.id.tvTitleBar }) {
			DetailThuThuatActivity activity = start(site.articleLink(0));
			activity.findViewById(id).performClick();
			assertTrue(activity.isFinishing());
		}
		DetailThuThuatActivity activity = start(site.articleLink(0));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlineScreensShowNoNetworkInsteadOfRequest() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network, isConnected is false for both screens started below.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog mainDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No network", shadowOf(mainDialog).getMessage().toString());
		DetailThuThuatActivity detail = start(site.articleLink(0));
		// assertNotSame proves that the detail screen raised its own alert and that the main
		// screen's alert was not simply left over.
		assertNotSame(mainDialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("No network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The pause and the looper pass give any background load time to post its result before
		// the checks that nothing loaded and that no ProgressDialog was ever shown.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(main.adap);
		assertNull(webView(detail).getLastLoadDataWithBaseURL());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog);
		}
	}
}

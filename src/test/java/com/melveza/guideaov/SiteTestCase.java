/*
 * Base for the Robolectric tests. Before each test it makes sure one NewsSite is running and
 * points Constant.LINK_NEWS at its list address, and waitFor lets tests poll for results that
 * background loads post to the main looper.
 */
package com.melveza.guideaov;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app against the stand-in site on this machine, with Constant.LINK_NEWS pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTestCase {

	/**
	 * One site for the whole run, so that no request a test leaves behind finds it gone.
	 */
	static NewsSite site;

	@Before
	public void pointAtSite() throws IOException {
		if (site == null) {
			site = new NewsSite();
		}
		// This runs before every test, which undoes any test that changes LINK_NEWS.
		Constant.LINK_NEWS = site.listLink();
	}

	/**
	 * Runs the main looper until done holds, for at most ten seconds.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 500 tries of 20 ms make the ten seconds; each try idles the main looper first, so posted
		// results get run before the check.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}
}

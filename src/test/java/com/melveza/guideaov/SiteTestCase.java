package com.melveza.guideaov;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app against the stand-in site on this machine, with Constant.LINK_NEWS pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTestCase {

	NewsSite site;

	@Before
	public void startSite() throws IOException {
		site = new NewsSite();
		Constant.LINK_NEWS = site.listLink();
	}

	@After
	public void stopSite() {
		site.stop();
	}

	/**
	 * Runs the main looper until done holds, for at most ten seconds.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}
}

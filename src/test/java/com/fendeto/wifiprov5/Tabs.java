/*
 * Test helpers shared by the launcher and the tests. start feeds WifiFeed before building
 * MainActivity, so the fragments read the fed state as they start. show, idle and scan step the
 * main looper so that posted work runs before anything is asserted.
 */
package com.fendeto.wifiprov5;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.net.UnknownHostException;

/**
 * Starts the app as its launcher does and moves between its tabs, for the launcher and the tests.
 */
final class Tabs {

	private Tabs() {
	}

	static MainActivity start(String feed) throws UnknownHostException {
		// The feed must come first, because the fragments read the managers during setup and the
		// broadcasts are not sticky.
		WifiFeed.feed(feed);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Shows tab i, as a swipe would, and returns its fragment. */
	static Fragment show(MainActivity activity, int i) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Switches with no smooth scroll; idling then lets the pager create and attach the page.
		pager.setCurrentItem(i, false);
		idle();
		// Relies on the pages being tagged in the support FragmentPagerAdapter's form,
		// "android:switcher:" plus the pager id and the position; the result is null if that page
		// was never created.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses Scan and waits until the scan thread's result is on the list. */
	static void scan(IpScannerFragment fragment) throws InterruptedException {
		fragment.scanButton.performClick();
		long end = System.currentTimeMillis() + 120_000;
		while (true) {
			// ScanTask asks for the progress view before results is set, and hides it when done.
			boolean started = fragment.results != null;
			idle();
			if (started && fragment.progressBar.getVisibility() == View.GONE)
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the scan did not end");
			// Polls every 100 ms until the two-minute deadline.
			Thread.sleep(100);
		}
	}
}

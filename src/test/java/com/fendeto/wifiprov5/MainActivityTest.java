/*
 * Checks that the pager has four titled tabs with the expected fragment classes, that the adapter
 * can still build a card page beyond them, and that destroying the activity leaves no broadcast
 * receiver registered.
 */
package com.fendeto.wifiprov5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensOnFourTabsWithCardPagesPastThem() throws Exception {
		MainActivity activity = Tabs.start("wifi off");
		PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
		String[] titles = { "WiFi Status", "Around AP", "IP Scanner", "RF Analyer" };
		Class<?>[] pages = { WifiStatusFragment.class, WifiListFragment.class, IpScannerFragment.class,
				ChannelAnalyzerFragment.class };
		assertEquals(4, tabs.getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], tabs.getPageTitle(i));
			assertEquals(pages[i], Tabs.show(activity, i).getClass());
		}

		// Position 4 is past getCount(), so swiping cannot reach it; the card is added by hand to
		// the content view instead.
		Fragment card = ((MainPagerAdapter) tabs).getItem(4);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commit();
		// Runs the commit now so the card has a view before it is read.
		activity.getSupportFragmentManager().executePendingTransactions();
		// The support library wraps the fragment's frame in a frame of its own.
		ViewGroup frame = (ViewGroup) ((ViewGroup) card.getView()).getChildAt(0);
		// The expected label numbers the card from 1, so position 4 reads "CARD 5".
		assertEquals("CARD 5", ((TextView) frame.getChildAt(0)).getText().toString());
	}

	@Test
	public void closingTheAppReleasesTheWifiReceivers() throws Exception {
		WifiFeed.feed("wifi on");
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		// Showing tab 3 makes the pager create the later pages too, so the receivers they register
		// all exist before destroy.
		Tabs.show(app.get(), 3);
		app.destroy();
		// Counts every receiver the application still has registered, so a receiver left by any
		// tab fails the test.
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}
}

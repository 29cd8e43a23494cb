/*
 * Checks the IP scanner tab, page 2, against a feed whose connection has the loopback address
 * 127.0.0.1. Because of that address, expectations such as a first host named localhost come from
 * the machine running the test. One test joins the threads that the scan button starts, one checks
 * vendor lookup by MAC prefix, and one checks the prompt shown until a connection exists.
 */
package com.fendeto.wifiprov5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class IpScannerTest {
	private static final String CONNECTED = "wifi on\n"
			+ "connected Home aa:bb:cc:00:00:01 2437 -48 54 127.0.0.1 00:1a:11:12:34:56\n";

	@Test
	public void scanListsTheHostsThatAnswer() throws Exception {
		IpScannerFragment fragment = (IpScannerFragment) Tabs.show(Tabs.start(CONNECTED), 2);
		assertEquals(View.GONE, fragment.promptLayout.getVisibility());
		// Takes a snapshot of the threads before the click; any thread that exists afterwards but
		// not before is treated as the scan's and joined, for up to two minutes each.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		fragment.scanButton.performClick();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (!before.contains(thread))
				thread.join(120_000);
		// The scan is over, but the list learns of its hosts only on the UI thread.
		assertEquals(0, fragment.listView.getAdapter().getCount());
		// Running the main looper delivers the posted results to the list.
		Tabs.idle();
		assertEquals(View.VISIBLE, fragment.listView.getVisibility());
		Adapter hosts = fragment.listView.getAdapter();
		// There must be at least one host besides the device itself, and 254 is the number of host
		// addresses in a /24 network.
		assertTrue(hosts.getCount() > 1 && hosts.getCount() <= 254);
		View device = hosts.getView(0, null, fragment.listView);
		// The first row is the device itself, with the MAC from the feed's connected line and the
		// vendor for it; the other rows have no MAC and so no vendor.
		assertEquals("127.0.0.1", Tabs.text(device, R.id.ip));
		assertEquals("Name: localhost    Mac: 00:1a:11:12:34:56", Tabs.text(device, R.id.name_mac));
		assertEquals("Vendor: Google, Inc.", Tabs.text(device, R.id.vendor));
		View other = hosts.getView(1, null, fragment.listView);
		assertTrue(Tabs.text(other, R.id.name_mac).endsWith("Mac: Unknown"));
		assertEquals("Vendor: Unknown", Tabs.text(other, R.id.vendor));
	}

	@Test
	public void vendorIsLookedUpByTheMacPrefix() throws Exception {
		VendorLookup vendors = new VendorLookup((IpScannerFragment) Tabs.show(Tabs.start(CONNECTED), 2));
		// Lookup ignores case and separators: the colon form and the bare 12-digit form match the
		// same prefix, while an unknown prefix or null gives null.
		assertEquals("Google, Inc.", vendors.lookupVendor("00:1A:11:12:34:56"));
		assertEquals("Google, Inc.", vendors.lookupVendor("001A11123456"));
		assertEquals("Raspberry Pi Foundation", vendors.lookupVendor("b8:27:eb:01:02:03"));
		assertNull(vendors.lookupVendor("02:00:00:00:00:01"));
		assertNull(vendors.lookupVendor(null));
	}

	@Test
	public void promptsUntilConnected() throws Exception {
		// "wifi on" with no connected line means not connected, so the prompt shows.
		IpScannerFragment fragment = (IpScannerFragment) Tabs.show(Tabs.start("wifi on"), 2);
		assertEquals(View.VISIBLE, fragment.promptLayout.getVisibility());
		assertEquals(View.VISIBLE, fragment.promptText.getVisibility());
		fragment.scanButton.performClick();
		// The sleep gives any thread that the click might start time to post its work; afterwards
		// results is still null and the progress bar is hidden, so nothing was scanned.
		Thread.sleep(200);
		Tabs.idle();
		assertEquals(View.GONE, fragment.progressBar.getVisibility());
		assertNull(fragment.results);

		// Connecting through a feed hides the prompt and shows the scan button on the same
		// fragment, without rebuilding it.
		WifiFeed.feed(CONNECTED);
		assertEquals(View.GONE, fragment.promptLayout.getVisibility());
		assertEquals(View.VISIBLE, fragment.scanButton.getVisibility());
	}
}

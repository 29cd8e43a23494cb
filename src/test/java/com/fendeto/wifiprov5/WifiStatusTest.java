/*
 * Checks the WiFi Status tab, page 0, field by field, reading the ten text views in VALUES order.
 * HOME takes the link speed and Home's capabilities as format arguments. Each later feed replaces
 * the whole state, and the same page is expected to follow the broadcasts without being rebuilt.
 */
package com.fendeto.wifiprov5;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiStatusTest {
	/** Connected to Home; the link speed and Home's capabilities are filled in. */
	private static final String HOME = "wifi on\n"
			+ "connected Home aa:bb:cc:00:00:01 2437 -48 %s 127.0.0.1 00:1a:11:12:34:56\n"
			+ "ap Home aa:bb:cc:00:00:01 2437 -48 %s\n";

	private static final int[] VALUES = { R.id.wifi_state, R.id.wifi_ssid, R.id.wifi_bssid, R.id.wifi_bss_ch,
			R.id.wifi_mode, R.id.wifi_speed, R.id.wifi_security, R.id.wifi_rssi, R.id.wifi_ip, R.id.wifi_mac_addr };

	private View page(String feed) throws Exception {
		return Tabs.show(Tabs.start(feed), 0).getView();
	}

	@Test
	public void showsTheConnectionAndFollowsWifiBroadcasts() throws Exception {
		View page = page(String.format(HOME, 54, "[WPA2-PSK-CCMP][ESS]"));
		// The SSID is shown in quotes and the channel as frequency/channel; a 54 Mbps link gives
		// 802.11a/g.
		String[] expected = { "Connected", "\"Home\"", "aa:bb:cc:00:00:01", "2437/6", "802.11a/g", "54Mbps", "PSK",
				"-48", "127.0.0.1", "00:1a:11:12:34:56" };
		for (int i = 0; i < VALUES.length; i++)
			assertEquals(expected[i], Tabs.text(page, VALUES[i]));

		// replace moves both the connection and its scan entry to 5180 MHz, which is expected to
		// show as channel 36.
		WifiFeed.feed(String.format(HOME, 54, "[ESS]").replace("2437", "5180"));
		assertEquals("5180/36", Tabs.text(page, R.id.wifi_bss_ch));

		// With Wi-Fi off the state reads Power OFF and every other field reads N/A.
		WifiFeed.feed("wifi off");
		assertEquals("Power OFF", Tabs.text(page, R.id.wifi_state));
		for (int i = 1; i < VALUES.length; i++)
			assertEquals("N/A", Tabs.text(page, VALUES[i]));
	}

	@Test
	public void linkSpeedGivesTheMode() throws Exception {
		// The mode follows the link speed: 11 gives 802.11b, 54 gives 802.11a/g, and 65 and 300
		// both give 802.11n.
		View page = page(String.format(HOME, 11, "[ESS]"));
		assertEquals("802.11b", Tabs.text(page, R.id.wifi_mode));
		WifiFeed.feed(String.format(HOME, 65, "[ESS]"));
		assertEquals("802.11n", Tabs.text(page, R.id.wifi_mode));
		WifiFeed.feed(String.format(HOME, 300, "[ESS]"));
		assertEquals("802.11n", Tabs.text(page, R.id.wifi_mode));
	}

	@Test
	public void capabilitiesGiveTheSecurity() throws Exception {
		View page = page(String.format(HOME, 54, "[WEP][ESS]"));
		assertEquals("WEP", Tabs.text(page, R.id.wifi_security));
		// PSK wins when both PSK and EAP appear, EAP alone gives EAP, and no tag gives OPEN; c[0]
		// is the assertion message, so a failure names its case.
		String[][] cases = { { "[WPA-PSK-TKIP][WPA2-EAP-CCMP]", "PSK" }, { "[WPA2-EAP-CCMP][ESS]", "EAP" },
				{ "[ESS]", "OPEN" } };
		for (String[] c : cases) {
			WifiFeed.feed(String.format(HOME, 54, c[0]));
			assertEquals(c[0], c[1], Tabs.text(page, R.id.wifi_security));
		}
	}

	@Test
	public void channelAndSecurityAreADashWhenTheConnectedApIsNotScanned() throws Exception {
		// The connection's BSSID appears in no ap line, so the channel and security fields are
		// expected to read "-".
		View page = page("wifi on\nconnected Home aa:bb:cc:00:00:01 2437 -48 54 127.0.0.1 00:1a:11:12:34:56\n"
				+ "ap Other aa:bb:cc:00:00:09 2412 -60 [ESS]\n");
		assertEquals("Connected", Tabs.text(page, R.id.wifi_state));
		assertEquals("-", Tabs.text(page, R.id.wifi_bss_ch));
		assertEquals("-", Tabs.text(page, R.id.wifi_security));
	}
}

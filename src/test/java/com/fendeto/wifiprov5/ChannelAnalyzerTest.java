/*
 * Drives the channel analyzer tab, page 3, through WifiFeed: each feed replaces the scan and the
 * connection, and the test reads the chart's bars and the suggestion text. The connected access
 * point is also in the scan, and the expected counts leave it out, so only other access points are
 * charted. Bars are compared as "label=count" strings, so a wrong label or a missing channel fails
 * as clearly as a wrong count.
 */
package com.fendeto.wifiprov5;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelAnalyzerTest {
	/** Connected at the frequency filled in, to an access point that the scan sees too. */
	private static final String CONNECTED = "wifi on\n5ghz yes\n"
			+ "connected Home aa:bb:cc:00:00:01 %1$s -48 54 127.0.0.1 00:1a:11:12:34:56\n"
			+ "ap Home aa:bb:cc:00:00:01 %1$s -48 [ESS]\n";
	private static final String OTHERS = "ap A aa:bb:cc:00:00:02 2412 -60 [ESS]\n"
			+ "ap B aa:bb:cc:00:00:03 2437 -60 [ESS]\n"
			+ "ap C aa:bb:cc:00:00:04 2437 -60 [ESS]\n"
			+ "ap D aa:bb:cc:00:00:05 2462 -60 [ESS]\n"
			+ "ap E aa:bb:cc:00:00:06 5745 -60 [ESS]\n";

	private ChannelAnalyzerFragment fragment;

	/**
	 * Keeps the fragment in a field so that status() and bars() read the same page after later
	 * feeds.
	 */
	private ChannelAnalyzerFragment open(String feed) throws Exception {
		return fragment = (ChannelAnalyzerFragment) Tabs.show(Tabs.start(feed), 3);
	}

	private String status() {
		return Tabs.text(fragment.getView(), R.id.ananlyer_result);
	}

	/** Each bar as "label=count". */
	private List<String> bars() {
		BarData data = fragment.chart.getData();
		List<String> bars = new ArrayList<>();
		for (BarEntry entry : data.getDataSets().get(0).getYVals())
			bars.add(data.getXVals().get(entry.getXIndex()) + "=" + (int) entry.getVal());
		return bars;
	}

	private static List<String> expectedBars(int... counts) {
		List<String> bars = new ArrayList<>();
		// There are 18 bars: channels 1 to 13, then five 5 GHz channels from 149 in steps of 4.
		// For example, i = 13 gives CH149 and i = 17 gives CH165. counts must have at least 18
		// entries.
		for (int i = 0; i < 18; i++)
			bars.add("CH" + (i < 13 ? i + 1 : 149 + (i - 13) * 4) + "=" + counts[i]);
		return bars;
	}

	@Test
	public void chartsTheOtherAccessPointsPerChannelAndSuggestsOne() throws Exception {
		open(String.format(CONNECTED, 2437) + OTHERS);
		// A is on CH1, B and C are on CH6, D is on CH11 and E is on CH149 at index 13, while
		// Home's own entry on CH6 is not counted.
		assertEquals(expectedBars(1, 0, 0, 0, 0, 2, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0), bars());
		assertEquals("Please Set AP Channel 13", status());

		// A scan-results broadcast with no one else on channel 6 refreshes the chart.
		WifiFeed.feed(String.format(CONNECTED, 2437) + "ap A aa:bb:cc:00:00:02 2412 -60 [ESS]\n");
		// With only A left, CH1 keeps its 1 and every other bar is 0, and the status switches to
		// the optimized prompt.
		assertEquals(expectedBars(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), bars());
		assertEquals(fragment.getString(R.string.prompt_is_optimized), status());
	}

	@Test
	public void suggestsTheFirstFreeChannelOf5GHz() throws Exception {
		open(String.format(CONNECTED, 5260) + "ap A aa:bb:cc:00:00:02 5240 -60 [ESS]\n"
				+ "ap B aa:bb:cc:00:00:03 5260 -60 [ESS]\n");
		// A connection on 5 GHz is expected to get a 5 GHz suggestion, even though its channel
		// lies outside the charted 149 to 165.
		assertEquals("Please Set AP Channel 36", status());
		WifiFeed.feed(String.format(CONNECTED, 5745) + "ap B aa:bb:cc:00:00:03 5745 -60 [ESS]\n");
		// With one neighbour on the connection's own channel 149, the next charted channel, 153,
		// is expected.
		assertEquals("Please Set AP Channel 153", status());
		// 5 GHz starts at channel 36, 5180 MHz.
		WifiFeed.feed(String.format(CONNECTED, 5180) + "ap B aa:bb:cc:00:00:03 5180 -60 [ESS]\n");
		assertEquals("Please Set AP Channel 40", status());
	}

	@Test
	public void promptsWhenWifiIsOffOrNotConnected() throws Exception {
		// Wi-Fi off gives all 18 bars at zero despite the scan, and 5ghz yes keeps all 18 in the
		// chart.
		open("wifi off\n5ghz yes\n" + OTHERS);
		assertEquals(fragment.getString(R.string.prompt_wifi_state_close), status());
		assertEquals(expectedBars(new int[18]), bars());
		// With no 5ghz line, WifiFeed leaves 5 GHz unsupported, so only the 13 bars of 2.4 GHz are
		// expected.
		WifiFeed.feed("wifi on\n" + OTHERS);
		assertEquals(fragment.getString(R.string.prompt_user_connect), status());
		assertEquals(13, bars().size());
	}
}

/*
 * Turns feed text into the whole Wi-Fi state. The lines are first parsed into local values. These
 * are then written to the shadow WifiManager and ConnectivityManager in one go: Wi-Fi enabled, 5
 * GHz support, scan results, connection info and Wi-Fi network info. Last, it sends the three
 * Wi-Fi broadcasts and idles the main looper, so registered fragments have handled them before
 * feed returns. Every call replaces everything, and whatever the text leaves out falls back to
 * Wi-Fi on, no 5 GHz, no scan results and not connected.
 */
package com.fendeto.wifiprov5;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a run: Robolectric's shadow WifiManager and ConnectivityManager stand in for
 * the Wi-Fi radio, and this feeds them the whole state from lines of text, then sends the Wi-Fi
 * broadcasts a device would. They are not sticky: Robolectric hands a sticky one to a receiver
 * inside registerReceiver, where a device posts it for later, and the fragments read the state
 * from the managers as they start.
 * <pre>
 * wifi on|off
 * 5ghz yes|no
 * connected SSID BSSID FREQUENCY RSSI LINK_SPEED IP MAC
 * ap SSID BSSID FREQUENCY LEVEL [CAPABILITIES]
 * </pre>
 * Blank lines and lines starting with # are skipped; with no connected line, Wi-Fi is not
 * connected.
 */
final class WifiFeed {

	private WifiFeed() {
	}

	static void feed(String text) throws UnknownHostException {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean enabled = true;
		boolean fiveGhz = false;
		String connectedSsid = null;
		// A fresh WifiInfo on every call keeps an earlier connection from leaking in; without a
		// connected line it stays as newInstance made it.
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		List<ScanResult> scanResults = new ArrayList<>();
		for (String line : text.split("\n")) {
			// Fields are split on whitespace, so an SSID or capability string cannot contain
			// spaces; "ap Cafe aa:bb:cc:00:00:02 2412 -61 [ESS]" gives six fields.
			String[] f = line.trim().split("\\s+");
			// A blank line trims to "", which splits into one empty field and falls to the default
			// branch; a repeated wifi, 5ghz or connected line overrides the earlier one, while
			// every ap line adds a result.
			switch (f[0]) {
				case "wifi":
					// Any word other than "on" means off, and likewise any word other than "yes"
					// means no 5 GHz.
					enabled = f[1].equals("on");
					break;
				case "5ghz":
					fiveGhz = f[1].equals("yes");
					break;
				case "connected":
					connectedSsid = f[1];
					ShadowWifiInfo info = shadowOf(wifiInfo);
					info.setSSID(f[1]);
					info.setBSSID(f[2]);
					info.setFrequency(Integer.parseInt(f[3]));
					info.setRssi(Integer.parseInt(f[4]));
					info.setLinkSpeed(Integer.parseInt(f[5]));
					// Given a literal address, getByName only checks its form and does no name
					// lookup.
					info.setInetAddress(InetAddress.getByName(f[6]));
					info.setMacAddress(f[7]);
					break;
				case "ap":
					ScanResult scanResult = new ScanResult();
					scanResult.SSID = f[1];
					scanResult.BSSID = f[2];
					scanResult.frequency = Integer.parseInt(f[3]);
					scanResult.level = Integer.parseInt(f[4]);
					// Capabilities are optional and default to empty; any fields after the sixth
					// are ignored.
					scanResult.capabilities = f.length > 5 ? f[5] : "";
					scanResults.add(scanResult);
					break;
				default:
					if (!f[0].isEmpty() && !f[0].startsWith("#"))
						throw new IllegalArgumentException("unknown line: " + line);
			}
		}
		// Applied only after parsing, so the order of different kinds of lines does not matter.
		wifiManager.setWifiEnabled(enabled);
		shadowOf(wifiManager).setIs5GHzBandSupported(fiveGhz);
		shadowOf(wifiManager).setScanResults(scanResults);
		shadowOf(wifiManager).setConnectionInfo(wifiInfo);

		boolean connected = connectedSsid != null;
		// Both the detailed state and the state follow the connected flag, and the network is
		// always marked available.
		NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// A device reports the SSID in quotes, or <unknown ssid> when not connected.
		networkInfo.setExtraInfo(connected ? "\"" + connectedSsid + "\"" : "<unknown ssid>");
		// This is the Wi-Fi network info that WifiListFragment.onCreate reads from the
		// connectivity manager.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo);

		// Plain sendBroadcast, so nothing is sticky; the Wi-Fi state goes first, then the network
		// state, then the scan results.
		context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(
				WifiManager.EXTRA_WIFI_STATE,
				enabled ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
		context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, networkInfo));
		context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// Broadcast delivery is posted to the main looper, so idling here is what makes the views
		// current when feed returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

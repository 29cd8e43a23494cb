/*
 * Exercises the Around AP tab, page 1, over a feed with three access points: a PSK network that is
 * also the connection, an open one, and a WEP one on 5 GHz. The tests cover the rows, the switch
 * and the connect dialog. tap clicks a row and returns the newest AlertDialog, and press clicks a
 * dialog button and idles. connect types a password, connects, and removes the configuration again
 * so that each call finds its own at index 0. Results are read from the shadow WifiManager's
 * configured networks.
 */
package com.fendeto.wifiprov5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiListTest {
	private static final String AROUND = "wifi on\n"
			+ "connected Home aa:bb:cc:00:00:01 2437 -48 54 127.0.0.1 00:1a:11:12:34:56\n"
			+ "ap Home aa:bb:cc:00:00:01 2437 -48 [WPA2-PSK-CCMP][ESS]\n"
			+ "ap Cafe aa:bb:cc:00:00:02 2412 -61 [ESS]\n"
			+ "ap Lab aa:bb:cc:00:00:03 5745 -70 [WEP][ESS]\n";
	/**
	 * Row indexes follow the order of the ap lines in AROUND.
	 */
	private static final int HOME = 0, CAFE = 1, LAB = 2;

	private WifiManager wifiManager;
	private View page;
	private ListView list;

	@Before
	public void startOnAroundAp() throws Exception {
		// The configurations added by the dialog's listeners are read through this manager.
		wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		page = Tabs.show(Tabs.start(AROUND), 1).getView();
		list = (ListView) page.findViewById(R.id.list);
	}

	private AlertDialog tap(int row) {
		// Clicks with a null view; the position and the id are both the row index.
		list.performItemClick(null, row, row);
		Tabs.idle();
		// Idling lets the tapped row's message reach ConnectDialogHandler, which shows the dialog
		// returned here.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Tabs.idle();
	}

	/** Connects to a new network with the password typed in, and returns then forgets the configuration it added. */
	private WifiConfiguration connect(int row, String password) {
		AlertDialog dialog = tap(row);
		((EditText) shadowOf(dialog).getView()).setText(password);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Index 0 is this call's configuration, because each earlier connect removed its own.
		WifiConfiguration added = wifiManager.getConfiguredNetworks().get(0);
		wifiManager.removeNetwork(added.networkId);
		return added;
	}

	@Test
	public void listsTheAccessPointsAround() throws Exception {
		// Channels come from frequencies (2437 gives 6, 2412 gives 1, 5745 gives 149) and security
		// from capabilities ([WPA2-PSK-CCMP] gives PSK, no tag gives OPEN); only Home, the
		// connected SSID, shows Connected.
		String[][] rows = { { "Home", "RSSI: -48   Channel: 6   Security: PSK", "Connected" },
				{ "Cafe", "RSSI: -61   Channel: 1   Security: OPEN", "" },
				{ "Lab", "RSSI: -70   Channel: 149   Security: WEP", "" } };
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i][0], Tabs.text(row, R.id.ssid));
			assertEquals(rows[i][1], Tabs.text(row, R.id.other));
			assertEquals(rows[i][2], Tabs.text(row, R.id.status));
		}

		// Scan-results and network-state broadcasts refresh the list.
		WifiFeed.feed("wifi on\nap Home aa:bb:cc:00:00:01 2437 -50 [WPA2-PSK-CCMP][ESS]\n");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("", Tabs.text(list.getAdapter().getView(0, null, list), R.id.status));

		// While it switches networks, a device reports network info with no extra info.
		NetworkInfo switching = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		// Sent directly rather than through WifiFeed, so only networkInfo changes; network info
		// with no extra info must leave the status empty.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, switching));
		Tabs.idle();
		assertEquals("", Tabs.text(list.getAdapter().getView(0, null, list), R.id.status));
	}

	@Test
	public void theSwitchTurnsWifiOff() throws Exception {
		Switch wifiSwitch = (Switch) page.findViewById(R.id.wifi_switch);
		assertTrue(wifiSwitch.isChecked());
		// The click alone disables Wi-Fi, with no broadcast needed; the later feed sends
		// WIFI_STATE_CHANGED, and handleBroadcast checks the switch again.
		wifiSwitch.performClick();
		assertFalse(wifiManager.isWifiEnabled());
		WifiFeed.feed("wifi on");
		assertTrue(wifiSwitch.isChecked());
	}

	@Test
	public void connectAddsAndEnablesAnOpenNetwork() {
		AlertDialog dialog = tap(CAFE);
		// Cafe is open and not saved, so there is no password view, and the button reads Connect
		// because Cafe is not connected.
		assertNull(shadowOf(dialog).getView());
		assertEquals("Connect", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		WifiConfiguration added = wifiManager.getConfiguredNetworks().get(0);
		assertEquals("\"Cafe\"", added.SSID);
		// An open network is added with key management NONE and is enabled.
		assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertTrue(shadowOf(wifiManager).isNetworkEnabled(added.networkId));
	}

	@Test
	public void keysAreStoredBareOrQuotedByTheirForm() {
		// Expected forms: 10 hex digits stay bare and "abc" is quoted for WEP; a passphrase is
		// quoted, 64 hex digits stay bare, and an empty password leaves preSharedKey null.
		assertEquals("0123456789", connect(LAB, "0123456789").wepKeys[0]);
		assertEquals("\"abc\"", connect(LAB, "abc").wepKeys[0]);
		WifiConfiguration psk = connect(HOME, "pass phrase");
		assertTrue(psk.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
		assertEquals("\"pass phrase\"", psk.preSharedKey);
		String raw = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
		assertEquals(raw, connect(HOME, raw).preSharedKey);
		assertNull(connect(HOME, "").preSharedKey);
	}

	@Test
	public void aSavedNetworkConnectsOrDisconnectsAndIsForgotten() {
		WifiConfiguration cafe = new WifiConfiguration();
		cafe.SSID = "\"Cafe\"";
		// Cafe is saved but the feed is connected to Home, so the dialog has no Forget button and
		// Connect enables the saved network.
		int cafeId = wifiManager.addNetwork(cafe);
		AlertDialog dialog = tap(CAFE);
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(shadowOf(wifiManager).isNetworkEnabled(cafeId));

		WifiConfiguration home = new WifiConfiguration();
		home.SSID = "\"Home\"";
		int homeId = wifiManager.addNetwork(home);
		// Home is now saved, and the fed network info is connected to "Home", so the positive
		// button reads Disconnect and pressing it disables Home.
		wifiManager.enableNetwork(homeId, true);
		dialog = tap(HOME);
		assertEquals("Disconnect", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(shadowOf(wifiManager).isNetworkEnabled(homeId));

		// The network info has not changed, so Home still counts as connected and Forget is shown;
		// Forget removes Home and leaves only Cafe.
		press(tap(HOME), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(1, wifiManager.getConfiguredNetworks().size());
		assertEquals(cafeId, wifiManager.getConfiguredNetworks().get(0).networkId);
	}
}

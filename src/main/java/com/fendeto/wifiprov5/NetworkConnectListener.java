/*
 * Dialog button handler for a chosen scan result. If the WiFi list fragment holds a saved
 * configuration, it enables that network when disconnected and disables it when connected.
 * Otherwise it builds a new WifiConfiguration from the SSID, the security type and the typed
 * password, then adds and enables it. The fragment's savedConfig is cleared afterwards in both
 * cases.
 */
package com.fendeto.wifiprov5;

import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.util.Log;
import android.widget.EditText;

class NetworkConnectListener implements DialogInterface.OnClickListener {
	final EditText passwordInput;
	final ScanResult scanResult;
	final String securityType;
	final WifiListFragment owner;
	
	NetworkConnectListener(WifiListFragment owner, EditText passwordInput, ScanResult scanResult, String securityType) {
		this.owner = owner;
		this.passwordInput = passwordInput;
		this.scanResult = scanResult;
		this.securityType = securityType;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.savedConfig != null) {
			if (!owner.connected)
				owner.wifiManager.enableNetwork(owner.savedConfig.networkId, true);
			else
				owner.wifiManager.disableNetwork(owner.savedConfig.networkId);
		} else {
			owner.savedConfig = new WifiConfiguration();
			// WifiConfiguration takes a plain-text SSID in double quotes, e.g. MyNet becomes
			// "MyNet".
			owner.savedConfig.SSID = "\"" + scanResult.SSID + "\"";
			// Only OPEN, WEP and PSK get key settings. Any other securityType adds the network
			// with the configuration's defaults.
			if (securityType.equals("OPEN"))
				owner.savedConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			else if (securityType.equals("WEP")) {
				owner.savedConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				owner.savedConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				owner.savedConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				// An empty password leaves wepKeys unset.
				if (passwordInput.length() != 0) {
					int passwordLen = passwordInput.length();
					// A password that fails the hex-key test is quoted as an ASCII key, e.g. abcde
					// becomes "abcde".
					String password = passwordInput.getText().toString();
					// Hex key lengths for WEP-40, WEP-104 and WEP-232
					if ((passwordLen == 10 || passwordLen == 26 || passwordLen == 58) && password.matches("[0-9A-Fa-f]*"))
						owner.savedConfig.wepKeys[0] = password;
					else
						owner.savedConfig.wepKeys[0] = "\"" + password + "\"";
				}
			} else if (securityType.equals("PSK")) {
				owner.savedConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				if (passwordInput.length() != 0) {
					String password = passwordInput.getText().toString();
					// Exactly 64 hex digits are used as a raw PSK. Any other text is quoted as a
					// passphrase, e.g. secret123 becomes "secret123".
					if (password.matches("[0-9A-Fa-f]{64}"))
						owner.savedConfig.preSharedKey = password;
					else
						owner.savedConfig.preSharedKey = "\"" + password + "\"";
				}
			}
			// addNetwork returns -1 on failure, and then nothing is enabled. Passing true to
			// enableNetwork disables the other configured networks.
			int networkID = owner.wifiManager.addNetwork(owner.savedConfig);
			Log.e("WiFi Pro", "networkID " + networkID);
			if (networkID != -1)
				owner.wifiManager.enableNetwork(networkID, true);
		}
		// Cleared after both branches, so the next dialog does not reuse this configuration.
		owner.savedConfig = null;
	}
}

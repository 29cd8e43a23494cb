/*
 * Builds the connect dialog for a tapped scan row. It looks up a saved configuration by the quoted
 * SSID, then uses the fragment's latest network info to decide whether that network is the current
 * one, and picks the dialog's view and buttons from those two facts. It writes savedConfig and
 * connected onto the owning WifiListFragment before it creates the listeners, which are given that
 * same owner.
 */
package com.fendeto.wifiprov5;

import android.app.AlertDialog;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.EditText;

import java.util.List;

/**
 * Message 2, with the tapped row in arg1, opens the connect dialog for that scan result.
 */
class ConnectDialogHandler extends Handler {
	final WifiListFragment owner;

	ConnectDialogHandler(WifiListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what != 2)
			return;
		ScanResult scanResult = (ScanResult) owner.scanResults.get(message.arg1);
		// Saved configurations and the network info's extra info hold the SSID in double quotes,
		// so the scan SSID is quoted before comparing; for example, Cafe becomes "Cafe".
		String ssid = "\"" + scanResult.SSID + "\"";
		// Reset on every tap so that a configuration found for an earlier row never carries over.
		owner.savedConfig = null;
		List<WifiConfiguration> configs = owner.wifiManager.getConfiguredNetworks();
		// If several configurations share the SSID, the last one in the list wins.
		for (WifiConfiguration config : configs) {
			if (ssid.equals(config.SSID))
				owner.savedConfig = config;
		}
		// The null check is needed because networkInfo comes from a broadcast extra and may be
		// missing.
		owner.connected = owner.savedConfig != null && owner.networkInfo != null
				&& owner.networkInfo.isConnected() && ssid.equals(owner.networkInfo.getExtraInfo());
		String securityType = owner.getSecurityType(scanResult.capabilities);
		EditText passwordField = new EditText(owner.context);
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordField.setHint("Password");
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context).setTitle(scanResult.SSID);
		// Only a new secured network asks for a password.
		if (owner.savedConfig == null && !securityType.equals("OPEN"))
			builder.setView(passwordField);
		// The listener gets the password field even when the dialog does not show it.
		builder.setPositiveButton(owner.connected ? "Disconnect" : "Connect",
				new NetworkConnectListener(owner, passwordField, scanResult, securityType));
		// Forget is offered only for the saved network that is currently connected.
		if (owner.savedConfig != null && owner.connected)
			builder.setNeutralButton("Forget", new ForgetNetworkListener(owner));
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}
}

/*
 * Forwards every broadcast it receives to the IP scanner fragment's onWifiStateChanged, which then
 * acts only on the network-state-changed action.
 */
package com.fendeto.wifiprov5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectionStateReceiver extends BroadcastReceiver {
	final IpScannerFragment owner;

	ConnectionStateReceiver(IpScannerFragment owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		owner.onWifiStateChanged(intent);
	}
}

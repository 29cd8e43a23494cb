/*
 * Passes every broadcast it receives, whatever its action, to the WiFi list fragment's
 * handleBroadcast.
 */
package com.fendeto.wifiprov5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiStateReceiver extends BroadcastReceiver {
	final WifiListFragment owner;
	WifiStateReceiver(WifiListFragment owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		owner.handleBroadcast(intent);
	}
	
}

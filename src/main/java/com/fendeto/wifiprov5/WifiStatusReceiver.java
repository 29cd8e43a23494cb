/*
 * Forwards every broadcast it is registered for to the owning fragment's refresh, whatever the
 * intent's action.
 */
package com.fendeto.wifiprov5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiStatusReceiver extends BroadcastReceiver {

	final WifiStatusFragment status;

	WifiStatusReceiver(WifiStatusFragment status) {
		this.status = status;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		status.refresh();
	}
}

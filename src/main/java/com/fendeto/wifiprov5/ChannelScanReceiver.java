/*
 * Forwards every broadcast it is registered for to the owning fragment's refresh, without looking
 * at the intent.
 */
package com.fendeto.wifiprov5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChannelScanReceiver extends BroadcastReceiver {

	final ChannelAnalyzerFragment fragment;

	ChannelScanReceiver(ChannelAnalyzerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		fragment.refresh();
	}
}

/*
 * Dialog button handler that removes the WiFi list fragment's saved network configuration, but
 * only when one is stored and the fragment reports being connected.
 */
package com.fendeto.wifiprov5;

import android.content.DialogInterface;

class ForgetNetworkListener implements DialogInterface.OnClickListener {
	final WifiListFragment owner;
	
	ForgetNetworkListener(WifiListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.savedConfig != null && owner.connected)
			owner.wifiManager.removeNetwork(owner.savedConfig.networkId);
	}
}

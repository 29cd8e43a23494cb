/*
 * Turns the device's WiFi on or off to match the toggle's new checked state, through the WiFi list
 * fragment's WifiManager. Each change is logged.
 */
package com.fendeto.wifiprov5;

import android.util.Log;
import android.widget.CompoundButton;

class WifiToggleListener implements CompoundButton.OnCheckedChangeListener {
	final WifiListFragment owner;
	
	WifiToggleListener(WifiListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.e("WiFi Pro", "onCheckChanged, isChecked = " + isChecked);
		owner.wifiManager.setWifiEnabled(isChecked);
	}

}

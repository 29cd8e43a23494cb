/*
 * On click, starts a background IP scan, but only while the fragment reports WiFi connected.
 * Otherwise the click does nothing.
 */
package com.fendeto.wifiprov5;

import android.util.Log;
import android.view.View;

class ScanButtonListener implements View.OnClickListener {
	final IpScannerFragment owner;
	
	ScanButtonListener(IpScannerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		Log.e("WiFi Pro", "onClick!!!!!!");
		if (owner.wifiConnected) 
			owner.startScan();
	}
}

/*
 * Body of the scan thread: shows progress, runs the blocking scan, then hides progress. An
 * exception is logged and skips the remaining steps.
 */
package com.fendeto.wifiprov5;

import android.util.Log;

class ScanTask implements Runnable {
	final IpScannerFragment owner;
	
	ScanTask(IpScannerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Log.e("WiFi Pro", "Scan begin");
			owner.showProgress();
			owner.runScan();
			owner.hideProgress();
			Log.e("WiFi Pro", "Scan end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

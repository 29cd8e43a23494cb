/*
 * Applies scan UI changes on the handler's thread. Message 1 disables the scan button and replaces
 * the list with the progress bar. Message 2 reverses that and refreshes the host list adapter.
 * Other codes are ignored.
 */
package com.fendeto.wifiprov5;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScanUiHandler extends Handler {
	final IpScannerFragment owner;
	
	ScanUiHandler(IpScannerFragment owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1: 
				owner.scanButton.setClickable(false);
				owner.listView.setVisibility(View.GONE);
				owner.progressBar.setVisibility(View.VISIBLE);
				break;
			case 2:
				owner.progressBar.setVisibility(View.GONE);
				owner.listView.setVisibility(View.VISIBLE);
				owner.scanButton.setClickable(true);
				owner.adapter.notifyDataSetChanged();
				break;
		}
	}
}

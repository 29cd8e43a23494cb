/*
 * Forwards a tapped row of the WiFi list to the fragment's handler as a message with what 2 and
 * the row position in arg1. The handler then processes it on its own thread.
 */
package com.fendeto.wifiprov5;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ScanItemClickListener implements AdapterView.OnItemClickListener {
	final WifiListFragment owner;
	
	ScanItemClickListener(WifiListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.e("WiFi Pro", "onItemClick, postion = " + position);
		Message message = new Message();
		message.what = 2;
		message.arg1 = position;
		owner.handler.sendMessage(message);
	}
}

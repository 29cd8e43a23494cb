/*
 * Renders the WiFi list fragment's scanResults, one row per access point. Each row shows the SSID,
 * signal level, channel and security, plus a status for the network that is connected or
 * connecting.
 */
package com.fendeto.wifiprov5;

import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class ScanResultAdapter extends BaseAdapter {
	final WifiListFragment owner;
	
	ScanResultAdapter(WifiListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// Zero rows while scanResults is null.
		return (owner.scanResults != null) ? owner.scanResults.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result;
		if (owner.scanResults == null) {
			result = null;
		} else {
			result = convertView;
			if (convertView == null)
				result = owner.inflater.inflate(R.layout.scan_results, null);
			TextView ssidTextView = (TextView) result.findViewById(R.id.ssid);
			TextView otherTextView = (TextView) result.findViewById(R.id.other);
			TextView statusTextView = (TextView) result.findViewById(R.id.status);
			ScanResult scanResult = (ScanResult) owner.scanResults.get(position);
			ssidTextView.setText(scanResult.SSID);
			// The channel comes from the fragment's helper applied to the frequency, and the
			// security text from its helper applied to the capabilities string.
			otherTextView.setText("RSSI: " + scanResult.level + "   Channel: " + owner.channelFromFrequency(scanResult.frequency) + "   Security: " + owner.getSecurityType(scanResult.capabilities));
			// Cleared first because a recycled row may still show another network's status.
			statusTextView.setText("");
			// The scan SSID is quoted before comparing with the network info's extra info, e.g.
			// Home is compared as "Home". The status is set only while that network is connected
			// or connecting.
			if (owner.networkInfo != null && ("\"" + scanResult.SSID + "\"").equals(owner.networkInfo.getExtraInfo()) && owner.networkInfo.isConnectedOrConnecting()) {
				if (owner.networkInfo.isConnected())
					statusTextView.setText("Connected");
				else
					statusTextView.setText("Connecting");
			}
		}
		return result;
	}
	
}

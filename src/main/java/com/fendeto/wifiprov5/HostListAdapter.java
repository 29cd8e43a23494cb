/*
 * List adapter for the IP scanner fragment's results. It reads the shared results field on every
 * call, so after a scan the list only needs notifyDataSetChanged to show the new hosts.
 */
package com.fendeto.wifiprov5;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class HostListAdapter extends BaseAdapter {
	final IpScannerFragment owner;

	HostListAdapter(IpScannerFragment owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public int getCount() {
		// Counts zero while results is null, which is how a disconnect, or the time before the
		// first scan finishes, shows an empty list.
		return (owner.results != null) ? owner.results.size() : 0;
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
		if (owner.results == null)
			result = null;
		else {
			// Reuses the recycled row when one is given and inflates ip_results otherwise. Each
			// row shows the IP, then name and MAC on one line, then the vendor.
			result = convertView;
			if (convertView == null)
				result = owner.inflater.inflate(R.layout.ip_results, null);
			TextView ipTextView = (TextView) result.findViewById(R.id.ip);
			TextView name_macTextView = (TextView) result.findViewById(R.id.name_mac);
			TextView vendorTextView = (TextView) result.findViewById(R.id.vendor);
			HostInfo hostInfo = (HostInfo)owner.results.get(position);
			ipTextView.setText(hostInfo.getIp());
			name_macTextView.setText("Name: " + hostInfo.getHostname() + "    Mac: " + hostInfo.getMac());
			vendorTextView.setText("Vendor: " + hostInfo.getVendor());
		}
		return result;
	}
}

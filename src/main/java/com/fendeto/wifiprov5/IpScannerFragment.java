/*
 * Finds live hosts on the phone's WiFi /24 subnet and lists them with their MAC, hostname and
 * vendor. A receiver registered in onCreate feeds network-state broadcasts into
 * onWifiStateChanged, which switches between the connect prompt and the scan UI. The scan button
 * starts a ScanTask thread that calls showProgress, runScan and hideProgress. runScan probes the
 * subnet with one SubnetProber thread per address, then looks up MACs in the ARP table and vendors
 * through VendorLookup. View changes from the worker go through ScanUiHandler, and the results
 * list shared with HostListAdapter is swapped in on the UI thread.
 */
package com.fendeto.wifiprov5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class IpScannerFragment extends Fragment {
	ListView listView;
	HostListAdapter adapter;
	RelativeLayout progressBar;
	Button scanButton;
	RelativeLayout promptLayout;
	TextView promptText;
	
	LayoutInflater inflater;
	Context context;
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	private IntentFilter intentFilter;
	private BroadcastReceiver receiver;
	private NetworkInfo networkInfo;
	private WifiInfo wifiInfo;
	private String ipAddress;
	private VendorLookup vendorLookup;
	
	/**
	 * Written by onWifiStateChanged and onCreateView. It is read by the scan button before
	 * starting a scan and by runScan on the worker thread.
	 */
	boolean wifiConnected = false;
	/**
	 * Built during field initialisation with Handler's no-argument constructor, so it binds to the
	 * looper of the thread that creates the fragment. It receives the what codes 1 and 2.
	 */
	private Handler handler = new ScanUiHandler(this);
	/**
	 * Raw list of HostInfo. null means nothing to show, and the adapter then reports zero rows.
	 */
	List results;
	
	public static IpScannerFragment newInstance() {
		return new IpScannerFragment();
	}
	
	/**
	 * Sends what 1, which ScanUiHandler turns into a disabled scan button and a visible progress
	 * bar. The view changes run on the handler's thread, so the scan thread can call this.
	 */
	final void showProgress() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	/**
	 * Sends what 2: hide the progress bar, show the list, re-enable the button and refresh the
	 * adapter.
	 */
	final void hideProgress() {
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}
	
	/**
	 * Uses the networkInfo last stored from a broadcast. On disconnect it hides the scan UI and
	 * drops the results so the list empties. adapter is checked because it stays null until
	 * onCreateView runs.
	 */
	private void updateConnectionState() {
		wifiConnected = (networkInfo.getState() == NetworkInfo.State.CONNECTED);
		if (wifiConnected) {
			promptLayout.setVisibility(View.GONE);
			promptText.setVisibility(View.GONE);
			scanButton.setVisibility(View.VISIBLE);
			scanButton.setClickable(true);
			listView.setVisibility(View.VISIBLE);
		} else {
			promptLayout.setVisibility(View.VISIBLE);
			promptText.setVisibility(View.VISIBLE);
			scanButton.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			results = null;
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}
	
	final void startScan() {
		// Runs the scan on a new thread because scanSubnet blocks until every probe thread
		// finishes, which can take up to the probe timeout.
		new Thread(new ScanTask(this)).start();
	}

	final void runScan() {
		if (!wifiConnected) {
			results = null;
			if (adapter != null)
				adapter.notifyDataSetChanged();
		} else {
			// Fetches fresh connection info because lookupMacAddress later reads the phone's own
			// MAC from wifiInfo.
			wifiInfo = wifiManager.getConnectionInfo();
			String ipString = Formatter.formatIpAddress(wifiInfo.getIpAddress());
			ipAddress = ipString;
			ipString = ipString.substring(0, ipString.lastIndexOf("."));
			Log.e("WiFi Pro", "ipString = " + ipString);
			scanSubnet(ipString);
		}
	}
	
	void onWifiStateChanged(Intent intent) {
		String action = intent.getAction();
		// Other actions are ignored. This is the same action that onCreate registers for.
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			Log.e("WiFi Pro", "info " + networkInfo.toString());
			updateConnectionState();
		}

	}
	
	// Probes every host of the /24 subnet in parallel, one thread per address
	private void scanSubnet(String subnet) {
		LinkedList reachable = new LinkedList();
		// Each prober covers one host number, i + 1 with a count of 1, so together the 254 probers
		// cover host numbers 1 through 254 under the prefix.
		SubnetProber[] probers = new SubnetProber[254];
		Thread[] threads = new Thread[254];
		int i;
		for (i = 0; i  < 254; i++) {
			probers[i]= new SubnetProber(this, subnet, i + 1, 1);
			threads[i] = new Thread(probers[i]);
		}
		for (i = 0; i < 254; i++)
			threads[i].start();
		// Joining every thread before calling getHosts means each prober's list is complete and
		// its writes are visible here. An interrupted join is logged and the loop continues.
		for (i = 0; i < 254; i++)
			try {
				threads[i].join();
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		for (i = 0; i < 254; i++) 
			for (Iterator it=probers[i].getHosts().iterator(); it.hasNext();) {
				InetAddress address = (InetAddress) it.next();
				try {
					// Re-resolves each reachable address from its text form. If that fails, the
					// address already found is kept.
					address = InetAddress.getByName(address.getHostAddress());
				} catch (UnknownHostException uhe) {
					uhe.printStackTrace();
				}
				reachable.add(address);
			}
		Log.e("WiFi Pro", "size = " + reachable.size());
		// found is local and final so the posted Runnable can hand it over to results on the UI
		// thread.
		final List found = new ArrayList(reachable.size());
		for (Iterator i2 = reachable.iterator(); i2.hasNext();) {
			InetAddress inetaddress = (InetAddress) i2.next();
			String host = inetaddress.getHostAddress();
			// For each host: the MAC comes from the ARP table or the phone's WiFi info, the name
			// from getCanonicalHostName, and the vendor from the MAC prefix. Any null here becomes
			// "Unknown" inside HostInfo.
			String mac = lookupMacAddress(host);
			String name = inetaddress.getCanonicalHostName();
			String vendor = vendorLookup.lookupVendor(mac);
			found.add(new HostInfo(this, host, mac, name, vendor));
		}
		for (Iterator i3 = found.iterator(); i3.hasNext();) {
			HostInfo hostInfo = (HostInfo) i3.next();
			Log.e("WiFi Pro", "IP: " + hostInfo.getIp() + " Mac: " + hostInfo.getMac() + " Hostname: " + hostInfo.getHostname());
		}
		// The list's count changes on the UI thread, just before hideProgress notifies it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				results = found;
			}
		});
	}
	
	// Reads the MAC of a neighbour from the kernel ARP table; own address uses the WiFi info
	private String lookupMacAddress(String host) {
		String result = null;
		if (host != null) {
			// ipAddress must already be set by runScan. For the phone's own address, the MAC is
			// taken from wifiInfo rather than from the ARP table.
			if (!ipAddress.equals(host)) {
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new FileReader("/proc/net/arp"));
					do {
						String s1 = reader.readLine();
						if (s1 != null) {
							// Splits on runs of spaces. Column 0 is the IP and column 3 the
							// hardware address, as in the kernel's ARP table layout. The header
							// row's first token never equals an IP.
							String split[] = s1.split(" +");
							if (split != null && split.length >= 4 && host.equals(split[0])) {
								String mac = split[3];
								// Only a colon-separated value of six pairs is accepted. Any other
								// value leaves the result null, and the first row whose IP matches
								// ends the search either way.
								if (mac.matches("..:..:..:..:..:.."))
									result = mac;
								break;
							}
						} else {
							break;
						}
					} while (true);
				} catch (Exception e) {
					// Any failure while opening or reading the table is logged and leaves the
					// result null.
					e.printStackTrace();
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException ioe) {
							ioe.printStackTrace();
						}
					}
				}
			} else {
				result = wifiInfo.getMacAddress();
			}
		}
		return result;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View root = this.inflater.inflate(R.layout.tab_ipscanner, null);
		// Reads the current WiFi state directly, so the prompt is right before any broadcast
		// arrives. This relies on connectivityManager having been set in onCreate.
		networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		wifiConnected = (networkInfo.getState() == NetworkInfo.State.CONNECTED);
		promptLayout = (RelativeLayout) root.findViewById(R.id.prompt_layout);
		promptText = (TextView) root.findViewById(R.id.textView);
		// When connected, the prompt keeps the layout's own visibility until a broadcast calls
		// updateConnectionState.
		if (!wifiConnected) {
			promptLayout.setVisibility(View.VISIBLE);
			promptText.setVisibility(View.VISIBLE);
		}
		progressBar = (RelativeLayout) root.findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);
		scanButton = (Button) root.findViewById(R.id.scan);
		scanButton.setOnClickListener(new ScanButtonListener(this));
		listView = (ListView) root.findViewById(R.id.listView);

		// The adapter is created here, after the views exist, and it reads results and inflater
		// from this fragment.
		adapter = new HostListAdapter(this);
		listView.setAdapter(adapter);
		return root;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because onCreate, which runs after onAttach, needs it for system services, receiver
		// registration and the VendorLookup asset.
		context = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		receiver = new ConnectionStateReceiver(this);
		// Stays registered for the fragment's whole life and is unregistered in onDestroy on the
		// same context.
		context.registerReceiver(receiver, intentFilter);
		// Parses the vendor XML asset synchronously, so its cost falls on fragment creation.
		vendorLookup = new VendorLookup(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
	}
}

/*
 * Keeps a list of nearby access points and a Wi-Fi switch in step with the system. onAttach stores
 * the context, onCreate uses it to get the Wi-Fi and connectivity managers and register a receiver
 * for three Wi-Fi broadcasts, and onCreateView builds the switch and the list. Each broadcast
 * reaches handleBroadcast, which updates scanResults, networkInfo or the switch and then refreshes
 * the adapter. The package-visible fields are the state shared with the helper classes that
 * receive this fragment. onDestroy unregisters the receiver, so the order attach, create, destroy
 * must hold.
 */
package com.fendeto.wifiprov5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;

import java.util.List;

/**
 * Lists the access points around with a Wi-Fi switch. A tapped row reaches ConnectDialogHandler
 * as message 2, which opens the connect dialog.
 */
public class WifiListFragment extends Fragment {
	WifiManager wifiManager;
	WifiConfiguration savedConfig;
	boolean connected;
	/**
	 * Made when the fragment is constructed, but it reads the context and managers only when it
	 * handles a message, which happens after a row is tapped and so after onCreate.
	 */
	Handler handler = new ConnectDialogHandler(this);
	/**
	 * A raw List that the dialog handler casts to ScanResult by row index; each scan-results
	 * broadcast replaces it whole.
	 */
	List scanResults;
	LayoutInflater inflater;
	/**
	 * Starts as the connectivity manager's Wi-Fi info and is then replaced by each network-state
	 * broadcast's extra.
	 */
	NetworkInfo networkInfo;

	Context context;
	private ConnectivityManager connectivityManager;
	private IntentFilter intentFilter;
	private BroadcastReceiver receiver;
	private ScanResultAdapter adapter;
	private Switch wifiSwitch;

	public static WifiListFragment newInstance() {
		return new WifiListFragment();
	}

	/**
	 * Both helpers delegate to WifiStatusFragment's static methods, so this tab and the status tab
	 * name channels and security the same way; the tests expect 2437 to show as channel 6 and
	 * [ESS] as OPEN.
	 */
	int channelFromFrequency(int frequency) {
		return WifiStatusFragment.frequencyToChannel(frequency);
	}

	String getSecurityType(String capabilities) {
		return WifiStatusFragment.securityFromCapabilities(capabilities);
	}

	void handleBroadcast(Intent intent) {
		String action = intent.getAction();
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			scanResults = wifiManager.getScanResults();
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			// The adapter marks the current row Connected or Connecting from this.
			networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			wifiSwitch.setChecked(wifiManager.isWifiEnabled());
		}
		// Runs after every action, matched or not, so the rows always redraw from the current
		// fields.
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View root = inflater.inflate(R.layout.tab_wifilist, null);
		wifiSwitch = (Switch) root.findViewById(R.id.wifi_switch);
		// Set before the listener, so that showing the state does not switch Wi-Fi.
		wifiSwitch.setChecked(wifiManager.isWifiEnabled());
		wifiSwitch.setOnCheckedChangeListener(new WifiToggleListener(this));
		// Seeded from the last scan so that the list is filled before the first scan-results
		// broadcast arrives.
		scanResults = wifiManager.getScanResults();
		adapter = new ScanResultAdapter(this);
		ListView listView = (ListView) root.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ScanItemClickListener(this));
		return root;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate, which needs this context to get the system services.
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Read once here so the rows can mark the current connection before any network-state
		// broadcast.
		networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		receiver = new WifiStateReceiver(this);
		// Registered with the activity context stored in onAttach; onDestroy removes the receiver
		// from that same context.
		context.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
	}
}

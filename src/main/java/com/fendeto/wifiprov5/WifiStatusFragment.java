/*
 * Shows the current Wi-Fi link as text: state, SSID, BSSID, frequency and channel, guessed 802.11
 * mode, link speed, security, signal, IP and MAC address. refresh first takes a fresh snapshot
 * from the Wi-Fi and connectivity services into fields. Each getter then turns that snapshot into
 * one string, and the strings go into the views found in onCreateView. Each getter returns "N/A"
 * unless Wi-Fi is on and getConnectionState yields "Connected". onAttach must set context before
 * onCreate registers a WifiStatusReceiver, which calls refresh until onDestroy.
 */
package com.fendeto.wifiprov5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class WifiStatusFragment extends Fragment {
	private Context context;
	private WifiManager wifiManager;
	private ConnectivityManager cm;
	private List scanResults;
	private WifiInfo wifiInfo;
	private NetworkInfo networkInfo;

	private boolean wifiEnabled;
	private TextView modeView, speedView, securityView, channelView, rssiView, stateView,
					ssidView, bssidView, ipView, macView;
	private String modeText, speedText, securityText, channelText, rssiText, stateText,
					ssidText, bssidText, ipText, macText;

	private BroadcastReceiver receiver;
	private IntentFilter intentFilter;

	public static WifiStatusFragment newInstance() {
		return new WifiStatusFragment();
	}

	//Get Status , state, SSID, BSSID, Channel, speed, signal
	final void refresh() {

		// The snapshot has to be taken before any getter runs, since they all read these fields
		// rather than the services.
		wifiInfo = wifiManager.getConnectionInfo();
		networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		wifiEnabled = wifiManager.isWifiEnabled();
		scanResults = wifiManager.getScanResults();

		stateText = getConnectionState();
		ssidText = getSsid();
		bssidText = getBssid();
		channelText = getChannelText();
		modeText = getModeText();
		speedText = getSpeedText();
		securityText = getSecurityType();
		rssiText = getRssiText();
		ipText = getIpText();
		macText = getMacText();

		stateView.setText(stateText);
		ssidView.setText(ssidText);
		bssidView.setText(bssidText);
		channelView.setText(channelText);
		modeView.setText(modeText);
		speedView.setText(speedText);
		securityView.setText(securityText);
		rssiView.setText(rssiText);
		ipView.setText(ipText);
		macView.setText(macText);
	}

	/**
	 * Maps the network state to a label; SUSPENDED, UNKNOWN and DISCONNECTED all read
	 * "Disconnected". The other getters compare against the exact string "Connected", so changing
	 * this text changes their gates.
	 */
	private String getConnectionState(){
		String ret;
		if(!wifiEnabled){
			ret = "Power OFF";
		}else {
			NetworkInfo.State state = networkInfo.getState();
			ret = (state == NetworkInfo.State.CONNECTING) ?
					"Connecting" :
					(state == NetworkInfo.State.CONNECTED) ?
							"Connected" :
							(state == NetworkInfo.State.DISCONNECTING) ?
									"Disconnecting" : "Disconnected";
		}
		return ret;
	}

	private String getSsid(){
		String ret;
		if(!wifiEnabled){
			ret = "N/A";
		}else if(!getConnectionState().equals("Connected")){
			ret = "N/A";
		}else {
			try {
				// Falls back to the text "null" when no SSID is reported, and to "-" if reading it
				// throws.
				ret = wifiInfo.getSSID() != null ? wifiInfo.getSSID() : "null";
			}catch (NullPointerException e){
				ret = "-";
				Log.w("WifiHidden", "NullPointerException getSSID");
			}
		}
		return ret;
	}

	private String getBssid(){
		String ret;
		if(!wifiEnabled){
			ret = "N/A";
		}else if(!getConnectionState().equals("Connected")){
			ret = "N/A";
		}else {
			try {
				ret = wifiInfo.getBSSID() != null ? wifiInfo.getBSSID() : "null";
			}catch (NullPointerException e){
				ret = "-";
				Log.w("WifiHidden", "NullPointerException getBSSID");
			}
		}
		return ret;
	}

	private String getChannelText(){
		String ret;
		if(!wifiEnabled){
			ret = "N/A";
		}else if(!getConnectionState().equals("Connected")){
			ret = "N/A";
		}else {
			// Finds the connected AP in the scan list by BSSID, searching from the end, and shows
			// frequency and channel, e.g. "2437/6". With no match, including an empty or null
			// list, it shows "-".
			if(scanResults != null) {
				for (int i = scanResults.size() - 1; i >= 0; i--) {
					ScanResult sr = (ScanResult)scanResults.get(i);
					if(sr.BSSID.equals(wifiInfo.getBSSID())){
						ret = Integer.toString(sr.frequency) + "/" + frequencyToChannel(sr.frequency);
						return ret;
					}
				}
			}
			ret = "-";
			Log.w("WifiHidden", "NullPointerException getChannel");
		}
		return ret;
	}

	private String getLinkSpeedValue(){
		String ret;
		if(!wifiEnabled){
			ret = "N/A";
		}else if(!getConnectionState().equals("Connected")){
			ret = "N/A";
		}else {
			// Same link speed as getSpeedText but without the unit, so getModeText can compare it.
			ret = Integer.toString(wifiInfo.getLinkSpeed());
		}
		return ret;
	}

	private String getSpeedText(){
		String ret;
		if(!wifiEnabled){
			ret = "N/A";
		}else if(!getConnectionState().equals("Connected")){
			ret = "N/A";
		}else {
			ret = Integer.toString(wifiInfo.getLinkSpeed()) + "Mbps";
		}
		return ret;
	}

	private String getModeText(){
		// Guesses the 802.11 standard from the link speed in Mbps. For example, 11 gives 802.11b,
		// 54 gives 802.11a/g and 65 gives 802.11n, and any unlisted speed such as 150 also falls
		// back to 802.11n.
		String ret, str;
		str = getLinkSpeedValue();
		if(!wifiEnabled){
			ret = "N/A";
		}else if(!getConnectionState().equals("Connected")){
			ret = "N/A";
		}else if(str.equals("1") ||
				str.equals("2") ||
				str.equals("5.5") ||
				str.equals("11")){
			ret = "802.11b";
		}else if(str.equals("6") ||
				str.equals("9") ||
				str.equals("12") ||
				str.equals("18") ||
				str.equals("24")||
				str.equals("36") ||
				str.equals("48") ||
				str.equals("54")){
			ret = "802.11a/g";
		}else if(str.equals("6.5")||
				str.equals("13")||
				str.equals("19.5")||
				str.equals("26")||
				str.equals("39")||
				str.equals("52")||
				str.equals("58.5")||
				str.equals("65")){
			ret = "802.11n";
		} else {
			Log.d("WifiHidden", "Link Speed : (String)" + str);
			ret = "802.11n";
		}
		return ret;
	}

	/**
	 * Uses the same BSSID lookup as getChannelText; the matching scan entry's capabilities string
	 * is classified by securityFromCapabilities.
	 */
	private String getSecurityType(){
		String ret;
		if(!wifiEnabled){
			ret = "N/A";
		}else if(!getConnectionState().equals("Connected")){
			ret = "N/A";
		}else {
			if(scanResults != null) {
				for (int i = scanResults.size() - 1; i >= 0; i--) {
					ScanResult sr = (ScanResult)scanResults.get(i);
					if(sr.BSSID.equals(wifiInfo.getBSSID())){
						return securityFromCapabilities(sr.capabilities);
					}
				}
			}
			ret = "-";
			Log.w("WifiHidden", "NullPointerException getChannel");
		}
		return ret;
	}

	private String getRssiText() {
		//rssiView
		String ret;
		if(!wifiEnabled) {
			ret = "N/A";
		}else if(!getConnectionState().equals("Connected")){
			ret = "N/A";
		}else {
			try {
				// RSSI is shown as the raw integer in dBm, e.g. "-55".
				ret = Integer.toString(wifiInfo.getRssi());
			}catch (NullPointerException e) {
				ret = "-";
				Log.w("WifiHidden", "NullPointerException getRssi");
			}
		}
		return ret;
	}

	private String getIpText(){
		String ret;
		if(!wifiEnabled){
			ret = "N/A";
		}else if(!getConnectionState().equals("Connected")){
			ret = "N/A";
		}else {
			try {
				// Formatter.formatIpAddress turns the int address into dotted form.
				ret = Formatter.formatIpAddress(wifiInfo.getIpAddress());
			}catch(NullPointerException e){
				 ret = "-";
				 Log.w("WifiHidden", "NullPointerException getIpAddress");
				}
		}
		return ret;
	}
	//Display Mac addr
	private String getMacText(){
		String ret;
		if(!wifiEnabled){
			ret = "N/A";
		}else if(!getConnectionState().equals("Connected")){
			ret = "N/A";
		}else {
			try {
				// The MAC address text comes straight from WifiInfo with no formatting.
				ret = wifiInfo.getMacAddress();
			}catch (NullPointerException e){
				ret = "-";
				Log.w("WifiHidden", "NullPointerException getMacAddress");
			}
		}
		return ret;
	}

	/**
	 * Checks run in the order WEP, PSK, EAP, and the first hit wins. For example,
	 * "[WPA2-PSK-CCMP][ESS]" gives PSK, a string with both PSK and EAP also gives PSK, and "[ESS]"
	 * with none of them gives OPEN.
	 */
	static String securityFromCapabilities(String capabilities){
		if (capabilities.contains("WEP")) {
			return "WEP";
		} else if (capabilities.contains("PSK")) {
			return "PSK";
		} else if (capabilities.contains("EAP")) {
			return "EAP";
		}
		return "OPEN";
	}

	/**
	 * 2412 to 2472 MHz covers channels 1 to 13, and 5180 to 5825 MHz covers 36 to 165.
	 */
	private static boolean isIn2GHzBand(int frequency) {
		return 2412 <= frequency && frequency <= 2472;
	}
	private static boolean isIn5GHzBand(int frequency) {
		return 5180 <= frequency && frequency <= 5825;
	}

	/**
	 * For example, 2412 MHz gives channel 1, 2472 gives 13, 5180 gives (5180-5240)/5+48 = 36 and
	 * 5825 gives 165. Other frequencies give -1, which getChannelText prints as is.
	 */
	static int frequencyToChannel(int frequency) {

		if (isIn2GHzBand(frequency)) {
			return (frequency - 2412) / 5 + 1;
		} else if (isIn5GHzBand(frequency)) {
			return (frequency - 5240) / 5 + 48;
		} else {
			return -1;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;

		view = inflater.inflate(R.layout.tab_wifistatus, null);
		stateView = (TextView)view.findViewById(R.id.wifi_state);
		ssidView = (TextView)view.findViewById(R.id.wifi_ssid);
		bssidView = (TextView)view.findViewById(R.id.wifi_bssid);
		channelView = (TextView)view.findViewById(R.id.wifi_bss_ch);
		modeView = (TextView)view.findViewById(R.id.wifi_mode);
		speedView = (TextView)view.findViewById(R.id.wifi_speed);
		securityView = (TextView)view.findViewById(R.id.wifi_security);
		rssiView = (TextView)view.findViewById(R.id.wifi_rssi);
		ipView = (TextView)view.findViewById(R.id.wifi_ip);
		macView = (TextView)view.findViewById(R.id.wifi_mac_addr);
		// The views are looked up before this first refresh, which writes to all ten of them.
		refresh();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Register receiver
		intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Besides the channel analyzer's three actions, signal changes and general connectivity
		// changes also trigger a redraw, keeping the RSSI line current.
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new WifiStatusReceiver(this);
		context.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
	}
}

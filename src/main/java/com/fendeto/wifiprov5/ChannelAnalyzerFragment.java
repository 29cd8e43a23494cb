/*
 * Counts nearby access points on each Wi-Fi channel from the latest scan and draws those counts as
 * a horizontal bar chart. While connected, it also says whether the current channel is shared and
 * which free channel to use instead. onAttach keeps the activity as context, and onCreate takes
 * the Wi-Fi and connectivity services from it and registers a ChannelScanReceiver, so onAttach has
 * to run first. onCreateView styles the chart and draws it once. After that, each Wi-Fi state,
 * network state or scan-result broadcast redraws everything through refresh, until onDestroy
 * unregisters the receiver.
 */
package com.fendeto.wifiprov5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class ChannelAnalyzerFragment extends Fragment {
	protected HorizontalBarChart chart;
	private Context context;
	private WifiManager wifiManager;
	private ConnectivityManager cm;
	private NetworkInfo networkInfo;
	private WifiInfo wifiInfo;
	private List scanResults;
	private TextView statusView;
	private BroadcastReceiver receiver;
	private IntentFilter intentFilter;

	private Typeface typeface;

	public static ChannelAnalyzerFragment newInstance() {
		return new ChannelAnalyzerFragment();
	}

	/**
	 * Rebuilds the status text and the chart data from scratch on each call, keeping no counts
	 * between calls.
	 */
	final void refresh() {
		int channel = 0;
		// Default suggestion; in the 5 GHz searches it also marks that no free channel has been
		// picked yet.
		int bestChannel = 8;
		// Indexed by channel minus one, so channel 149 is counted at index 148; size 200 covers
		// every channel frequencyToChannel can return, up to 165.
		int channelCount[] = new int[200];
		boolean isOptimized = true;
		boolean connected;
		String cBssid = null;
		boolean band2 = false;
		ArrayList<BarEntry> yVals1 = new ArrayList<>();
		ArrayList<String> xVals = new ArrayList<>();

		networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
//  if connection exist, find the connected BSSID.
		//if wifi is connected, make the connected info
		connected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
		// Without a connection, cBssid stays null so every scanned AP is counted, and channel
		// stays 0.
		if(connected) {
			wifiInfo = wifiManager.getConnectionInfo();
//get connected BSSID
			cBssid = wifiInfo.getBSSID();
			//check if connected channel is in 2GHz band
			band2 = isIn2GHzBand(wifiInfo.getFrequency());
			//get connected channel
			channel = frequencyToChannel(wifiInfo.getFrequency());
		}

		BarDataSet set1;

		if(!wifiManager.isWifiEnabled()){
			// With Wi-Fi off, the same bars as the scanning branch are drawn, all at zero.
			for(int i=0; i<13; i++){
				xVals.add("CH"+(i+1));
				yVals1.add(new BarEntry(0f, i));
			}
			if(wifiManager.is5GHzBandSupported()){
				for(int i=148;i<165;i+=4){
					xVals.add("CH"+(i+1));
					yVals1.add(new BarEntry(0f, (12+(i-148)/4+1)));
				}
			}

		}else {
// get scanned AP info
			scanResults = wifiManager.getScanResults();

// count the other APs on each channel
			for (ScanResult sr : (List<ScanResult>) scanResults) {
				int channelNumber = frequencyToChannel(sr.frequency);
				if ((channelNumber < 200) && (channelNumber > 0)) {
					// The connected AP itself is left out, so a channel used only by the own AP
					// counts as free.
					if (!sr.BSSID.equals(cBssid)) {
						channelCount[channelNumber - 1]++;
					}
				}
			}
// set chart values
			for (int i = 0; i < 13; i++) {
				xVals.add("CH" + (i + 1));
				yVals1.add(new BarEntry(channelCount[i], i));
			}
// check for 5GHz support
			if (wifiManager.is5GHzBandSupported()) {
				// Adds five 5 GHz bars: i = 148, 152, ..., 164 labels CH149 to CH165 at x
				// positions 13 to 17, right after the 2.4 GHz bars at 0 to 12. Only these upper 5
				// GHz channels are charted.
				for (int i = 148; i < 165; i += 4) {
					xVals.add("CH" + (i + 1));
					yVals1.add(new BarEntry(channelCount[i], (12 + (i - 148) / 4 + 1)));
				}
			}

		}
//AP is disconnected or wifi is off
		if(!connected){
			//if wifi is OFF, state is OFF
			if(!wifiManager.isWifiEnabled()){
				statusView.setText(R.string.prompt_wifi_state_close);
			}else {
				statusView.setText(R.string.prompt_user_connect);
			}
		}else {
			//if wifi is connected
			if (band2) {
				// On 2.4 GHz every empty channel overwrites bestChannel, so the highest free one
				// from 1 to 13 wins; for example, APs only on 1, 6 and 11 leave 13.
				for (int i = 0; i < 13; i++) {
					int ch = i + 1;
					if (channelCount[i] == 0) {
						bestChannel = ch;
					}else {
						if (ch == channel) {
							isOptimized = false;
						}
					}
				}
			} else if (channel < 149) {
				// Walks channels 36 to 140 in steps of 4. The first empty one is kept, because
				// later ones are skipped once bestChannel differs from 8.
				for (int i = 35; i < 140; i += 4) {
					int ch = i + 1;
					if (channelCount[i] == 0) {
						if (bestChannel == 8) {
							bestChannel = ch;
						}
					} else {
						if (ch == channel) {
							isOptimized = false;
						}
					}
				}
			} else {
				// Walks channels 149 to 165; again the first empty one is kept.
				for (int i = 148; i < 165; i += 4) {
					int ch = i + 1;
					if (channelCount[i] == 0) {
						if (bestChannel == 8) {
							bestChannel = ch;
						}
					} else {
						if (ch == channel) {
							isOptimized = false;
						}
					}
				}
			}

			// Reported as optimized unless one of the loops found other APs on the connected
			// channel.
			if (isOptimized) {
				statusView.setText(R.string.prompt_is_optimized);
				statusView.setVisibility(View.VISIBLE);
			} else {
				statusView.setText("Please Set AP Channel " + bestChannel);
				statusView.setVisibility(View.VISIBLE);
			}
	}


		set1 = new BarDataSet(yVals1, "AP Count");
		set1.setColor(Color.rgb(0, 150, 136));

		ArrayList<BarDataSet> dataSets = new ArrayList<>();
		dataSets.add(set1);

		BarData data = new BarData(xVals, dataSets);
		data.setValueTextSize(1f);
		data.setValueTypeface(typeface);

		chart.setData(data);
		chart.invalidate();
	}
	/**
	 * For example, 2437 MHz gives 25/5+1 = 6, 5745 MHz gives 505/5+48 = 149 and 5180 gives 36.
	 * Anything outside both bands gives -1, which refresh ignores.
	 */
	private int frequencyToChannel(int frequency) {
		if (isIn2GHzBand(frequency)) {
			return (frequency - 2412) / 5 + 1;
		} else if (isIn5GHzBand(frequency)) {
			return (frequency - 5240) / 5 + 48;
		} else {
			return -1;
		}
	}

	private boolean isIn2GHzBand(int frequency) {
		return 2412 <= frequency && frequency <= 2472;
	}
	private boolean isIn5GHzBand(int frequency) {
		return 5180 <= frequency && frequency <= 5825;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view;

		view = inflater.inflate(R.layout.tab_rfanalyer, null);
		statusView = (TextView)view.findViewById(R.id.ananlyer_result);

		chart = (HorizontalBarChart)view.findViewById(R.id.chart);
		chart.setDescription("");
 
		chart.setGridBackgroundColor(Color.rgb(48,48,48));
		chart.setBackgroundColor(Color.rgb(48,48,48));
 
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setTouchEnabled(false);
		chart.setBorderColor(Color.WHITE);
 
		// Loads the font from the assets folder; the same typeface is used for the axes and the
		// bar values.
		typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		chart.getLegend().setTextColor(Color.WHITE);
 
		XAxis xl = chart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setTypeface(typeface);
		xl.setTextColor(Color.WHITE);
 
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTextSize(10f);
		leftAxis.setTypeface(typeface);
		leftAxis.setTextColor(Color.WHITE);
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setTextSize(10f);
		rightAxis.setTypeface(typeface);
		rightAxis.setTextColor(Color.WHITE);
		// The first draw happens here, after statusView and chart exist, since refresh writes to
		// both.
		refresh();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Register receiver
		intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		receiver = new ChannelScanReceiver(this);

		// Registered with the activity context from onCreate until onDestroy, not only while the
		// view exists.
		context.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
	}
}

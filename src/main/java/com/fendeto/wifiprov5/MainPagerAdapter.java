/*
 * Supplies the four tab fragments and their titles to a view pager. The length of the titles array
 * fixes the page count.
 */
package com.fendeto.wifiprov5;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {
	
	/**
	 * The order must match the switch in getItem: 0 is WiFi status, 1 the access point list, 2 the
	 * IP scanner and 3 the channel analyser.
	 */
	private final String[] titles = { "WiFi Status", "Around AP",  "IP Scanner", "RF Analyer"};
	
	final MainActivity activity;
	
	private Context context;
	
	public MainPagerAdapter(MainActivity activity,
			Context context,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;
		this.context = context;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment result;
		switch (i) {
		case 0:
			result = WifiStatusFragment.newInstance();
			break;
		case 1:
			result = WifiListFragment.newInstance();
			break;
		case 2:
			result = IpScannerFragment.newInstance();
			break;
		case 3:
			result = ChannelAnalyzerFragment.newInstance();
			break;
		default:
			// Not reached while getCount returns 4, because the pager asks only for positions
			// below the count.
			result = CardPagerFragment.newInstance(i);	
		}
		return result;
	}

	@Override
	public int getCount() {
		return titles.length;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}

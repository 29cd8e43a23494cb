/*
 * Sets up the app's single screen: it inflates the main layout and gives its pager a
 * MainPagerAdapter built from this activity and its support fragment manager.
 */
package com.fendeto.wifiprov5;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * The app's one screen: a pager over the four tabs of MainPagerAdapter.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MainPagerAdapter(this, this, getSupportFragmentManager()));
	}
}

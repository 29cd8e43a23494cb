/*
 * Shows one placeholder page of a pager. newInstance packs a zero-based position into the
 * arguments, onCreate copies it into the position field, and onCreateView builds a full-size frame
 * holding a centered label with the one-based card number.
 */
package com.fendeto.wifiprov5;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CardPagerFragment extends Fragment {

	private int position;

	/**
	 * Position is zero-based and stored under "position", the same key onCreate reads back.
	 */
	public static CardPagerFragment newInstance(int position) {
		CardPagerFragment f = new CardPagerFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout fl = new FrameLayout(getActivity());
		fl.setLayoutParams(params);
		// Converts 8 dp to whole pixels for the current screen density.
		final int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		TextView v = new TextView(getActivity());
		params.setMargins(margin, margin, margin, margin);
		v.setLayoutParams(params);
		v.setGravity(Gravity.CENTER);
		// The shown number is one-based: position 0 reads "CARD 1".
		v.setText("CARD " + (position + 1));
		fl.addView(v);
		return fl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist only when the fragment was created through newInstance.
		position = getArguments().getInt("position");
	}
}

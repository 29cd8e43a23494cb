/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry reached
 * here serves: only the members that this app calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

public class BarData {
	private final List<String> xVals;
	private final List<BarDataSet> dataSets;
	private float valueTextSize = 10f;
	private Typeface valueTypeface = Typeface.DEFAULT;

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<BarDataSet> getDataSets() {
		return dataSets;
	}

	/** In dp. */
	public void setValueTextSize(float size) {
		// Kept on the data alone, whereas the library passes it to each data set.
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTypeface(Typeface typeface) {
		valueTypeface = typeface;
	}

	public Typeface getValueTypeface() {
		return valueTypeface;
	}
}

/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry reached
 * here serves: only the members that this app calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {
	private final List<BarEntry> yVals;
	private final String label;
	/**
	 * One color, where the library keeps a color list.
	 */
	private int color = Color.BLUE;

	public BarDataSet(List<BarEntry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public List<BarEntry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}

/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry reached
 * here serves: only the members that this app calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * The text style that the legend and the axes share.
 */
public abstract class ComponentBase {
	protected int textColor = Color.BLACK;
	protected Typeface typeface = Typeface.DEFAULT;
	protected float textSize = 10f;

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	/** In dp. */
	public void setTextSize(float size) {
		// Kept as given, whereas the library clamps the size to 6 to 24 dp.
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}
}

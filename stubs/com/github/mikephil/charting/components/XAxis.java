/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry reached
 * here serves: only the members that this app calls.
 */
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

	/**
	 * Lacks the library's BOTH_SIDED and inside positions.
	 */
	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition position = XAxisPosition.TOP;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}
}

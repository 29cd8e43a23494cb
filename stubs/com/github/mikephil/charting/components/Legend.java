/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry reached
 * here serves: only the members that this app calls.
 */
package com.github.mikephil.charting.components;

/**
 * Carries only the shared text style, with none of the library's legend options.
 */
public class Legend extends ComponentBase {
}

/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry reached
 * here serves: only the members that this app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Draws one horizontal bar per entry, top down by x index: the x value's label on the left, the
 * bar scaled to the largest value, and the value at its end. The value scale runs along the top
 * (left axis) and the bottom (right axis), with the legend under it. It takes no touches.
 */
public class HorizontalBarChart extends View {
	/**
	 * Only the first data set is drawn, while the library draws every set in the data.
	 */
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private BarData data;
	private String description = "";
	private int gridBackgroundColor = Color.LTGRAY;
	private int borderColor = Color.BLACK;
	private boolean dragEnabled = true;
	private boolean scaleEnabled = true;
	private boolean touchEnabled = true;

	public HorizontalBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(BarData data) {
		this.data = data;
	}

	public BarData getData() {
		return data;
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGridBackgroundColor(int color) {
		gridBackgroundColor = color;
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	/**
	 * These three flags are only stored and this view takes no touches, while the library's chart
	 * drags, zooms and highlights when they are on.
	 */
	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	private Paint textPaint(ComponentBase component, float dp) {
		paint.setColor(component.getTextColor());
		paint.setTypeface(component.getTypeface());
		paint.setTextSize(component.getTextSize() * dp);
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null || data.getDataSets().isEmpty())
			return;
		BarDataSet set = data.getDataSets().get(0);
		float dp = getResources().getDisplayMetrics().density;
		float labelWidth = 0;
		for (String label : data.getXVals())
			labelWidth = Math.max(labelWidth, textPaint(xAxis, dp).measureText(label));
		float line = textPaint(axisLeft, dp).getFontSpacing();
		float left = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? labelWidth + 8 * dp : 8 * dp;
		float right = getWidth() - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? 16 * dp : labelWidth + 8 * dp);
		float top = line + 4 * dp;
		float bottom = getHeight() - 3 * line - 4 * dp;
		float max = 1;
		for (BarEntry entry : set.getYVals())
			max = Math.max(max, entry.getVal());

		paint.setColor(gridBackgroundColor);
		canvas.drawRect(left, top, right, bottom, paint);
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left, top, right, bottom, paint);
		paint.setStyle(Paint.Style.FILL);

		float rowHeight = (bottom - top) / Math.max(1, data.getXVals().size());
		for (BarEntry entry : set.getYVals()) {
			float rowTop = top + entry.getXIndex() * rowHeight;
			float end = left + (right - left) * entry.getVal() / max;
			paint.setColor(set.getColor());
			canvas.drawRect(left, rowTop + rowHeight * 0.15f, end, rowTop + rowHeight * 0.85f, paint);
			float baseline = rowTop + rowHeight / 2 + textPaint(xAxis, dp).getTextSize() / 3;
			float labelX = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? 4 * dp : right + 4 * dp;
			canvas.drawText(data.getXVals().get(entry.getXIndex()), labelX, baseline, paint);
			paint.setColor(set.getColor());
			paint.setTypeface(data.getValueTypeface());
			paint.setTextSize(data.getValueTextSize() * dp);
			canvas.drawText(String.valueOf((int) entry.getVal()), end + 2 * dp, baseline, paint);
		}

		// Each value scale is labelled only with 0 and the largest value cut to an int, whereas
		// the library spaces several computed labels along the axis.
		String maxText = String.valueOf((int) max);
		textPaint(axisLeft, dp);
		canvas.drawText("0", left, top - 4 * dp, paint);
		canvas.drawText(maxText, right - paint.measureText(maxText), top - 4 * dp, paint);
		textPaint(axisRight, dp);
		canvas.drawText("0", left, bottom + line, paint);
		canvas.drawText(maxText, right - paint.measureText(maxText), bottom + line, paint);

		float legendBaseline = bottom + 2.5f * line;
		paint.setColor(set.getColor());
		canvas.drawRect(left, legendBaseline - line / 2, left + line / 2, legendBaseline, paint);
		canvas.drawText(set.getLabel(), left + line, legendBaseline, textPaint(legend, dp));
		canvas.drawText(description, right - paint.measureText(description), legendBaseline, paint);
	}
}

/*
 * Models one pie-chart slice in degrees and animates it. Public constructors turn a percentage
 * into a sweep angle, and setRange places the slice. The package-private copy constructors start a
 * new slice at a given start and end. They take the source slice's current start and end as
 * targets and carry its label and count. animateStep moves both edges toward those targets until
 * isComplete, while setSweep, setEnd and finish move the end edge no further than targetEnd.
 */
package com.talnodex.report.view;

import java.math.BigDecimal;

public class PieSlice {
	/**
	 * Distance in degrees that each animateStep moves an edge; it is package-private, so classes
	 * in this package can change it.
	 */
	int step = 5;
	private String label;
	private float percent;
	private float sweep;
	private float startValue;
	private float endValue;
	private float targetStart;
	private float targetEnd;
	private int count;
	private boolean checked;

	PieSlice(float startValue, float endValue, PieSlice slice) {
		super();

		this.startValue = startValue;
		this.endValue = endValue;
		this.targetStart = slice.getStart();
		this.targetEnd = slice.getEnd();
		// The copy starts with zero sweep, and the percent field is not copied, so it stays 0.
		this.sweep = 0;

		this.label = slice.getLabel();
		this.count = slice.getCount();
	}

	PieSlice(float startValue, float endValue, PieSlice slice, boolean checked) {
		super();

		this.startValue = startValue;
		this.endValue = endValue;
		this.targetStart = slice.getStart();
		this.targetEnd = slice.getEnd();
		this.sweep = 0;

		this.label = slice.getLabel();
		this.count = slice.getCount();
		this.checked = checked;
	}

	/**
	 * 初始化饼图的比例分片
	 * 
	 * @param percent
	 *            百分比（数据）
	 * @param label
	 *            标签
	 * @param count
	 *            数据对应的数量
	 */
	public PieSlice(float percent, String label, int count) {
		super();

		this.percent = percent;
		// Converts a percentage to degrees: 25 gives 360 * 25 / 100 = 90.
		this.sweep = 360f * percent / 100f;
		this.label = label;
		this.count = count;
	}

	public PieSlice(float percent, String label, int count, boolean checked) {
		super();

		this.percent = percent;
		this.sweep = 360f * percent / 100f;
		this.label = label;
		this.count = count;
		this.checked = checked;
	}

	/**
	 * 初始化饼图的比例分片
	 * 
	 * @param percent
	 *            百分比（数据）
	 * @param count
	 *            数据对应的数量
	 */
	public PieSlice(float percent, int count) {
		this(percent, null, count);
	}

	public PieSlice(float percent, int count, boolean checked) {
		this(percent, null, count, checked);
	}

	void setRange(float start, float end) {
		startValue = start;
		endValue = end;
	}

	boolean hasCount() {
		return count != 0;
	}

	boolean isComplete() {
		// Exact float equality can be reached because stepToward snaps an edge onto its target
		// once it is within one step.
		return startValue == targetStart && endValue == targetEnd;
	}

	void animateStep() {
		startValue = stepToward(startValue, targetStart, step);
		endValue = stepToward(endValue, targetEnd, step);
		sweep = endValue - startValue;
	}

	String formatPercent() {
		// The percentage is derived from the current sweep, not the percent field, so an animating
		// slice shows its current share; a sweep of 90 gives 25.0.
		float percent = (sweep / 360f) * 100f;
		// Building the BigDecimal from the float's string form rounds the printed decimal, so 33.5
		// becomes 34 under half-up rounding.
		String percentText = new BigDecimal(String.valueOf(percent)).setScale(0,
				BigDecimal.ROUND_HALF_UP).toString();
		return percentText + "%";
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public String getLabel() {
		return label;
	}

	public float getSweep() {
		return sweep;
	}

	public float getStart() {
		return startValue;
	}

	public float getEnd() {
		return endValue;
	}

	private float stepToward(float value, float target, int takeStep) {
		if (value < target) {
			value += takeStep;
		} else if (value > target) {
			value -= takeStep;
		}

		// Snaps to the target once the value is closer than one step, which also undoes an
		// overshoot: moving 10 toward 12 with step 5 gives 15, and since |12 - 15| = 3 < 5 the
		// value becomes 12.
		if (Math.abs(target - value) < takeStep) {
			value = target;
		}

		return value;
	}

	public float getRange() {
		return targetEnd - targetStart;
	}

	public void setSweep(float sweep) {
		// Caps the end at targetEnd: with start 10, targetEnd 40 and sweep 50, the end becomes 40
		// and the sweep 30.
		endValue = startValue + sweep > targetEnd ? targetEnd : startValue
				+ sweep;
		this.sweep = endValue - startValue;
	}

	public void setEnd(float end) {
		// An end at or before the start collapses the slice to zero sweep; otherwise the end is
		// capped at targetEnd.
		if (end <= startValue) {
			endValue = startValue;
			this.sweep = 0;
		} else {
			endValue = end > targetEnd ? targetEnd : end;
			this.sweep = endValue - startValue;
		}
	}

	public void finish() {
		endValue = targetEnd;
		this.sweep = endValue - startValue;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public float getTargetStart() {
		return targetStart;
	}

	public float getTargetEnd() {
		return targetEnd;
	}
}

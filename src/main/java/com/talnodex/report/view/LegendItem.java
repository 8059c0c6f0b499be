/*
 * Holds one legend entry: a name plus either an integer range (start, end) with optional offset,
 * length and enabled flag, or a float value with a highlight flag and tag. Each constructor fills
 * only its own subset of fields. Fields a constructor skips keep their defaults: enabled true,
 * numbers zero, tag null and highlighted false. There are no setters, so an item cannot be changed
 * once built.
 */
package com.talnodex.report.view;

public class LegendItem {
	private String name;
	private int start;
	private int end;
	private boolean enabled = true;
	private float value;
	private boolean highlighted;
	private String tag;
	private int offset;
	private int length;

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	public LegendItem(String name, int start, int end) {
		this.name = name;
		this.start = start;
		this.end = end;
	}

	public LegendItem(String name, int start, int end, int offset, int length, boolean enabled) {
		this.name = name;
		this.start = start;
		this.end = end;
		this.offset = offset;
		this.length = length;
		this.enabled = enabled;
	}

	public LegendItem(String name, int start, int end, String tag) {
		this.name = name;
		this.start = start;
		this.end = end;
		this.tag = tag;
	}

	/**
	 * Value-based entry: start and end stay 0 here, and readers use getValue instead.
	 */
	public LegendItem(boolean highlighted, String name, float value, String tag) {
		this.highlighted = highlighted;
		this.name = name;
		this.value = value;
		this.tag = tag;
	}

	public LegendItem(boolean highlighted, String name, int start, String tag) {
		this.highlighted = highlighted;
		this.name = name;
		this.start = start;
		this.tag = tag;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public float getValue() {
		return value;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public String getTag() {
		return tag;
	}
}

/*
 * Serializable description of one list-style filter: a title, its FilterItem choices, single or
 * multiple selection, a key index, the number of items per row and whether a bottom line is shown.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;
import java.util.List;

public class ListFilterData implements FilterData, Serializable {

	private String title;
	private List<FilterItem> items;
	private boolean isMultipleSelected;
	private int index;
	/**
	 * Unless set otherwise, a row holds three cells and the bottom line is visible.
	 */
	private int itemsPerline = 3;
	private boolean showBottomLine = true;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<FilterItem> getItems() {
		return items;
	}

	public void setItems(List<FilterItem> items) {
		this.items = items;
	}

	public boolean isMultipleSelected() {
		return isMultipleSelected;
	}

	public void setMultipleSelected(boolean isMultipleSelected) {
		this.isMultipleSelected = isMultipleSelected;
	}

	@Override public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getItemsPerline() {
		return itemsPerline;
	}

	public void setItemsPerline(int itemsPerline) {
		this.itemsPerline = itemsPerline;
	}

	public boolean isShowBottomLine() {
		return showBottomLine;
	}

	public void setShowBottomLine(boolean showBottomLine) {
		this.showBottomLine = showBottomLine;
	}

	/**
	 * One selectable choice: name is shown, code identifies it, isChecked holds the current
	 * selection and isDefault marks what a reset restores.
	 */
	public static class FilterItem implements Serializable {
		public FilterItem() {}

		public FilterItem(String name, String code) {
			this();
			this.name = name;
			this.code = code;
		}

		public FilterItem(String name, String code, boolean isChecked) {
			this(name, code);
			this.isChecked = isChecked;
		}

		public String name;
		public String code;
		public boolean isChecked;
		public boolean isDefault;

		@Override public int hashCode() {
			// Every item hashes to 0, so hashed collections fall back to equals for each lookup.
			return 0;
		}

		/**
		 * Two items are equal when their codes match, whatever their names or flags.
		 */
		@Override public boolean equals(Object o) {
			boolean result = false;
			if (o != null && o instanceof FilterItem) {
				FilterItem other = (FilterItem) o;
				result = this.code.equals(other.code);
			}
			return result;
		}

		@Override public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("name : " + this.name).append(", code : " + this.code);
			return sb.toString();
		}
	}

	@Override public boolean isEmpty() {
		// True for a null list as well as for an empty one.
		return items == null || items.isEmpty();
	}
}

/*
 * Holds the data for one filter drawn as a grid of choice items: its title, its position, whether
 * several items may be checked, how many items go in each row and whether a bottom line is shown.
 * The constructor makes a reverse item that starts checked. setItems always places it first, ahead
 * of the given items, and unchecks it as soon as any given item arrives checked.
 */
package com.talnodex.commonfilters.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 给定的filter的模板，是一个表格的填充
 * 
 */
public class ChoiceGridFilter implements FilterData, Serializable {


	private int index;// 对应所处于的位置
	private String title; // 作为给定的标题，如果空，则显示空
	private boolean isMultipleSelected;
	private List<ChoiceItem> items;
	/**
	 * Only setItems assigns this, and only ever to true, when any given item is marked default.
	 */
	private boolean hasDefalutItem;
	/**
	 * Kept apart from the list so setItems can put the same instance back at the front on every
	 * call.
	 */
	private ChoiceItem reverseItem;

	private int itemsPerline = 3; // 每行放几个
	private boolean showBottomLine = true;


    public ChoiceGridFilter(String defaultReverseItemTitle, @Nullable String defaultReverseItemCode) {
		items = new ArrayList<>();
		reverseItem = new ChoiceItem(defaultReverseItemTitle, defaultReverseItemCode, true, true);
	}


	public boolean isMultipleSelected() {
		return isMultipleSelected;
	}

	public void setMultipleSelected(boolean isMultipleSelected) {
		this.isMultipleSelected = isMultipleSelected;
	}

	public boolean isHasDefalutItem() {
		return hasDefalutItem;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ChoiceItem> getItems() {
		return items;
	}

	public ChoiceItem getReverseItem() {
		return reverseItem;
	}

	/**
	 * Refills the existing list in place, so a reference taken earlier from getItems sees the new
	 * contents. The caller's list is copied and not kept. Example: given A (checked) and B, the
	 * list becomes [reverse, A, B] and the reverse item turns unchecked.
	 */
	public void setItems(@NonNull List<ChoiceItem> items) {
		this.items.clear();
		this.items.add(reverseItem);
        this.items.addAll(items);
		for (ChoiceItem choiceItem : items) {
			if (choiceItem.isDefault) {
				hasDefalutItem = true;
			}
			if (choiceItem.isChecked) {
                reverseItem.isChecked = false;
			}
		}
	}

	@Override
	public int getIndex() {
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

	@Override
	public boolean isEmpty() {
		// The list is created in the constructor and only emptied here until setItems runs. After
		// that it holds at least the reverse item, so this returns false.
		return items == null || items.isEmpty();
	}

	public static class ChoiceItem implements Serializable {

		public ChoiceItem() {
		}

		public ChoiceItem(String name, String code) {
			this();
			this.name = name;
			this.code = code;
		}

		public ChoiceItem(String name, String code, boolean isChecked) {
			this(name, code);
			this.isChecked = isChecked;
		}
		/**
		 * Private, so only the enclosing filter can create an item with isReverse set to true.
		 */
		private ChoiceItem(String name, String code, boolean isChecked, boolean isReverse) {
			this(name, code);
			this.isChecked = isChecked;
            this.isReverse = isReverse;
		}

		public String name;
		public String code;
		public boolean isChecked;
		public boolean isDefault; // 该项为默认项
        private boolean isReverse;

        public boolean isReverse() {
            return isReverse;
        }

		@Override
		public int hashCode() {
			// Every item hashes to 0. This stays consistent with equals, which compares codes
			// only, so hash-based sets and maps still find equal items, just in one bucket.
			return 0;
		}

		@Override
		public boolean equals(Object o) {
			boolean isEquals = false;
			if (o == null) {
				return false;
			}
			if (o instanceof  ChoiceItem) {
				ChoiceItem item = (ChoiceItem) o;
				// Two items with null codes are equal. Names and checked state play no part.
				isEquals = code == null ? item.code == null : code.equals(item.code);
			}
			return isEquals;
		}

		@Override
		public String toString() {
			return "name : " + name + ", code : " + code;
		}
	}

}

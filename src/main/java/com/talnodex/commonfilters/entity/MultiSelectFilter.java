/*
 * Keeps the state of a filter that pairs a list of picked items with one checkbox. When the
 * checkbox is checked it overrides the picked items: getSelectResult then returns a single
 * placeholder item, and getSelectedNames returns the default text. The item list is created once
 * and owned here. Setters copy into it and reset empties it, so references returned by
 * getSelectedItems stay live.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.talnodex.commonfilters.entity.filterresult.FilterItem;
import com.talnodex.util.CollectionUtils;

/**
 * 多选过滤条件的数据
 */

public class MultiSelectFilter implements FilterData, Serializable {

	private int index;// 对应所处于的位置
	private String title; // 作为给定的标题，如果空，则显示空
	private String checkBoxText; // 作为checkBox的显示
	/**
	 * When true, this filter reports the placeholder item instead of selectedItems.
	 */
	private boolean isChecked; // checkBox是否被选中
	private String selectText; // 作为单选的title显示
	private String defaultSelectText; // 作为单选的默认显示（未选中项时显示）
	private List<FilterItem> selectedItems;


	public MultiSelectFilter(int index) {
		super();
		this.index = index;

		selectedItems = new ArrayList<>();
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCheckBoxText() {
		return checkBoxText;
	}

	public void setCheckBoxText(String checkBoxText) {
		this.checkBoxText = checkBoxText;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getSelectText() {
		return selectText;
	}

	public void setSelectText(String selectText) {
		this.selectText = selectText;
	}

	public String getDefaultSelectText() {
		return defaultSelectText;
	}

	public void setDefaultSelectText(String defaultSelectText) {
		this.defaultSelectText = defaultSelectText;
	}

	public List<FilterItem> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Copies into the owned list rather than keeping the caller's list. Passing null leaves the
	 * selection empty.
	 */
	public void setSelectedItems(List<FilterItem> selectedItems) {
		this.selectedItems.clear();
		if (selectedItems != null) {
			this.selectedItems.addAll(selectedItems);
		}
	}

	public void reset() {
		isChecked = false;
        selectedItems.clear();
	}

	@Override
	public boolean isEmpty() {
        // Counts as empty only when nothing is picked and the box is unchecked. A checked box
        // alone is a real choice.
        return CollectionUtils.isEmpty(selectedItems) && !isChecked;
	}

	@Override
	public int getIndex() {
		return index;
	}


	/**
	 * Maps each picked item to its id, in list order. The checkbox is ignored here.
	 */
	public List<Long> getSelectedCodes() {
		return CollectionUtils.convertAll(selectedItems, new CollectionUtils.Converter<FilterItem, Long>() {
			@Override
			public Long convert(int index, FilterItem selectedItem) {
				return selectedItem.getId();
			}
		});
	}

    List<String> getSelectedNames() {
        List<String> names = new ArrayList<>();
        // Example: with the box unchecked and items named X and Y, this returns [X, Y]. With the
        // box checked, or with no items, it returns just [defaultSelectText].
        if (isChecked || CollectionUtils.isEmpty(selectedItems)) {
            names.add(defaultSelectText);
        } else {
            names.addAll(
                    CollectionUtils.convertAll(selectedItems, new CollectionUtils.Converter<FilterItem, String>() {
                        @Override
                        public String convert(int index, FilterItem selectedItem) {
                            return selectedItem.getName();
                        }
                    }));
        }
        return names;
    }

    void clearSelectedItems() {
        selectedItems.clear();
    }

	public List<FilterItem> getSelectResult() {
		List<FilterItem> results = new ArrayList<>();
		if (isChecked) {
			// Id -1 with a fixed label stands in for the checked box, and the picked items are
			// dropped.
			results.add(new FilterItem(-1l, "未选择"));
		} else {
			results.addAll(selectedItems);
		}
		return results;
	}
}

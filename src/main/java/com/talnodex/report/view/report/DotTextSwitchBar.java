/*
 * Makes its DotTextSwitch children behave as one exclusive group of sort headers. A hierarchy
 * listener records each switch as it is added or removed and installs the bar as that switch's
 * click listener. A click selects the clicked switch and clears the rest. The clicked switch flips
 * its direction if it was already selected, or takes defaultOrder if not. The bar then passes the
 * switch's index and direction to the SortListener.
 */
package com.talnodex.report.view.report;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序切换条
 */
public class DotTextSwitchBar extends LinearLayout implements View.OnClickListener {
	private SortListener sortListener;
	/**
	 * List positions follow the order in which switches were added, not necessarily their position
	 * among the children, and child views of other types are not counted.
	 */
	private List<DotTextSwitch> switches = new ArrayList<>();
	/**
	 * 未选中的排序项被点击选中时采用的排序
	 */
	private boolean defaultOrder;

	public interface SortListener {
		void onSort(int index, boolean asc);
	}

	public DotTextSwitchBar(Context context) {
		super(context);

		init();
	}

	public DotTextSwitchBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public DotTextSwitchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);

		// Set in init so that switches inflated from layout XML, which are added after
		// construction, are also tracked.
		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				if (child instanceof DotTextSwitch) {
					DotTextSwitch switcher = (DotTextSwitch) child;
					switches.add(switcher);
					switcher.setOnClickListener(DotTextSwitchBar.this);
				}
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
				if (child instanceof DotTextSwitch) {
					switches.remove(child);
					// After removal the switch has no click listener at all, because its own
					// listener was replaced when it was added.
					child.setOnClickListener(null);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A view that is not tracked gives -1; selectItem then deselects every switch, and no sort
		// is reported.
		int index = indexOfView(v);
		selectItem(index);
		if (index >= 0) {
			notifySortListener(index, switches.get(index).getSortOrder());
		}
	}

	/**
	 * 设置默认排序
	 * @param asc 未选中的排序项被点击选中时采用的排序
	 */
	public void setDefaultOrder(boolean asc) {
		defaultOrder = asc;
	}

	public void selectItem(int index) {
		// Example: with A selected ascending, clicking A flips it to descending. Clicking B
		// instead selects B with defaultOrder, which starts as false, and deselects A.
		for (int i = 0; i < switches.size(); i++) {
			DotTextSwitch switcher = switches.get(i);
			if (i == index) {
				if (switcher.isSelected()) {
					switcher.toggleSortOrder();
				} else {

					switcher.setSortOrder(defaultOrder);
				}
			} else {
				switcher.setSelected(false);
			}
		}
	}

	private int indexOfView(View v) {
		return switches.indexOf(v);
	}

	private void notifySortListener(int index, boolean asc) {
		if (sortListener != null) {
			sortListener.onSort(index, asc);
		}
	}

	public void setSortListener(SortListener sortListener) {
		this.sortListener = sortListener;
	}
}

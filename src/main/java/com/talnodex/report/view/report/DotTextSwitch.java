/*
 * Builds a selectable sort header: a horizontal row of a small colored dot, a one-line text label
 * and a sort-direction icon. Selecting it shows the icon and bolds the label. A click on an
 * unselected switch selects it. A click on a selected switch flips the sort direction and reports
 * it to the SortOrderListener. setSortOrder and toggleSortOrder also select the switch and swap
 * the icon image to match the direction.
 */
package com.talnodex.report.view.report;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.PieListPointSmall;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ViewUtils;

public class DotTextSwitch extends LinearLayout {
	private TextView label;
	private PieListPointSmall dot;
	/**
	 * The switch starts ascending, but the icon has no image until setSortOrder or toggleSortOrder
	 * runs.
	 */
	private boolean sortAscending = true;
	private ImageButton sortIcon;
	private SortOrderListener sortOrderListener;

	public interface SortOrderListener {
		/**
		 * This class ignores the returned boolean.
		 */
		boolean onSortOrderChanged(boolean ascend);
	}

	public DotTextSwitch(Context context) {
		this(context, null, 0);
	}

	public DotTextSwitch(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DotTextSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// The dot and label are built with the same attributes and style as this layout.
		dot = new PieListPointSmall(context, attrs, defStyleAttr);
		label = new TextView(context, attrs, defStyleAttr);
		// A label wider than 110dp is cut with an ellipsis at its end.
		label.setMaxWidth(ViewUtils.dpToPx(context, 110.0f));
		label.setSingleLine();
		label.setEllipsize(TextUtils.TruncateAt.END);
		int margins = TimeUtils.dpToPx(context, 5.0f);
		LayoutParams params = new LayoutParams(
				ViewUtils.dpToPx(context, 8.0f), ViewUtils.dpToPx(context, 8.0f));
		params.setMargins(0, 0, margins, 0);
		dot.setLayoutParams(params);

		sortIcon = new ImageButton(context);
		sortIcon.setLayoutParams(new LayoutParams(ViewUtils.dpToPx(context, 10.0f), ViewUtils.dpToPx(context, 10.0f)));
		// A transparent background, so only the icon image shows.
		sortIcon.setBackgroundColor(Color.TRANSPARENT);

		addView(dot);
		addView(label);
		addView(sortIcon);

		// Must run after the child views exist, since the overridden setSelected touches sortIcon
		// and label; it starts the switch unselected with the icon hidden.
		setSelected(false);

		// DotTextSwitchBar replaces this listener when the switch is added to it, so this click
		// logic applies only to a switch outside such a bar.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSelected()) {
					//已选中，点击则翻转排序顺序
					toggleSortOrder();
					notifySortOrderChanged();
				} else {
					//未选中，点击则选中它
					setSelected(true);
				}
			}
		});
	}

	public void setText(String text) {
		label.setText(text);
	}

	public void setDotColor(int color) {
		dot.setColor(color);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// INVISIBLE rather than GONE keeps the icon's space, so the row width does not change when
		// selection changes.
		sortIcon.setVisibility(selected ? VISIBLE : INVISIBLE);
		// Fake bold is set on the label's paint, and the following invalidate makes the change
		// show.
		label.getPaint().setFakeBoldText(selected);
		invalidate();
	}

	public void setOnSortOrderChangedListener(SortOrderListener listener) {
		sortOrderListener = listener;
	}

	private void notifySortOrderChanged() {
		if (sortOrderListener != null) {
			sortOrderListener.onSortOrderChanged(sortAscending);
		}
	}

	public void setSortOrder(boolean ascend) {
		sortAscending = ascend;
		setSelected(true);
		sortIcon.setImageResource(ascend ? R.drawable.legend_sort_ascend : R.drawable.legend_sort_descend);
	}

	public void toggleSortOrder() {
		sortAscending = !sortAscending;
		setSortOrder(sortAscending);
	}

	public boolean getSortOrder() {
		return sortAscending;
	}
}

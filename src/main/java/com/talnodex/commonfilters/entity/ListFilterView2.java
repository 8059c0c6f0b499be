/*
 * Renders one ListFilterData as a titled grid of toggleable cells, in single- or
 * multiple-selection mode, and reports the checked items keyed by the data's index. Cells are
 * tagged with the data's own FilterItem objects, so taps, clear and getSelectedItems all work on
 * the same isChecked flags. generateViews must run before clear has any cells to reset.
 * parseFilterResult turns a completed map back into item codes.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.commonfilters.entity.ListFilterData.FilterItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListFilterView2 implements FilterView {
	protected Activity mContext;
	protected ListFilterData listFilterData;
	/**
	 * Filled by makeLayout; the listeners and clear act only on the cells listed here.
	 */
	protected List<View> views = new ArrayList<View>();
	/**
	 * Flips only the tapped cell's flag and styling between selected and plain.
	 */
	protected View.OnClickListener multipleListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			FilterItem tag = (FilterItem) v.getTag();
			if (!tag.isChecked) {
				v.setBackgroundResource(R.drawable.text_corner_bg_selected);
				TextView text = (TextView) (((ViewGroup) v).getChildAt(0));
				text.setTextColor(Color.rgb(0xe1, 0x51, 0x51));
				tag.isChecked = true;
			} else {
				v.setBackgroundResource(R.drawable.text_corner_bg);
				TextView text = (TextView) (((ViewGroup) v).getChildAt(0));
				text.setTextColor(Color.rgb(0x33, 0x33, 0x33));
				tag.isChecked = false;
			}
		}
	};
	/**
	 * Unchecks the first checked cell it finds before selecting the tapped one, so only one
	 * selection is kept; tapping the selected cell leaves nothing checked.
	 */
	private View.OnClickListener singleListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			FilterItem tag = (FilterItem) v.getTag();
			if (!tag.isChecked) {
				for (View view : views) {
					FilterItem tag1 = (FilterItem) view.getTag();
					if (tag1.isChecked) {
						view.setBackgroundResource(R.drawable.text_corner_bg);
						TextView text = (TextView) (((ViewGroup) view).getChildAt(0));
						text.setTextColor(Color.rgb(0x33, 0x33, 0x33));
						tag1.isChecked = false;
						break;
					}
				}
				v.setBackgroundResource(R.drawable.text_corner_bg_selected);
				TextView text = (TextView) (((ViewGroup) v).getChildAt(0));
				text.setTextColor(Color.rgb(0xe1, 0x51, 0x51));
				tag.isChecked = true;
			} else {
				v.setBackgroundResource(R.drawable.text_corner_bg);
				TextView text = (TextView) (((ViewGroup) v).getChildAt(0));
				text.setTextColor(Color.rgb(0x33, 0x33, 0x33));
				tag.isChecked = false;
			}
		}
	};

	public ListFilterView2(Activity context, ListFilterData listFilterData1) {
		mContext = context;
		listFilterData = listFilterData1;
	}

	@Override public void generateViews(LinearLayout container) {
		// Empty or null data adds no views, leaves views empty and makes complete return null.
		if (listFilterData.isEmpty()) {
			return;
		} else {
			View listFilterRoot = View.inflate(mContext, R.layout.activity_common_filter_list_item, null);

			((TextView) listFilterRoot.findViewById(R.id.title)).setText(listFilterData.getTitle());
			listFilterRoot.findViewById(R.id.bottom_line)
					.setVisibility(listFilterData.isShowBottomLine() ? View.VISIBLE : View.GONE);

			List<FilterItem> items = listFilterData.getItems();

			makeLayout((ViewGroup) listFilterRoot.findViewById(R.id.item_container), items,
					CommonUtils.dp2px(mContext, 8.0F), CommonUtils.dp2px(mContext, 8.0F), views,
					listFilterData.getItemsPerline());

			for (View v : views) {
				v.setOnClickListener(getListener());
			}

			container.addView(listFilterRoot);
		}
	}

	/**
	 * Restores defaults: a checked item without isDefault is cleared and an unchecked default item
	 * is checked, so items A (default) and B, with B checked, end with only A checked.
	 */
	@Override public void clear() {
		// 重置条件
		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			FilterItem tag = (FilterItem) view.getTag();
			if (tag.isChecked) {
				if (!tag.isDefault) {
					view.setBackgroundResource(R.drawable.text_corner_bg);
					TextView text = (TextView) (((ViewGroup) view).getChildAt(0));
					text.setTextColor(Color.rgb(0x33, 0x33, 0x33));
					tag.isChecked = false;
				}
			} else {
				if (tag.isDefault) {
					tag.isChecked = true;
					view.setBackgroundResource(R.drawable.text_corner_bg_selected);
					TextView text = (TextView) (((ViewGroup) view).getChildAt(0));
					text.setTextColor(Color.rgb(0xe1, 0x51, 0x51));
				}
			}
		}
	}

	@Override public Map complete() {
		Map result = null;

		if (listFilterData.isEmpty()) {

		} else {
			result = new HashMap();
			result.put(listFilterData.getIndex(), getSelectedItems());
		}

		return result;
	}

	/**
	 * Looks up the entry that complete stored under index and maps its items to their codes, so a
	 * value holding items with codes "r" and "b" gives ["r", "b"]. A null or empty map yields an
	 * empty list, and only an ArrayList value is read as items.
	 */
	public static List<String> parseFilterResult(Map map, final int index) {
		List<String> result = new ArrayList<String>();
		if (!CollectionUtils.isMapEmpty(map)) {
			Object object = map.get(index);
			List<FilterItem> selectedItems = null;
			if (object != null && object instanceof ArrayList) {
				selectedItems = (ArrayList<FilterItem>) object;
			}
			result = CollectionUtils.convertList(selectedItems, new CollectionUtils.Converter<ListFilterData.FilterItem, String>() {
                @Override
                public String convert(int i, FilterItem item) {
                    return item.code;
                }
            });
		}
		return result;
	}

	@Override public void save() {

	}

	public List<FilterItem> getSelectedItems() {
		List<FilterItem> items = new ArrayList<FilterItem>();
		for (FilterItem item : listFilterData.getItems()) {
			if (item.isChecked) {
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Lays out rows of itemEveryRow cells with padding gaps. With 5 items and 2 per row, totalRow
	 * is 3 and the rows hold 2, 2 and 1 cells; only the third row gets a bottom margin on top of
	 * each row's top margin.
	 */
	protected void makeLayout(ViewGroup container, List<FilterItem> datas, int paddingDp, int marginBottomDp,
			List<View> viewList, int itemEveryRow) {
		if (!datas.isEmpty()) {
			int spinnerWidth = CommonUtils.getScreenSize(SOSApplication.getAppContext())[0] - TimeUtils
					.dpToPx(mContext, 40.0F);
			int paddingPx = paddingDp;
			int marginBottomPx = marginBottomDp;
			int eachWidth = getItemWidth(spinnerWidth, itemEveryRow, paddingPx);

			int totalRow = (int) Math.ceil(datas.size() / (itemEveryRow + 0.0));

			for (int i = 0, j = 0; i < datas.size(); i = i + itemEveryRow, j++) {

				int end = i + itemEveryRow > datas.size() ? datas.size() : i + itemEveryRow;
				LinearLayout ll = makeCols(datas.subList(i, end), eachWidth, paddingPx, marginBottomPx, viewList);

				if (j == totalRow - 1) {
					((LinearLayout.LayoutParams) ll.getLayoutParams()).bottomMargin = marginBottomPx;
				}
				container.addView(ll);
			}
		}
	}

	/**
	 * Computes (width - (col + 1) * padding) / col, so 700 px with 2 columns and 20 px padding
	 * gives (700 - 60) / 2 = 320 px per cell.
	 */
	private int getItemWidth(int spinnerWidth, int col, int paddingPx) {
		return (spinnerWidth - (col != 0 ? (col + 1) * paddingPx : 0)) / col;
	}

	/**
	 * The first cell gets a left margin and each cell a right margin, which gives the col + 1 gaps
	 * that getItemWidth reserves; each cell is also added to viewList.
	 */
	private LinearLayout makeCols(List<FilterItem> data, int width, int paddingPx, int marginBottomPx,
			List<View> viewList) {
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = marginBottomPx;
		ll.setLayoutParams(layoutParams);
		for (int ii = 0, jj = 0; ii < data.size(); ii++, jj++) {

			RelativeLayout rl = makeItem(data.get(ii).name, width, data.get(ii));
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl.getLayoutParams();
			if (jj == 0) {
				lp.leftMargin = paddingPx;
			}

			lp.rightMargin = paddingPx;

			ll.addView(rl);
			viewList.add(rl);

		}
		return ll;
	}

	/**
	 * Cell height is fixed at 36 dp; the label is centered, single-line and ellipsized at the end,
	 * and its first styling follows isChecked.
	 */
	protected RelativeLayout makeItem(String text, int width, FilterItem data) {
		RelativeLayout rl = new RelativeLayout(mContext);
		rl.setTag(data);
		rl.setLayoutParams(
				new LinearLayout.LayoutParams(width, TimeUtils.dpToPx(mContext, 36.0F)));
		if (data.isChecked) {
			rl.setBackgroundResource(R.drawable.text_corner_bg_selected);
		} else {
			rl.setBackgroundResource(R.drawable.text_corner_bg);
		}

		TextView tv = new TextView(mContext);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		tv.setText(text);
		tv.setTextSize(12);
		if (data.isChecked) {
			tv.setTextColor(Color.parseColor("#e15151"));
		} else {
			tv.setTextColor(Color.parseColor("#333333"));
		}
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		rl.addView(tv, rlp);
		return rl;
	}

	/**
	 * Uses isMultipleSelected; generateViews attaches the same listener instance to every cell.
	 */
	protected View.OnClickListener getListener() {
		return listFilterData.isMultipleSelected() ? multipleListener : singleListener;
	}
}

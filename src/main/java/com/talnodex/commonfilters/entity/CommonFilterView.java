/*
 * Builds one filter section for a MultiChooseFilterData and passes every FilterView call to one of
 * two holders chosen in the constructor. One holder is an inline grid of toggleable item cells.
 * The other is a single summary row that opens IntentFilterWrapActivity to choose from the full
 * list. Both holders read and write the isChecked flags of the data's own FilterItem objects, so
 * selection state lives in the data rather than in the views, and complete returns a map from the
 * data's index to the checked items. For the summary row, onActivityResult replaces the data's
 * items with the returned ones and refreshes the displayed names.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.commonfilters.entity.ListFilterData.FilterItem;
import com.talnodex.commonfilters.ui.IntentFilterWrapActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonFilterView implements FilterView {

	/**
	 * Mode values are chosen once in the constructor and only decide which holder is built.
	 */
	private static final int MODE_EXPLAND = 1;
	private static final int MODE_INTENT = 2;
	private BaseFilterViewHolder viewHolder;
	private MultiChooseFilterData listAndIntentFilterData;
	private int mode;

	public CommonFilterView(Activity context, MultiChooseFilterData listAndIntentFilterData) {
		// Few enough items to show inline picks the grid: with a limit of 9, 6 items give
		// MODE_EXPLAND and 12 give MODE_INTENT, and a count equal to the limit still expands.
		mode = listAndIntentFilterData.getItems().size() <= listAndIntentFilterData.getLimit() ? MODE_EXPLAND
				: MODE_INTENT;
		this.listAndIntentFilterData = listAndIntentFilterData;
		if (mode == MODE_EXPLAND) {
			viewHolder = new ListFilterViewHolder(context, listAndIntentFilterData);
		} else {
			viewHolder = new IntentFilterViewHolder(context, listAndIntentFilterData);
		}
	}

	@Override
	public void generateViews(LinearLayout container) {
		viewHolder.generateViews(container);
	}

	@Override
	public void clear() {
		viewHolder.clear();
	}

	@Override
	public Map complete() {
		return viewHolder.complete();
	}

	@Override
	public void save() {
		viewHolder.save();
	}

	/**
	 * Shared base that only stores the activity and the data; each subclass implements the whole
	 * FilterView contract itself.
	 */
	private static abstract class BaseFilterViewHolder implements FilterView {
		protected Activity mContext;
		protected MultiChooseFilterData listAndIntentFilterData;

		public BaseFilterViewHolder(Activity context, MultiChooseFilterData listAndIntentFilterData1) {
			this.mContext = context;
			this.listAndIntentFilterData = listAndIntentFilterData1;
		}
	}

	/**
	 * Inline grid holder: each item is drawn as a tappable cell, and the cells are kept in views
	 * with the data's own FilterItem objects as their tags, so a tap changes the data directly.
	 */
	private class ListFilterViewHolder extends BaseFilterViewHolder {

		protected List<View> views = new ArrayList<View>();
		/**
		 * Multi-select toggle: it flips only the tapped cell between the selected background with
		 * red text and the plain background with dark text, updating its flag, and leaves the
		 * other cells untouched.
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
		 * Single-select toggle: picking an unchecked cell first clears the first checked cell
		 * found in views, then selects the tapped one; tapping the checked cell clears it, so
		 * having no selection is allowed.
		 */
		private View.OnClickListener singleListener = new View.OnClickListener() {
			@Override public void onClick(View v) {
				FilterItem tag = (FilterItem) v.getTag();
				if (!tag.isChecked) {
					// The loop stops at the first checked cell, so it relies on at most one cell
					// being checked, which holds as long as the initial flags start that way.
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

		public ListFilterViewHolder(Activity context, MultiChooseFilterData listAndIntentFilterData1) {
			super(context, listAndIntentFilterData1);
		}

		@Override public void generateViews(LinearLayout container) {
			// An empty or null item list adds nothing to the container, and complete then returns
			// null.
			if (listAndIntentFilterData.isEmpty()) {
				return;
			} else {
				View listFilterRoot = View.inflate(mContext, R.layout.activity_common_filter_list_item, null);

				((TextView) listFilterRoot.findViewById(R.id.title)).setText(listAndIntentFilterData.getTitle());
				listFilterRoot.findViewById(R.id.bottom_line)
						.setVisibility(listAndIntentFilterData.isShowBottomLine() ? View.VISIBLE : View.GONE);

				List<FilterItem> items = listAndIntentFilterData.getItems();

				// Both spacing arguments are already pixel values from dp2px; makeLayout fills
				// views as a side effect, which is why the listeners can only be attached after it
				// returns.
				makeLayout((ViewGroup) listFilterRoot.findViewById(R.id.item_container), items,
						CommonUtils.dp2px(mContext, 8.0F), CommonUtils.dp2px(mContext, 8.0F), views,
						listAndIntentFilterData.getItemsPerline());

				for (View v : views) {
					v.setOnClickListener(getListener());
				}

				container.addView(listFilterRoot);
			}
		}

		/**
		 * Resets to the default selection: each checked non-default item is cleared and each
		 * unchecked default item is checked, updating both the flag and the cell styling. For
		 * example, items A (default) and B, with only B checked, end with only A checked.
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

		/**
		 * Returns null for empty data; otherwise it returns a one-entry map from the data's index
		 * to the checked items, in list order.
		 */
		@Override public Map complete() {
			Map result = null;

			if (listAndIntentFilterData.isEmpty()) {

			} else {
				result = new HashMap();
				result.put(listAndIntentFilterData.getIndex(), getSelectedItems());
			}

			return result;
		}

		@Override public void save() {

		}

		public List<FilterItem> getSelectedItems() {
			List<FilterItem> items = new ArrayList<FilterItem>();
			for (FilterItem item : listAndIntentFilterData.getItems()) {
				if (item.isChecked) {
					items.add(item);
				}
			}
			return items;
		}

		/**
		 * Splits the items into rows of itemEveryRow cells, using the screen width minus 40 dp.
		 * With 7 items and 3 per row, totalRow is ceil(7/3) = 3 and the rows take sublists 0..3,
		 * 3..6 and 6..7; only the last row also gets a bottom margin.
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

					// Clamps the last sublist to the list size, so a short final row is built from
					// the remaining items.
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
		 * Shares the width among col cells after col + 1 gaps: 1040 px with 3 columns and 24 px
		 * padding gives (1040 - 96) / 3 = 314 px per cell.
		 */
		private int getItemWidth(int spinnerWidth, int col, int paddingPx) {
			return (spinnerWidth - (col != 0 ? (col + 1) * paddingPx : 0)) / col;
		}

		/**
		 * Builds one horizontal row with a top margin; the first cell gets a left margin and every
		 * cell a right margin, which matches the col + 1 gaps counted in getItemWidth. Each cell
		 * is also appended to viewList.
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
		 * Chosen from the data's isMultiable flag; generateViews attaches the same listener
		 * instance to every cell.
		 */
		protected View.OnClickListener getListener() {
			return listAndIntentFilterData.isMultiable() ? multipleListener : singleListener;
		}
	}

	/**
	 * Returns the data's index, the same value the summary row passes to
	 * IntentFilterWrapActivity.start.
	 */
	public int getRequestCode() {
		return listAndIntentFilterData.getIndex();
	}

	/**
	 * A null Intent leaves everything unchanged. Otherwise the data's item list is replaced by the
	 * one in the serializable "result" extra, and in summary-row mode the checked items of that
	 * list are shown.
	 */
	public void onActivityResult(int requestCode, Intent data) {
		if (data != null) {
			MultiChooseFilterData listAndIntentFilterData1 = (MultiChooseFilterData) data
					.getSerializableExtra("result");
			this.listAndIntentFilterData.setItems(listAndIntentFilterData1.getItems());
			if (viewHolder instanceof IntentFilterViewHolder) {
				((IntentFilterViewHolder) viewHolder).setResult(
						CollectionUtils.filterList(listAndIntentFilterData1.getItems(), new CollectionUtils.CollectionFilter<FilterItem>() {
							@Override public boolean isFit(int index, FilterItem filterItem) {
								return filterItem.isChecked;
							}
						}));
			}
		}
	}

	/**
	 * Summary-row holder: it shows the title, the names of checked items, and either a clear
	 * button (when something is checked) or an arrow. Tapping the row opens
	 * IntentFilterWrapActivity with the data and its index.
	 */
	private class IntentFilterViewHolder extends BaseFilterViewHolder {
		private TextView clear;
		private ImageView right_arrow;
        private TextView value;

		public IntentFilterViewHolder(Activity context, MultiChooseFilterData listAndIntentFilterData1) {
			super(context, listAndIntentFilterData1);
		}

		@Override public void generateViews(LinearLayout container) {
			if (listAndIntentFilterData.isEmpty()) {
				return;
			} else {
				View view = View.inflate(mContext, R.layout.activity_common_filter_intent_withclear,
						null);
				TextView name = (TextView) view.findViewById(R.id.name);
				value = (TextView) view.findViewById(R.id.value);
				name.setText(listAndIntentFilterData.getTitle());
				value.setHint(listAndIntentFilterData.getDefaultHint());

				right_arrow = (ImageView) view.findViewById(R.id.right_arrow);
				clear = (TextView) view.findViewById(R.id.clear);
				clear.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						clear();
					}
				});
				view.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						IntentFilterWrapActivity
								.start(mContext, listAndIntentFilterData, listAndIntentFilterData.getIndex());
					}
				});
				container.addView(view);
				// Posted to the value view's queue, so the first summary is set only after the row
				// has been added to the container.
				value.post(new Runnable() {
					@Override public void run() {
						setResult(CollectionUtils.filterList(listAndIntentFilterData.getItems(), new CollectionUtils.CollectionFilter<FilterItem>() {
							@Override public boolean isFit(int index, FilterItem filterItem) {
								return filterItem.isChecked;
							}
						}));
					}
				});
			}
		}

		/**
		 * clearCheckStatus acts on the data itself, and the summary is then rebuilt from whatever
		 * items are still checked.
		 */
		@Override public void clear() {
			listAndIntentFilterData.clearCheckStatus();
			setResult(CollectionUtils.filterList(listAndIntentFilterData.getItems(), new CollectionUtils.CollectionFilter<FilterItem>() {
				@Override public boolean isFit(int index, FilterItem filterItem) {
					return filterItem.isChecked;
				}
			}));
		}

		/**
		 * Unlike the grid holder, this always returns a map, even for empty data; the value is the
		 * checked items in list order.
		 */
		@Override public Map complete() {
			Map result = new HashMap();
			result.put(listAndIntentFilterData.getIndex(),
					CollectionUtils.filterList(listAndIntentFilterData.getItems(), new CollectionUtils.CollectionFilter<FilterItem>() {
						@Override public boolean isFit(int index, FilterItem filterItem) {
							return filterItem.isChecked;
						}
					}));
			return result;

		}

		@Override public void save() {

		}

		/**
		 * Needs generateViews to have run, because it uses the views found there. The item names,
		 * a comma separator, the R.string.deng text and the value view go to
		 * ViewUtils.ellipsizeListToView, and its text is shown. The clear button shows only when
		 * at least one name is present; otherwise the arrow shows.
		 */
		public void setResult(List<FilterItem> selectedItems) {
            List<String> names = CollectionUtils
                    .convertList(selectedItems, new CollectionUtils.Converter<FilterItem, String>() {
                        @Override
                        public String convert(int index, FilterItem filterItem) {
                            return filterItem.name;
                        }
                    });
            String result = ViewUtils.ellipsizeListToView(names, ",", String.format(ResourceHelper.getString(R.string.deng)), value).toString();
			value.setText(result);
			if (!CollectionUtils.isEmpty(names)) {
				clear.setVisibility(View.VISIBLE);
				right_arrow.setVisibility(View.GONE);
			} else {
				clear.setVisibility(View.GONE);
				right_arrow.setVisibility(View.VISIBLE);
			}
		}
	}
}

/*
 * Renders a ChoiceGridFilter as a titled grid of selectable text cells inside a LinearLayout and
 * turns the user's picks back into a result map. generateViews inflates the section, makeLayout
 * splits the items into rows of itemsPerLine, and makeCols and makeItem build one view per item,
 * tag it with its ChoiceItem and collect it in views. The click listeners, clear() and the
 * selection styling all work through that shared views list and the isChecked flag on each tagged
 * item, so generateViews must run before any of them. complete() reports the checked items under
 * the filter's index, and parseFilterResult reads them back as codes.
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
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFilterView implements FilterView {
    protected Activity mContext;
    protected ChoiceGridFilter listFilterData;
    /**
     * Every item view built by makeCols, in item order. Each carries its ChoiceItem as its tag,
     * and the listeners and clear() walk this list to restyle sibling items.
     */
    protected List<View> views = new ArrayList<>();

    public BaseFilterView(Activity context, ChoiceGridFilter listFilterData) {
        mContext = context;
        this.listFilterData = listFilterData;
    }

    @Override
    public void generateViews(LinearLayout rootLayout) {
        // When the filter data reports empty, nothing is added to rootLayout and views stays
        // empty.
        if (!listFilterData.isEmpty()) {
            View rootView = View.inflate(mContext, R.layout.activity_common_filter_list_item, null);
            final TextView titleView = (TextView) rootView.findViewById(R.id.title);
            titleView.setText(listFilterData.getTitle());
            rootView
                    .findViewById(R.id.bottom_line)
                    .setVisibility(listFilterData.isShowBottomLine() ? View.VISIBLE : View.GONE);
            List<ChoiceGridFilter.ChoiceItem> filterItems = listFilterData.getItems();
            ViewGroup container = (ViewGroup) rootView.findViewById(R.id.item_container);
            // 8 dp is used both as the gap between columns and as the gap between rows. makeLayout
            // fills views as a side effect.
            makeLayout(container, filterItems, CommonUtils.dp2px(mContext, 8f), CommonUtils.dp2px(mContext, 8f), views, listFilterData.getItemsPerline());
            // getListener returns one listener instance, which is shared by every item view; it
            // finds the clicked item through the view's tag.
            for (View view : views) {
                view.setOnClickListener(getListener());
            }
            rootLayout.addView(rootView);
        }
    }

    @Override
    public void clear() {
        // Resets each item to its starting state. Ordinary checked items are unchecked, while
        // default items stay or become checked, and so do reverse items when the filter has no
        // default item. Views are restyled in place with the same colors makeItem uses.
        int len = views.size();
        for (int i = 0; i < len; i++) {
            View view = views.get(i);
            final ChoiceGridFilter.ChoiceItem item = (ChoiceGridFilter.ChoiceItem) view.getTag();
            if (item.isChecked) {
                // A checked item is unchecked only if it is not a default item and either the
                // filter has a default item or the item is not a reverse one. For example, a
                // checked reverse item in a filter without a default item stays checked.
                if ((listFilterData.isHasDefalutItem() || !item.isReverse()) && !item.isDefault) {
                    view.setBackgroundResource(R.drawable.text_corner_bg);
                    ViewGroup layout = (ViewGroup) view;
                    TextView tv = (TextView) layout.getChildAt(0);
                    tv.setTextColor(Color.rgb(51, 51, 51));
                    item.isChecked = false;
                }
            } else {
                // && binds before ||, so this reads (no default item and reverse) or default. An
                // unchecked default item is therefore always rechecked.
                if (!listFilterData.isHasDefalutItem() && item.isReverse() || item.isDefault) {
                    item.isChecked = true;
                    view.setBackgroundResource(R.drawable.text_corner_bg_selected);
                    ViewGroup layout = (ViewGroup) view;
                    TextView tv = (TextView) layout.getChildAt(0);
                    tv.setTextColor(Color.rgb(225, 81, 81));
                }
            }
        }
    }

    @Override
    public Map complete() {
        // Returns null for an empty filter. Otherwise it returns a one-entry map from the filter's
        // index to a fresh list of the checked items.
        Map result = null;
        if (!listFilterData.isEmpty()) {
            result = new HashMap();
            result.put(listFilterData.getIndex(), getSelectedItems());
        }
        return result;
    }

    /**
     * Looks up the entry stored under level, which must equal the index complete() used as its
     * key, and maps each selected item to its code. An empty map gives an empty list.
     */
    public static List<String> parseFilterResult(Map filterResult, int level) {
        List<String> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(filterResult)) {
            Object o = filterResult.get(level);
            List<ChoiceGridFilter.ChoiceItem> selectedItems = null;
            // Only an ArrayList value is taken as the selection list. getSelectedItems builds an
            // ArrayList, so results from complete() pass this check.
            if (o != null && o instanceof ArrayList)
                selectedItems = (List<ChoiceGridFilter.ChoiceItem> ) o;
            // 获取选中项的code数组
            result = CollectionUtils.convert(selectedItems, new CollectionUtils.Converter<ChoiceGridFilter.ChoiceItem,
                            String>() {
                        @Override
                        public String convert(int index, ChoiceGridFilter.ChoiceItem o) {
                            return o.code;
                        }
                    });
        }
        return result;
    }

    @Override
    public void save() {

    }

    /**
     * Reads check state from the data items, not the views. It reflects clicks and clear() because
     * those update isChecked on the tagged items. The order follows getItems().
     */
    public List<ChoiceGridFilter.ChoiceItem> getSelectedItems() {
        List<ChoiceGridFilter.ChoiceItem> result = new ArrayList<>();
        List<ChoiceGridFilter.ChoiceItem> items = listFilterData.getItems();
        for (ChoiceGridFilter.ChoiceItem item : items) {
            if (item.isChecked) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Lays items out in rows of itemsPerLine. For example, 7 items at 3 per line give
     * ceil(7/3.0)=3 rows, built from the sublists [0,3), [3,6) and [6,7). Each row gets rowMargin
     * above it, and the last row also gets rowMargin below.
     */
    protected void makeLayout(ViewGroup container, List<ChoiceGridFilter.ChoiceItem> filterItems,
                              int colMargin, int rowMargin,List<View> views,int itemsPerLine) {
        if (!filterItems.isEmpty()) {
            int[] screenSize = CommonUtils.getScreenSize(SOSApplication.getAppContext());
            // The available width is the screen width minus dpToPx(40). For example, 960 px left,
            // 3 per line and 24 px margins give (960 - 4*24)/3 = 288 px per item.
            int itemWidth = getItemWidth(screenSize[0] - TimeUtils.dpToPx(mContext, 40f), itemsPerLine, colMargin);
            // Adding 0.0 forces floating-point division, so ceil rounds a partial last row up.
            int rowLen = (int) Math.ceil(filterItems.size() / (itemsPerLine + 0.0));
            int index = 0;
            // 每行itemsPerLine个,根据一共有几行生成几行
            for (int i = 0; i < filterItems.size(); i += itemsPerLine) {
                List<ChoiceGridFilter.ChoiceItem> filterItemList = filterItems.subList(i,
                        i + itemsPerLine > filterItems.size() ? filterItems.size()
                                : i + itemsPerLine);
                LinearLayout row = makeCols(filterItemList, itemWidth,
                        colMargin, rowMargin, views);
                // index counts rows, so only the final row gets the extra bottom margin.
                if (index == (rowLen - 1)) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) row
                            .getLayoutParams();
                    lp.bottomMargin = rowMargin;
                }
                container.addView(row);
                index++;
            }
        }
    }


    /**
     * Subtracts one more margin than there are items per line. This matches makeCols, which gives
     * the first item a left margin and every item a right margin.
     */
    private int getItemWidth(int screenWidth, int itemsPerline, int colMargin) {
        return (screenWidth - (itemsPerline != 0 ? (itemsPerline + 1 ) * colMargin : 0))
                / itemsPerline;
    }

    /**
     * Builds one horizontal row that is match_parent wide and wrap_content tall (-1, -2), with
     * firTopMargin above it. Each item view is also appended to views, so views ends up in the
     * same order as the items.
     */
    private LinearLayout makeCols(List<ChoiceGridFilter.ChoiceItem> choiceItems, int itemWidth, int colMargin, int firTopMargin, List<View> views) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        rowLayoutParams.topMargin = firTopMargin;
        row.setLayoutParams(rowLayoutParams);
        for (int i = 0; i < choiceItems.size(); i++) {
            RelativeLayout item = makeItem(choiceItems.get(i).name, itemWidth, choiceItems.get(i));
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) item
                    .getLayoutParams();
            // Only the first item gets a left margin. With right margins on all of them, n items
            // have n+1 gaps.
            if (i == 0) {
                ll.leftMargin = colMargin;
            }
            ll.rightMargin = colMargin;
            row.addView(item);
            views.add(item);
        }
        return row;
    }

    /**
     * Creates a cell itemWidth wide and 36 dp tall whose only child is a centered, single-line,
     * end-ellipsized TextView; the listeners and clear() rely on that TextView being child 0. The
     * initial background and text color follow isChecked: #e15151 text when checked and #333333
     * otherwise. These are the same values the listeners set as Color.rgb(225, 81, 81) and
     * Color.rgb(51, 51, 51).
     */
    protected RelativeLayout makeItem(String value, int itemWidth, ChoiceGridFilter.ChoiceItem choiceItem) {
        RelativeLayout item = new RelativeLayout(mContext);
        // The tag is how the listeners and clear() get from a view back to its ChoiceItem.
        item.setTag(choiceItem);
        item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
                TimeUtils.dpToPx(mContext, 36f)));

        if (choiceItem.isChecked) {
            item.setBackgroundResource(R.drawable.text_corner_bg_selected);
        } else {
            item.setBackgroundResource(R.drawable.text_corner_bg);
        }
        TextView tv = new TextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tv.setText(value);
        tv.setTextSize(12);
        if (choiceItem.isChecked) {
            tv.setTextColor(Color.parseColor("#e15151"));
        } else {
            tv.setTextColor(Color.parseColor("#333333"));
        }
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        item.addView(tv, params);
        return item;
    }

    /**
     * The same listener object is returned on every call, so all item views share it.
     */
    protected View.OnClickListener getListener() {
        if (listFilterData.isMultipleSelected()) {
            return multipleListener;
        } else {
            return singleListener;
        }
    }

    /**
     * Toggles ordinary items freely and keeps the reverse item checked exactly when no ordinary
     * item is checked. A reverse item must be present among views whenever an ordinary item is
     * clicked.
     */
    protected View.OnClickListener multipleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChoiceGridFilter.ChoiceItem choiceItem = (ChoiceGridFilter.ChoiceItem) v.getTag();
            if (!choiceItem.isReverse()) {
                if (!choiceItem.isChecked) {
                    v.setBackgroundResource(R.drawable.text_corner_bg_selected);
                    ViewGroup layout = (ViewGroup) v;
                    TextView tv = (TextView) layout.getChildAt(0);
                    tv.setTextColor(Color.rgb(225, 81, 81));
                    choiceItem.isChecked = true;
                } else {
                    v.setBackgroundResource(R.drawable.text_corner_bg);
                    ViewGroup layout = (ViewGroup) v;
                    TextView tv = (TextView) layout.getChildAt(0);
                    tv.setTextColor(Color.rgb(51, 51, 51));
                    choiceItem.isChecked = false;
                }
                // Scans for the reverse view and for whether any ordinary item is still checked.
                // It stops early only once both are known, so a checked item seen before the
                // reverse item does not end the scan.
                boolean allUnSelected = true;
                View reverseItem = null;
                for (View view : views) {
                    ChoiceGridFilter.ChoiceItem item = (ChoiceGridFilter.ChoiceItem) view.getTag();
                    if (item.isReverse()) {
                        reverseItem = view;
                        continue;
                    }
                    if (item.isChecked) {
                        allUnSelected = false;
                        if (reverseItem != null) {
                            break;
                        }
                    }
                }
                // For example, unchecking the last checked ordinary item leaves allUnSelected
                // true, so the reverse item becomes checked. Checking any ordinary item clears the
                // reverse item.
                if (allUnSelected) {
                    reverseItem.setBackgroundResource(R.drawable.text_corner_bg_selected);
                    ViewGroup layout = (ViewGroup) reverseItem;
                    TextView tv = (TextView) layout.getChildAt(0);
                    tv.setTextColor(Color.rgb(225, 81, 81));
                    ((ChoiceGridFilter.ChoiceItem) reverseItem.getTag()).isChecked = true;
                } else {
                    reverseItem.setBackgroundResource(R.drawable.text_corner_bg);
                    ViewGroup layout = (ViewGroup) reverseItem;
                    TextView tv = (TextView) layout.getChildAt(0);
                    tv.setTextColor(Color.rgb(51, 51, 51));
                    ((ChoiceGridFilter.ChoiceItem) reverseItem.getTag()).isChecked = false;
                }
            } else {
                // Clicking an unchecked reverse item checks it and unchecks every ordinary item.
                // Clicking it while it is checked does nothing, so it cannot be turned off
                // directly.
                if (!choiceItem.isChecked) {
                    for (View view : views) {
                        ChoiceGridFilter.ChoiceItem item = (ChoiceGridFilter.ChoiceItem) view.getTag();
                        if (item.isReverse()) {
                            v.setBackgroundResource(R.drawable.text_corner_bg_selected);
                            ViewGroup layout = (ViewGroup) v;
                            TextView tv = (TextView) layout.getChildAt(0);
                            tv.setTextColor(Color.rgb(225, 81, 81));
                            choiceItem.isChecked = true;
                        } else {
                            if (item.isChecked) {
                                view.setBackgroundResource(R.drawable.text_corner_bg);
                                ViewGroup layout = (ViewGroup) view;
                                TextView tv = (TextView) layout.getChildAt(0);
                                tv.setTextColor(Color.rgb(51, 51, 51));
                                item.isChecked = false;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Keeps at most one item checked. Clicking the checked item does nothing; clicking another
     * item unchecks the first checked item found and checks the clicked one.
     */
    private View.OnClickListener singleListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChoiceGridFilter.ChoiceItem choiceItem = (ChoiceGridFilter.ChoiceItem) v.getTag();
            if (!choiceItem.isChecked) {
                for (View view : views) {
                    ChoiceGridFilter.ChoiceItem item = (ChoiceGridFilter.ChoiceItem) view.getTag();
                    if (item.isChecked) {
                        view.setBackgroundResource(R.drawable.text_corner_bg);
                        ViewGroup layout = (ViewGroup) view;
                        TextView tv = (TextView) layout.getChildAt(0);
                        tv.setTextColor(Color.rgb(51, 51, 51));
                        item.isChecked = false;
                        // Stopping at the first checked view relies on no more than one being
                        // checked. This listener keeps that true as long as the data starts that
                        // way.
                        break;
                    }
                }
                v.setBackgroundResource(R.drawable.text_corner_bg_selected);
                ViewGroup layout = (ViewGroup) v;
                TextView tv = (TextView) layout.getChildAt(0);
                tv.setTextColor(Color.rgb(225, 81, 81));
                choiceItem.isChecked = true;
            }
        }
    };
}

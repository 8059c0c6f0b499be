/*
 * Builds and drives a filter panel for one ChoiceFilterData: a title, a min/max pair of text
 * fields and a grid of tappable option tiles, each tagged with its ChoiceFilterItem. generateViews
 * must run first, because it assigns the title, edit fields and edit bar that makeItem, setSelect
 * and clear all use. Tapping a tile calls setSelect, which flips the item's selected flag,
 * restyles the tile, shows or hides the edit bar for type 2 and 3 items, and deselects conflicting
 * tiles. complete then turns the selected items, plus the typed bounds of type 2 or 3 items, into
 * a map keyed by the filter's index.
 */
package com.talnodex.commonfilters.entity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.dialog.SingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumberFilterView2 implements FilterView {
    public static final String DATA_KEY_MIN_VALUE = "min_value";
    public static final String DATA_KEY_MAX_VALUE = "max_value";
    public static final String DATA_KEY_CODE = "code";
    private final Context mContext;
    private final ChoiceFilterData mNumberFilterData;
    private TextView tvTitle;
    private EditText etMin;
    private EditText etMax;
    private View editBar;
    /**
     * Tiles in data order, filled by makeCols during generateViews; every selection method walks
     * this list and reads each tile's tag.
     */
    protected List<View> views = new ArrayList<>();

    public NumberFilterView2(Context context, ChoiceFilterData numberFilterData) {
        this.mContext = context;
        this.mNumberFilterData = numberFilterData;
    }


    /**
     * Returns null for empty filter data, otherwise one entry mapping the filter's index to the
     * list from getSelectedItems, which also writes the typed bounds back into the filter data.
     */
    @Override
    public Map complete() {
        Map result;
        if (mNumberFilterData.isEmpty()) {
            result = null;
        } else {
            result = new HashMap<>();
            result.put(mNumberFilterData.getIndex(), getSelectedItems());
        }
        return result;
    }

    @Override
    public void save() {
    }

    /**
     * Empties both bounds and returns each tile to its default choice; in single-select mode each
     * default tile that gets selected deselects all others, so only the last default in list order
     * stays selected.
     */
    @Override
    public void clear() {
        etMin.setText("");
        etMax.setText("");
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (((ChoiceFilterData.ChoiceFilterItem) view.getTag()).isDefaultChoice()) {
                setSelect(view, true);
            } else {
                setSelect(view, false);
            }
        }
    }

    @Override
    public void generateViews(LinearLayout mContainer) {
        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.activity_common_filter_number_with_list_filter, null);
        tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        etMin = (EditText) mContentView.findViewById(R.id.et_min);
        etMax = (EditText) mContentView.findViewById(R.id.et_max);
        editBar = mContentView.findViewById(R.id.input_list);

        tvTitle.setText(mNumberFilterData.getName());
        // These filter-level bounds are replaced if a preselected type 3 tile carries its own min
        // and max.
        etMin.setText(mNumberFilterData.getMinValue());
        etMax.setText(mNumberFilterData.getMaxValue());
        // makeLayout runs after the field lookups because makeItem writes to editBar, etMin and
        // etMax for tiles that arrive already selected; tiles go three per row with 8dp gaps.
        makeLayout((ViewGroup) mContentView.findViewById(R.id.item_container), mNumberFilterData.getItems(), CommonUtils.dp2px(mContext, 8), CommonUtils.dp2px(mContext, 8), views, 3);
        for (View view : views) {
            view.setOnClickListener(getListener());
        }
        // On focus gain or loss, if both fields hold text and max is below min, a hint is shown
        // and the minimum is cleared so the pair stays ordered.
        etMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                final String minTxt = etMin.getText().toString().trim();
                final String maxTxt = etMax.getText().toString().trim();
                if (!TextUtils.isEmpty(minTxt) && !TextUtils.isEmpty(maxTxt)) {
                    double min = getMinValue();
                    double max = getMaxValue();
                    if (max < min) {
                        showHintDialog(R.string.zuobiandeshuzhi__);
                        etMin.setText("");
                    }
                }
            }
        });
        // Same check as for etMin, but here the maximum is the field cleared, with its own hint
        // text.
        etMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                final String minTxt = etMin.getText().toString().trim();
                final String maxTxt = etMax.getText().toString().trim();
                if (!TextUtils.isEmpty(minTxt) && !TextUtils.isEmpty(maxTxt)) {
                    double min = getMinValue();
                    double max = getMaxValue();
                    if (max < min) {
                        showHintDialog(R.string.youbiandeshuzhi__);
                        etMax.setText("");
                    }
                }
            }
        });
        mContainer.addView(mContentView);
    }

    private void showHintDialog(int msg) {
        new SingleButtonDialog(mContext)
                .setContentText(msg)
                .setButtonText(R.string.queding)
                .show();
    }

    /**
     * setSelect calls this after clearing a tile's own flag, so that tile is not counted and the
     * bar stays visible while another type 2 or 3 tile remains selected.
     */
    private boolean isRangeItemSelected() {
        for (View view : views) {
            ChoiceFilterData.ChoiceFilterItem t = (ChoiceFilterData.ChoiceFilterItem) view.getTag();
            if (t.isSelected() && (t.getType() == 3 || t.getType() == 2)) return true;
        }
        return false;
    }

    private void setSelect(View tagView, boolean select) {
        ChoiceFilterData.ChoiceFilterItem tag = (ChoiceFilterData.ChoiceFilterItem) tagView.getTag();
        // Nothing happens when the state already matches, so the deselect loops below skip tiles
        // that are already off.
        if (tag.isSelected() == select) return;
        tag.setSelected(select);
        if (select) {
            tagView.setBackgroundResource(R.drawable.text_corner_bg_selected);
            TextView tv = (TextView) ((ViewGroup) tagView).getChildAt(0);
            tv.setTextColor(Color.rgb(225, 81, 81));
            // A type 3 tile shows the bar and loads its own bounds into the fields; a type 2 tile
            // only shows the bar and keeps whatever was typed.
            if (tag.getType() == 3) {
                editBar.setVisibility(View.VISIBLE);
                etMax.setText(tag.getMaxValue());
                etMin.setText(tag.getMinValue());
            } else if (tag.getType() == 2) {
                editBar.setVisibility(View.VISIBLE);
            }
            // With multiple selection on, picking an ordinary tile drops only tiles marked
            // mutex-with-others; otherwise every other tile is deselected. E.g. with mutex tile M
            // selected, tapping A drops M, and tapping M afterwards drops A.
            if (mNumberFilterData.isMultipleSelected() && !tag.isMutexWithOthers()) {
                for (View textView : views) {
                    ChoiceFilterData.ChoiceFilterItem t = (ChoiceFilterData.ChoiceFilterItem) textView.getTag();
                    if (t.isMutexWithOthers()) {
                        setSelect(textView, false);
                    }
                }
            } else {
                for (View textView : views) {
                    if (textView != tagView) {
                        setSelect(textView, false);
                    }
                }
            }
        } else {
            tagView.setBackgroundResource(R.drawable.text_corner_bg);
            if (tag.getType() == 3) {
                if (!isRangeItemSelected()) editBar.setVisibility(View.GONE);
            } else if (tag.getType() == 2) {
                if (!isRangeItemSelected()) editBar.setVisibility(View.GONE);
            }
            TextView tv = (TextView) ((ViewGroup) tagView).getChildAt(0);
            tv.setTextColor(Color.rgb(51, 51, 51));
        }
    }

    /**
     * Builds fresh type 6 items holding only each selected item's code, in the filter data's item
     * order.
     */
    public List<ChoiceFilterData.ChoiceFilterItem> getSelectedItems() {
        List<ChoiceFilterData.ChoiceFilterItem> items = new ArrayList<>();
        for (ChoiceFilterData.ChoiceFilterItem item : mNumberFilterData.getItems()) {
            if (item.isSelected()) {
                final ChoiceFilterData.ChoiceFilterItem newItem = new ChoiceFilterData.ChoiceFilterItem();
                newItem.setType(6);
                newItem.setCode(item.getCode());
                // The untrimmed field text goes into both the new item and the filter data, so a
                // later generateViews shows these bounds; several such selected items all get the
                // same pair.
                if (item.getType() == 3 || item.getType() == 2) {
                    mNumberFilterData.setMinValue(etMin.getText().toString());
                    mNumberFilterData.setMaxValue(etMax.getText().toString());
                    newItem.setMinValue(etMin.getText().toString());
                    newItem.setMaxValue(etMax.getText().toString());
                }
                items.add(newItem);
            }
        }
        return items;
    }

    /**
     * 最大值
     */
    private double getMaxValue() {
        return StringUtils.parseDouble(etMax.getText().toString().trim());
    }

    private double getMinValue() {
        return StringUtils.parseDouble(etMin.getText().toString().trim());
    }


    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChoiceFilterData.ChoiceFilterItem tag = (ChoiceFilterData.ChoiceFilterItem) v.getTag();
            setSelect(v, !tag.isSelected());
        }
    };

    protected View.OnClickListener getListener() {
        return clickListener;
    }

    /**
     * An empty list adds nothing; otherwise data is cut into rows of numPerRow equal-width tiles
     * appended to rootView.
     */
    protected void makeLayout(ViewGroup rootView, List<ChoiceFilterData.ChoiceFilterItem> data, int horSpacing, int verSpacing, List<View> views, int numPerRow) {
        if (data.isEmpty()) return;
        // Available width is the screen width minus 20dp on each side.
        int maxWidth = CommonUtils.getScreenSize(SOSApplication.getAppContext())[0] - TimeUtils.dpToPx(mContext, 20 * 2);//左右边界宽度
        int width = getItemWidth(maxWidth, numPerRow, horSpacing);
        // Row count, used only to find the last row; e.g. 7 items at 3 per row give ceil(7/3) = 3
        // rows, sliced as [0,3), [3,6) and [6,7).
        int count = (int) Math.ceil(data.size() / (numPerRow + 0D));
        for (int i = 0, index = 0; i < data.size(); i += numPerRow, index++) {
            int d = i + numPerRow > data.size() ? data.size() : i + numPerRow;
            LinearLayout cols = makeCols(data.subList(i, d), width, horSpacing, verSpacing, views);
            // Every row already has verSpacing above it, so only the last also gets one below; the
            // cast holds because makeCols set LinearLayout.LayoutParams.
            if (index == count - 1) {
                ((LinearLayout.LayoutParams) cols.getLayoutParams()).bottomMargin = verSpacing;
            }
            rootView.addView(cols);
        }
    }

    /**
     * Reserves one gap before each tile and one after the last, then splits the rest evenly,
     * rounding down; e.g. 960px, 24px gaps, 3 per row: (960 - 24*4) / 3 = 288px.
     */
    private int getItemWidth(int maxWidth, int numPerRow, int horSpacing) {
        int horTotalSpacing = numPerRow == 0 ? 0 : horSpacing * (numPerRow + 1);
        return (maxWidth - horTotalSpacing) / numPerRow;
    }


    /**
     * The first tile gets a left margin and every tile a right margin, giving the numPerRow + 1
     * gaps getItemWidth reserved; each tile is also appended to views.
     */
    private LinearLayout makeCols(List<ChoiceFilterData.ChoiceFilterItem> data, int width, int horSpacing, int verSpacing, List<View> views) {
        LinearLayout cols = new LinearLayout(mContext);
        cols.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams horLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        horLP.topMargin = verSpacing;
        cols.setLayoutParams(horLP);

        for (int j = 0; j < data.size(); j++) {
            RelativeLayout item = makeItem(data.get(j).getName(), width, data.get(j));
            LinearLayout.LayoutParams itemLp = (LinearLayout.LayoutParams) item.getLayoutParams();
            if (j == 0) {
                itemLp.leftMargin = horSpacing;
            }
            itemLp.rightMargin = horSpacing;
            cols.addView(item);
            views.add(item);
        }
        return cols;
    }

    protected RelativeLayout makeItem(String item, int width, ChoiceFilterData.ChoiceFilterItem data) {
        RelativeLayout rl = new RelativeLayout(mContext);
        rl.setTag(data);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, TimeUtils.dpToPx(mContext, 36));
        rl.setLayoutParams(lp);
        // A preselected type 2 or 3 tile opens the edit bar here just as setSelect would, and its
        // colours match the rgb values used there.
        if (data.isSelected()) {
            rl.setBackgroundResource(R.drawable.text_corner_bg_selected);
            if (data.getType() == 3) {
                editBar.setVisibility(View.VISIBLE);
                etMax.setText(data.getMaxValue());
                etMin.setText(data.getMinValue());
            } else if (data.getType() == 2) {
                editBar.setVisibility(View.VISIBLE);
            }

        } else {
            rl.setBackgroundResource(R.drawable.text_corner_bg);
        }

        TextView tv = new TextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tv.setText(item);
        tv.setTextSize(12);
        if (data.isSelected()) {
            tv.setTextColor(Color.parseColor("#e15151"));
        } else {
            tv.setTextColor(Color.parseColor("#333333"));
        }

        tv.setSingleLine(true);

        tv.setEllipsize(TextUtils.TruncateAt.END);
        rl.addView(tv, params);
        return rl;
    }
}

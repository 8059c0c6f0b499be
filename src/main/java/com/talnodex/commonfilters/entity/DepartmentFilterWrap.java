/*
 * Builds one department filter section inside a filter panel and keeps it in step with a
 * DepartmentFilterData that holds the items, selection, scopes and include-sub flag. generateViews
 * must run first: it inflates the layout, creates the ViewHolder and wires the listeners, and
 * clear and onActivityResult dereference that holder. Tile taps and the checkbox change the data
 * and then restyle the tiles and refresh the selector text, while the selector row launches a
 * multi-select picker whose result comes back through onActivityResult under the request code from
 * getRequestCode. complete packs the selection into a map keyed by the filter index, and
 * parseFilterResult reads that same shape back.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commonfilters.treeselect.TreeSelectFilterResult;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentFilterWrap implements FilterView {
    /**
     * Key for the selected code list in the sub-map; complete writes the same text as a literal.
     */
    public static final String RESULT_SELECTED_CODES = "selected_codes";
    /**
     * Key for the include-sub flag in the sub-map that complete builds.
     */
    public static final String RESULT_INCLUDE_SUB = "include_sub";
    private final Context mContext;
    private final DepartmentFilterData mFilterData;
    private final LayoutInflater mInflater;
    /**
     * Null until generateViews runs.
     */
    private ViewHolder mViewHolder;

    public DepartmentFilterWrap(Context context, DepartmentFilterData filterData) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mFilterData = filterData;
    }

    @Override
    public void generateViews(LinearLayout container) {
        // Inflated without attaching so the listeners are wired before the view is added to the
        // container at the end.
        View view = this.mInflater.inflate(R.layout.view_filter_department, container, false);
        this.mViewHolder = new ViewHolder(this.mContext, view);
        this.mViewHolder.tvTitle.setText(this.mFilterData.getTitle());
        this.mViewHolder.setItems(this.mFilterData.getItems());
        this.mViewHolder.tvSelectorName.setText(this.mFilterData.getSelectorName());
        // Deferred with post so the text is set once the view is attached; the selector TextView
        // itself is passed to ellipsizeListWithCount.
        this.mViewHolder.tvSelector.post(new Runnable() {
            @Override
            public void run() {
                DepartmentFilterWrap.this.mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(DepartmentFilterWrap.this.mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gebumen), DepartmentFilterWrap.this.mViewHolder.tvSelector));
            }
        });
        this.mViewHolder.tvCheckBoxText.setText(this.mFilterData.getCheckBoxText());
        this.mViewHolder.setChecked(this.mFilterData.isChecked());
        this.mViewHolder.ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switching the flag on merges departments and refreshes the tiles; switching
                // it off changes the flag and the checkbox image and leaves the selection as it
                // is.
                boolean should = !DepartmentFilterWrap.this.mFilterData.isChecked();
                DepartmentFilterWrap.this.mFilterData.setChecked(should);
                DepartmentFilterWrap.this.mViewHolder.setChecked(should);
                if (should) {
                    DepartmentFilterWrap.this.mFilterData.mergeDepartments();
                    DepartmentFilterWrap.this.mViewHolder.updateItems(DepartmentFilterWrap.this.mFilterData.getItems());
                    DepartmentFilterWrap.this.mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(DepartmentFilterWrap.this.mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gebumen), DepartmentFilterWrap.this.mViewHolder.tvSelector));
                }
            }
        });
        this.mViewHolder.setItemClickListener(new ItemClickListener<DepartmentFilterData.DepartmentItem>() {
            @Override
            public void onItemClick(int position, DepartmentFilterData.DepartmentItem item) {
                // The item's own flag is flipped before select or unSelect, so the data sees the
                // new state.
                boolean should = !item.isSelected();
                item.setSelected(should);
                if (should) {
                    DepartmentFilterWrap.this.mFilterData.select(item);
                } else {
                    DepartmentFilterWrap.this.mFilterData.unSelect(item);
                }
                // updateItems restyles by position, so getItems must keep the order the tiles were
                // built in.
                DepartmentFilterWrap.this.mViewHolder.updateItems(DepartmentFilterWrap.this.mFilterData.getItems());
                DepartmentFilterWrap.this.mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(DepartmentFilterWrap.this.mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gebumen), DepartmentFilterWrap.this.mViewHolder.tvSelector));
            }
        });
        this.mViewHolder.rlSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras;
                String entCode = UserInfo.getUserInfo().getEntCode();
                // When the common department code of the scopes equals the enterprise code, the
                // picker gets "-1" as its parent code instead.
                String parentCode = AuthorityUtils.getCommonDeptCode(DepartmentFilterWrap.this.mFilterData.getScopes());
                if (DepartmentFilterWrap.this.mFilterData.isChecked()) {
                    // The two branches build the same picker arguments and differ only in the
                    // isRelate extra, "1" when include-sub is checked and "0" otherwise.
                    extras = DataPickerBuilder.create().setSelectCodes(DepartmentFilterWrap.this.mFilterData.getSelectedCodes()).setParentCode(entCode.equals(parentCode) ? "-1" : parentCode).setStyle(1).setType("1").setScopeList(DepartmentFilterWrap.this.mFilterData.getScopes()).setMultiple(true).setTitle(ResourceHelper.getString2(R.string.xuanzebumen)).setBizCode(38).build().toBundle();
                    extras.putString("isRelate", "1");
                } else {
                    extras = DataPickerBuilder.create().setSelectCodes(DepartmentFilterWrap.this.mFilterData.getSelectedCodes()).setParentCode(entCode.equals(parentCode) ? "-1" : parentCode).setStyle(1).setType("1").setScopeList(DepartmentFilterWrap.this.mFilterData.getScopes()).setTitle(ResourceHelper.getString2(R.string.xuanzebumen)).setMultiple(true).setBizCode(38).build().toBundle();
                    extras.putString("isRelate", "0");
                }
                // Needs an Activity as the context, since the cast fails otherwise; the request
                // code is the filter index, which lets the caller route the result back here.
                DataPickerLauncher.launch((Activity) DepartmentFilterWrap.this.mContext, DepartmentFilterWrap.this.getRequestCode(), extras);
            }
        });
        container.addView(view);
    }

    /**
     * The filter index doubles as the request code, so filters in one panel need distinct indexes.
     */
    public int getRequestCode() {
        return this.mFilterData.getIndex();
    }

    /**
     * A null intent, as when the picker returns without data, leaves the state untouched.
     */
    public void onActivityResult(Intent data) {
        if (data != null) {
            List<DepartmentFilterData.DepartmentItem> currentItems = CollectionUtils.convertList((ArrayList) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT"), new CollectionUtils.Converter<OrgNode, DepartmentFilterData.DepartmentItem>() {
                @Override
                public DepartmentFilterData.DepartmentItem convert(int i, OrgNode item) {
                    // The parent code is derived from the node code through OrgUtils, because only
                    // code and name are taken from the picked node.
                    return new DepartmentFilterData.DepartmentItem(item.getCode(), OrgUtils.getParentDeptCode(item.getCode()), item.getName());
                }
            });
            this.mFilterData.updateSelectedItems(currentItems);
            this.mViewHolder.updateItems(this.mFilterData.getItems());
            this.mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(this.mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gebumen), this.mViewHolder.tvSelector));
        }
    }

    /**
     * Maps the active sub-departments of the given item's code into new DepartmentItems that keep
     * each department's own parent code.
     */
    private List<DepartmentFilterData.DepartmentItem> findAllChildren(DepartmentFilterData.DepartmentItem item) {
        return CollectionUtils.convertList(OrgUtils.getActiveSubDepartments(item.getCode()), new CollectionUtils.Converter<Department, DepartmentFilterData.DepartmentItem>() {
            @Override
            public DepartmentFilterData.DepartmentItem convert(int i, Department item) {
                return new DepartmentFilterData.DepartmentItem(item.getCode(), item.getParentCode(), item.getName());
            }
        });
    }

    @Override
    public void save() {
    }

    @Override
    public void clear() {
        // After the reset, the tiles, selector text and checkbox are each redrawn from the data.
        this.mFilterData.reset();
        this.mViewHolder.updateItems(this.mFilterData.getItems());
        this.mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(this.mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gebumen), this.mViewHolder.tvSelector));
        this.mViewHolder.setChecked(this.mFilterData.isChecked());
    }

    @Override
    public Map complete() {
        // Copies the selected items into a new list before mapping them to their codes.
        List<DepartmentFilterData.DepartmentItem> selectedItems = new ArrayList<>();
        selectedItems.addAll(this.mFilterData.getSelectedItems());
        List<String> selectedCodes = CollectionUtils.convertList(selectedItems, new CollectionUtils.Converter<DepartmentFilterData.DepartmentItem, String>() {
            @Override
            public String convert(int i, DepartmentFilterData.DepartmentItem item) {
                return item.getCode();
            }
        });
        Map<String, Object> subResult = new HashMap<>();
        subResult.put("selected_codes", selectedCodes);
        subResult.put("include_sub", Boolean.valueOf(this.mFilterData.isChecked()));
        Map<Integer, Object> result = new HashMap<>();
        // The sub-map is keyed by the filter index, so several filters can merge into one result
        // map, for example index 2 with one selected code and the box checked gives {2:
        // {selected_codes: [code], include_sub: true}}.
        result.put(Integer.valueOf(this.mFilterData.getIndex()), subResult);
        return result;
    }

    /**
     * Returns an empty TreeSelectFilterResult when the map is empty, has no entry for the index,
     * or holds a value that is not a HashMap; a non-empty sub-map must carry include_sub, because
     * it is unboxed without a check.
     */
    public static TreeSelectFilterResult parseFilterResult(Map result, int index) {
        TreeSelectFilterResult filterResult = new TreeSelectFilterResult();
        if (!CollectionUtils.isMapEmpty(result)) {
            Object o = result.get(Integer.valueOf(index));
            if (o != null && (o instanceof HashMap)) {
                Map subResult = (HashMap) o;
                if (!CollectionUtils.isMapEmpty(subResult)) {
                    filterResult.setCodes((List) subResult.get("selected_codes"));
                    filterResult.setIncludeSub(((Boolean) subResult.get("include_sub")).booleanValue());
                }
            }
        }
        return filterResult;
    }

    static class ViewHolder {
        /**
         * Same column count as the literal 3 used in setItems.
         */
        private static final int COLUMN = 3;
        @BindView(R.id.iv_check_box)
        ImageView ivCheckBox;
        @BindView(R.id.ll_item_container)
        LinearLayout llItemContainer;
        private final Context mContext;
        private ItemClickListener<DepartmentFilterData.DepartmentItem> mItemClickListener;
        /**
         * One view per grid cell in row-major order, spaces included, so positions 0 to len-1 hold
         * the item tiles and updateItem(int) can find a tile by its list position.
         */
        private final List<View> mViewCache;
        @BindView(R.id.rl_selector)
        RelativeLayout rlSelector;
        @BindView(R.id.tv_check_box_text)
        TextView tvCheckBoxText;
        @BindView(R.id.tv_selector)
        TextView tvSelector;
        @BindView(R.id.tv_selector_name)
        TextView tvSelectorName;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolder(Context context, View root) {
            ButterKnife.bind(this, root);
            this.mContext = context;
            this.mViewCache = new ArrayList();
        }

        // Lays the items out in rows of three; the last row is padded with invisible spaces.
        public void setItems(List<DepartmentFilterData.DepartmentItem> items) {
            // The container and the cache are emptied together so cache positions stay aligned
            // with the new cells.
            this.llItemContainer.removeAllViews();
            this.mViewCache.clear();
            int len = CollectionUtils.count(items);
            if (len != 0) {
                // Rounds up to whole rows, so for 7 items (6 / 3) + 1 gives 3 rows and 9 cells,
                // the last 2 of them spaces; an empty or null list builds nothing.
                int row = ((len - 1) / 3) + 1;
                int index = 0;
                for (int i = 0; i < row; i++) {
                    LinearLayout ll = new LinearLayout(this.mContext);
                    for (int j = 0; j < 3; j++) {
                        View itemView;
                        if (index < len) {
                            // The position and item are copied into finals so each tile's listener
                            // reports its own entry rather than the loop's last value.
                            final int position = index;
                            final DepartmentFilterData.DepartmentItem item = items.get(index);
                            View itemView2 = makeItemView(this.mContext, item);
                            updateItem(itemView2, item);
                            itemView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ViewHolder.this.mItemClickListener != null) {
                                        ViewHolder.this.mItemClickListener.onItemClick(position, item);
                                    }
                                }
                            });
                            itemView = itemView2;
                        } else {
                            // Spaces take the same size, weight and margins as a tile, so a short
                            // last row keeps the column widths. View.INVISIBLE keeps the space in
                            // the layout.
                            Space space = new Space(this.mContext);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewUtils.dpToPx(this.mContext, 36.0f));
                            lp.weight = 1.0f;
                            lp.setMargins(ViewUtils.dpToPx(this.mContext, 5.0f), ViewUtils.dpToPx(this.mContext, 5.0f), ViewUtils.dpToPx(this.mContext, 5.0f), ViewUtils.dpToPx(this.mContext, 5.0f));
                            space.setLayoutParams(lp);
                            space.setVisibility(View.INVISIBLE);
                            itemView = space;
                        }
                        // Spaces are cached as well, which keeps every cache index equal to its
                        // cell index.
                        this.mViewCache.add(itemView);
                        ll.addView(itemView);
                        index++;
                    }
                    this.llItemContainer.addView(ll);
                }
            }
        }

        /**
         * Zero width with weight 1 makes the three cells share a row equally; the name is kept to
         * one line and cut at the end.
         */
        private View makeItemView(Context context, DepartmentFilterData.DepartmentItem item) {
            TextView tv = new TextView(context);
            tv.setText(item.getName());
            tv.setLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(12.0f);
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewUtils.dpToPx(this.mContext, 36.0f));
            lp.weight = 1.0f;
            lp.setMargins(ViewUtils.dpToPx(this.mContext, 5.0f), ViewUtils.dpToPx(this.mContext, 5.0f), ViewUtils.dpToPx(this.mContext, 5.0f), ViewUtils.dpToPx(this.mContext, 5.0f));
            tv.setLayoutParams(lp);
            return tv;
        }

        void setItemClickListener(ItemClickListener<DepartmentFilterData.DepartmentItem> itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }

        /**
         * The position must be below the number of cells that setItems built, or the cache lookup
         * throws.
         */
        void updateItem(int position, DepartmentFilterData.DepartmentItem item) {
            updateItem(this.mViewCache.get(position), item);
        }

        /**
         * A null or empty list leaves the tiles as they are; only colors and backgrounds change,
         * never names or the number of cells.
         */
        void updateItems(List<DepartmentFilterData.DepartmentItem> items) {
            if (!CollectionUtils.isListEmpty(items)) {
                int len = items.size();
                for (int position = 0; position < len; position++) {
                    updateItem(position, items.get(position));
                }
            }
        }

        /**
         * Casts to TextView, so it must only be given tile positions; a list longer than the one
         * passed to setItems would reach a Space here.
         */
        void updateItem(View itemView, DepartmentFilterData.DepartmentItem item) {
            boolean isChecked = item.isSelected();
            TextView tvItem = (TextView) itemView;
            tvItem.setTextColor(ResourceHelper.getColorValue(isChecked ? R.color.common_red : R.color.common_content));
            tvItem.setBackgroundResource(isChecked ? R.drawable.text_corner_bg_selected : R.drawable.text_corner_bg);
        }

        /**
         * Only swaps the checkbox image; the checked state itself is kept in DepartmentFilterData.
         */
        public void setChecked(boolean checked) {
            this.ivCheckBox.setImageResource(checked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        }
    }
}

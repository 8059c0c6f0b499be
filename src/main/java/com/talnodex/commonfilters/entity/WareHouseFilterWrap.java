/*
 * Shows a single-choice warehouse filter row backed by a MultiSelectFilter. The row has a checkbox
 * that, when ticked, empties the chosen warehouse and disables the selector. The selector opens
 * SelectWarehouseActivity with the current warehouse id. The pick returns through
 * onActivityResult, which the host calls after matching getRequestCode. complete wraps the
 * checkbox state and the selection in a FilterArea keyed by the filter index. clear and
 * onActivityResult use mViewHolder, so generateViews has to run first.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.commonfilters.entity.filterresult.FilterArea;
import com.talnodex.commonfilters.entity.filterresult.FilterItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.base.SelectWarehouseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选的仓库筛选项，has a关系而非is a关系
 *
 */
public class WareHouseFilterWrap implements FilterView {
    private ViewHolder mViewHolder;
    private final MultiSelectFilter mFilterData;//只会有一个选择项
    private final Context mContext;
    private final LayoutInflater mInflater;

    public WareHouseFilterWrap(Context context, MultiSelectFilter data) {
        this.mFilterData = data;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void generateViews(final LinearLayout container) {
        // Inflated unattached and only added to container at the end, after the texts, listeners
        // and enabled state are set.
        final View filterView = mInflater.inflate(R.layout.view_filter_list_with_check, container, false);
        mViewHolder = new ViewHolder(mContext, filterView);
        mViewHolder.tvTitle.setText(mFilterData.getTitle());
        mViewHolder.setChecked(mFilterData.isChecked());
        mViewHolder.tvCheckBoxText.setText(mFilterData.getCheckBoxText());
        mViewHolder.tvSelector.setHint(mFilterData.getSelectText());
        // Posting defers the text until the view is attached and laid out, since
        // ellipsizeListWithCount is given the TextView itself to fit the names into.
        mViewHolder.tvSelector.post(new Runnable() {
            @Override
            public void run() {
                mViewHolder.tvSelector.setText(ViewUtils
                        .ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu), mViewHolder.tvSelector));
            }
        });
        mViewHolder.ivCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the checkbox. Ticking clears the selection; unticking leaves the
                // selection empty. Example: unticked with one warehouse chosen, a tap ticks it,
                // clears the warehouse, greys and disables the selector, and the empty text shows
                // the hint.
                boolean isChecked = mFilterData.isChecked();
                isChecked = !isChecked;
                mFilterData.setChecked(isChecked);
                if (isChecked) {
                    mFilterData.clearSelectedItems();
                }
                mViewHolder.setChecked(isChecked);
                mViewHolder.setEnabled(!isChecked);
                mViewHolder.tvSelector.setText(ViewUtils
                        .ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu), mViewHolder.tvSelector));
            }
        });

        mViewHolder.rlSelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Long warehouseId;
                // -2 stands for no selection here, the same default onActivityResult uses when the
                // extra is missing; the cast needs the first code to be a Long.
                if (CollectionUtils.isEmpty(mFilterData.getSelectedCodes())) {
                    warehouseId = -2L;
                } else {
                    warehouseId = (Long) mFilterData.getSelectedCodes().get(0);
                }
                // mContext must be an Activity; the filter index serves as the request code.
                SelectWarehouseActivity.start((Activity)mContext, getRequestCode(), warehouseId.longValue());
            }
        });
        mViewHolder.setEnabled(!mFilterData.isChecked());
        container.addView(filterView);
    }

    /**
     * Resets the data and then re-syncs all three derived view states (the checkbox image, the
     * selector text and the enabled state) from it.
     */
    @Override
    public void clear() {
        mFilterData.reset();
        mViewHolder.setChecked(mFilterData.isChecked());
        mViewHolder.tvSelector
                .setText(ViewUtils.ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu), mViewHolder.tvSelector));
        mViewHolder.setEnabled(!mFilterData.isChecked());
    }

    /**
     * Nothing to save: the checkbox and the warehouse pick write into mFilterData immediately.
     */
    @Override
    public void save() {

    }

    @Override
    public Map complete() {
        // Both the checkbox state and the selection travel in one FilterArea under the filter
        // index.
        Map map = new HashMap();
        FilterArea area = new FilterArea();
        area.setChecked(mFilterData.isChecked());
        area.setDatas(mFilterData.getSelectResult());
        map.put(mFilterData.getIndex(), area);
        return map;
    }

    public int getRequestCode() {
        return mFilterData.getIndex();
    }

    public void onActivityResult(int resultCode, Intent data) {
        // Any other result code leaves the selection unchanged. On success the selection is
        // replaced by one item built from the "data" id and the "name" extras.
        if (resultCode == Activity.RESULT_OK) {
            List<FilterItem> filterItemList = new ArrayList<>();
            // Falls back to -2 when the picker sent no id, matching the no-selection value passed
            // to the picker.
            long wareHouseId = data.getLongExtra("data", -2L);
            String wareHouseName = data.getStringExtra("name");
            FilterItem filterItem = new FilterItem(Long.valueOf(wareHouseId), wareHouseName);
            filterItemList.add(filterItem);
            mFilterData.setSelectedItems(filterItemList);
            mViewHolder.tvSelector.setText(ViewUtils
                    .ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu), mViewHolder.tvSelector));
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_check_box)
        ImageView ivCheckBox;
        @BindView(R.id.tv_check_box_text)
        TextView tvCheckBoxText;
        @BindView(R.id.tv_selector)
        TextView tvSelector;
        @BindView(R.id.rl_selector)
        RelativeLayout rlSelector;
        private static final int COLUMN = 3;
        private final Context mContext;
        private final List<View> mViewCache;

        ViewHolder(Context context, View contentView) {
            ButterKnife.bind(this, contentView);
            mContext = context;
            mViewCache = new ArrayList<>();
        }

        /**
         * Only the checkbox image changes; the caller is responsible for updating mFilterData.
         */
        public void setChecked(boolean isChecked) {
            ivCheckBox.setImageResource(isChecked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        }

        /**
         * Disables clicks on the selector row and switches its text between the normal color and
         * the hint color.
         */
        public void setEnabled(boolean isEnabled) {
            rlSelector.setEnabled(isEnabled);
            tvSelector.setTextColor(ResourceHelper.getColorValue(isEnabled ? R.color.common_text : R.color.hint_color));
        }

    }

}

/*
 * Shows an address-selection filter row with two controls: a check box that toggles the filter's
 * checked flag, and a selector that opens AddressChooseActivity to pick addresses.
 * SelectFilterData2 holds all the state; each UI handler writes to it and then redraws the row
 * from it. The host must pass the chooser's result to onActivityResult for request code
 * getRequestCode(), and the chosen items are read from CacheManager rather than from the Intent.
 * generateViews must run first, since it creates the ViewHolder that clear() and
 * onActivityResult() use.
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
import com.talnodex.customer.page.address_choose.Address2;
import com.talnodex.customer.page.address_choose.AddressChooseActivity;
import com.talnodex.data.CacheManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerSalesAreaFilterWrap implements FilterView {

    private final SelectFilterData2 mFilterData;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Created by generateViews and null until then.
     */
    private ViewHolder mViewHolder;

    public CustomerSalesAreaFilterWrap(Context context, SelectFilterData2 filterData) {
        mFilterData = filterData;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void generateViews(LinearLayout contentLayout) {
        final View viewFilterEntity = mInflater.inflate(R.layout.view_filter_list_with_check, contentLayout, false);
        mViewHolder = new ViewHolder(mContext, viewFilterEntity);
        mViewHolder.tvTitle.setText(mFilterData.getTitle());
        mViewHolder.setChecked(mFilterData.isChecked());
        mViewHolder.tvCheckBoxText.setText(mFilterData.getCheckBoxText());
        mViewHolder.tvSelector.setHint(mFilterData.getSelectText());
        // Posting defers the ellipsized text until tvSelector has been added to contentLayout,
        // since tvSelector itself is handed to the ellipsizing.
        mViewHolder.tvSelector.post(new Runnable() {
            @Override
            public void run() {
                mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu), mViewHolder.tvSelector));
            }
        });
        mViewHolder.ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the box discards any chosen items and disables the selector; unchecking
                // only re-enables it.
                boolean isChecked = !mFilterData.isChecked();
                mFilterData.setChecked(isChecked);
                if (isChecked) {
                    mFilterData.clearSelectedItems();
                }
                mViewHolder.setChecked(isChecked);
                mViewHolder.setEnabled(!isChecked);
                mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu), mViewHolder.tvSelector));
            }
        });
        mViewHolder.rlSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity, or the cast throws ClassCastException. The request
                // code is the filter index, and a copy of the selected codes is passed as the
                // preselection.
                AddressChooseActivity.startChooserWithOptions(((Activity) mContext), getRequestCode(),
                        "-2", true, true,
                        false, true, new ArrayList<String>(mFilterData.getSelectedCodes()));
            }
        });
        // Matches the selector to the restored check flag, so a checked box leaves it disabled.
        mViewHolder.setEnabled(!mFilterData.isChecked());
        contentLayout.addView(viewFilterEntity);
    }

    @Override
    public void clear() {
        // Resets the data first, then redraws the check image, the selector text and the enabled
        // state from it.
        mFilterData.reset();
        mViewHolder.setChecked(mFilterData.isChecked());
        mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu), mViewHolder.tvSelector));
        mViewHolder.setEnabled(!mFilterData.isChecked());
    }

    @Override
    public Map complete() {
        Map results = new HashMap();
        // The result map carries one FilterArea, keyed by the filter index, that holds the check
        // flag and the selection result.
        FilterArea<Address2> filterArea = new FilterArea<>();
        filterArea.setChecked(mFilterData.isChecked());
        filterArea.setDatas(mFilterData.getSelectResult());
        results.put(mFilterData.getIndex(), filterArea);
        return results;
    }

    @Override
    public void save() {

    }

    public int getRequestCode() {
        return mFilterData.getIndex();
    }

    @SuppressWarnings("unchecked")
    public void onActivityResult(int resultCode, Intent data) {
        // Any other result code leaves the current selection and its text unchanged.
        if (resultCode == Activity.RESULT_OK) {
            List<Address2> selectedItems = (List<Address2>) CacheManager.getInstance().get("address_choose_result");
            // The cache entry is removed right after it is read, so a later result cannot pick up
            // this list again.
            CacheManager.getInstance().remove("address_choose_result");
            mFilterData.setSelectedItems(selectedItems);
            mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu),
                    mViewHolder.tvSelector));
            CollectionUtils.toMap(selectedItems, new CollectionUtils.KeyExtractor<Address2, String>() {
                @Override
                public String getKey(Address2 address2) {
                    return address2.getCode();
                }
            });
        }
    }

    static class ViewHolder {
        private static final int COLUMN = 3;
        private final Context mContext;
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
        private final List<View> mViewCache;

        ViewHolder(Context context, View itemView) {
            ButterKnife.bind(this, itemView);
            mContext = context;
            mViewCache = new ArrayList<>();
        }

        /**
         * Only swaps the check-box image; the checked flag itself is kept in SelectFilterData2.
         */
        public void setChecked(boolean isChecked) {
            ivCheckBox.setImageResource(isChecked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        }

        /**
         * A disabled selector ignores taps and shows its text in the hint colour.
         */
        public void setEnabled(boolean enabled) {
            rlSelector.setEnabled(enabled);
            tvSelector.setTextColor(ResourceHelper.getColorValue(enabled ? R.color.common_text : R.color.hint_color));
        }
    }
}

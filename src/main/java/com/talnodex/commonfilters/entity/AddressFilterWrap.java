/*
 * Drives an address filter section with three parts: recent address choices shown as toggleable
 * chips in three-column rows, a check box that clears the selection and disables picking while it
 * is on, and a selector row that opens AddressChooseActivity. The constructor loads the history
 * from UserHistory and marks the entries whose codes are already selected. generateViews then
 * builds the UI and wires the listeners, and clear, complete and onActivityResult all use
 * mViewHolder, so generateViews must run first. Shared state lives in SelectFilterData, which
 * every handler updates before redrawing. complete puts the selection at the front of the history,
 * capped at six distinct codes, and returns it keyed by the filter index.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.customer.page.address_choose.Address2;
import com.talnodex.customer.page.address_choose.AddressChooseActivity;
import com.talnodex.data.CacheManager;
import com.talnodex.data.history.UserHistory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 封装地区选择的过滤器
 */
public class AddressFilterWrap implements FilterView {

    /**
     * UserHistory key under which the recent addresses are stored as a JSON list of Address2.
     */
    public static final String HiSTORY_KEY_ADDRESS = "customer_filter_address";
    private final LayoutInflater mInflater;
    private final SelectFilterData mFilterData;
    private final Context mContext;
    private ViewHolder mViewHolder;

    public AddressFilterWrap(Context context, SelectFilterData filterData) {
        mFilterData = filterData;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // History chips start checked for codes the filter already holds, so a restored filter
        // shows its current picks.
        mFilterData.setHistoryItems(getHistory(mFilterData.getSelectedCodes()));
    }

    /**
     * Returns null when nothing is stored or the JSON fails to parse, and a parse error is only
     * printed. Each parsed entry's checked flag is reset from selectedCodes: selected ["a"] over
     * history codes a and b leaves a checked and b unchecked, and a null selectedCodes leaves
     * every entry unchecked.
     */
    private List<Address2> getHistory(List<String> selectedCodes) {
        HashSet<String> codeSet = new HashSet<>();
        if (selectedCodes != null) {
            codeSet.addAll(selectedCodes);
        }
        List<Address2> addresses = null;
        try {
            addresses = new Gson().fromJson(UserHistory.getInstance().getString(HiSTORY_KEY_ADDRESS), new TypeToken<List<Address2>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (addresses != null) {
            for (Address2 address : addresses) {
                address.setChecked(codeSet.contains(address.getCode()));
            }
        }
        return addresses;
    }

    @Override
    public void generateViews(LinearLayout parent) {
        View itemView = mInflater.inflate(R.layout.view_position_filter, parent, false);
        mViewHolder = new ViewHolder(mContext, itemView);
        mViewHolder.tvTitle.setText(mFilterData.getTitle());
        mViewHolder.setChecked(mFilterData.isChecked());
        mViewHolder.tvCheckBoxText.setText(mFilterData.getCheckBoxText());
        mViewHolder.setItems(mFilterData.getHistoryItems());
        mViewHolder.tvSelectorName.setText(mFilterData.getSelectText());

        // Posted, so the summary text is set only after this method returns, by which time
        // itemView has been added to parent below.
        mViewHolder.tvSelector.post(new Runnable() {
            @Override
            public void run() {
                mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu), mViewHolder.tvSelector));
            }
        });

        mViewHolder.ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the check box on discards the picked addresses and repaints the chips
                // from getHistoryItems. Turning it off changes no selection and only re-enables
                // the selector row.
                boolean isChecked = !mFilterData.isChecked();
                mFilterData.setChecked(isChecked);
                if (isChecked) {
                    mFilterData.clearSelectedItems();
                    mViewHolder.updateItems(mFilterData.getHistoryItems());
                }
                mViewHolder.setChecked(isChecked);
                mViewHolder.setEnabled(!isChecked);
                mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu), mViewHolder.tvSelector));
            }
        });

        mViewHolder.setItemClickListener(new ItemClickListener<Address2>() {
            @Override
            public void onItemClick(int position, Address2 item) {
                // Chip taps are ignored while the check box is on. Otherwise the tapped Address2's
                // own flag is flipped and mirrored into the filter's selection, so the chip state
                // and the selection stay in step.
                if (!mFilterData.isChecked()) {
                    boolean isChecked = !item.isChecked();
                    item.setChecked(isChecked);
                    if (isChecked) {
                        mFilterData.select(item);
                    } else {
                        mFilterData.unSelect(item);
                    }
                    mViewHolder.updateItems(mFilterData.getHistoryItems());
                    mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu), mViewHolder.tvSelector));
                }
            }
        });

        mViewHolder.rlSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult here takes no request code, so the host must hand the result to
                // the wrapper whose getRequestCode matches. The selected codes are copied into a
                // new list for the chooser.
                AddressChooseActivity.startChooser((Activity) mContext, getRequestCode(), "0", new ArrayList<String>(mFilterData.getSelectedCodes()));
            }
        });
        // The selector row starts disabled when the check box is already on.
        mViewHolder.setEnabled(!mFilterData.isChecked());
        parent.addView(itemView);
    }

    @Override
    public void clear() {
        // The filter data is reset first so that the check box, chips, summary and enabled state
        // below all redraw from the reset values.
        mFilterData.reset();
        mViewHolder.setChecked(mFilterData.isChecked());
        mViewHolder.updateItems(mFilterData.getHistoryItems());
        mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu), mViewHolder.tvSelector));
        mViewHolder.setEnabled(!mFilterData.isChecked());
    }

    @Override
    public Map complete() {
        // History is saved on every complete. The map has one entry, the filter index mapped to
        // its selection, so index 3 with two picked addresses gives {3=[a, b]}.
        saveHistory(mFilterData.getSelectResult());
        HashMap<Integer, Object> retMap = new HashMap<>();
        retMap.put(mFilterData.getIndex(), mFilterData.getSelectResult());
        return retMap;
    }

    /**
     * An empty selection leaves the stored history untouched, and a history that fails to parse
     * counts as empty. New picks go in front of the old entries, duplicates by code are dropped,
     * and at most six are kept. For example, five stored entries plus three new distinct picks
     * give eight, trimmed to the three new ones and the first three old ones.
     */
    private void saveHistory(List<Address2> selectResult) {
        if (CollectionUtils.isEmpty(selectResult)) {
            return;
        }

        List<Address2> addresses = null;
        try {
            addresses = new Gson().fromJson(UserHistory.getInstance().getString(HiSTORY_KEY_ADDRESS), new TypeToken<List<Address2>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        addresses = addresses == null ? new ArrayList<Address2>() : addresses;
        addresses.addAll(0, selectResult);
        List<Address2> distinctAddresses = CollectionUtils.distinctBy(addresses, new CollectionUtils.KeyExtractor<Address2, String>() {
            @Override
            public String getKey(Address2 address2) {
                return address2.getCode();
            }
        });
        if (distinctAddresses.size() > 6) {
            distinctAddresses = distinctAddresses.subList(0, 6);
        }
        for (Address2 address : distinctAddresses) {
            address.setChecked(false);
        }
        UserHistory.getInstance().putList(HiSTORY_KEY_ADDRESS, distinctAddresses);
    }

    @Override
    public void save() {

    }

    /**
     * The filter index doubles as the request code for the address chooser.
     */
    public int getRequestCode() {
        return mFilterData.getIndex();
    }

    public void onActivityResult(int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the selection and the chips unchanged. The
        // chooser's picks are read from CacheManager under "address_choose_result", and the entry
        // is removed right away so a later result cannot pick up this one.
        if (resultCode == Activity.RESULT_OK) {
            List<Address2> results = (List<Address2>) CacheManager.getInstance().get("address_choose_result");
            CacheManager.getInstance().remove("address_choose_result");
            mFilterData.setSelectedItems(results);
            mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListWithCount(mFilterData.getSelectedNames(), ResourceHelper.getString2(R.string.gediqu), mViewHolder.tvSelector));

            // History chips are re-checked by matching codes against the new picks rather than by
            // object identity. They are repainted only when some history exists.
            Set<String> selectSet = CollectionUtils.toKeySet(results, new CollectionUtils.KeyExtractor<Address2, String>() {
                @Override
                public String getKey(Address2 address2) {
                    return address2.getCode();
                }
            });
            List<Address2> addresses = mFilterData.getHistoryItems();
            if (!CollectionUtils.isEmpty(addresses)) {
                for (Address2 address : addresses) {
                    address.setChecked(selectSet.contains(address.getCode()));
                }
                mViewHolder.updateItems(addresses);
            }
        }
    }

    /**
     * Holds the section's views and lays history entries out as chips, three per row. mViewCache
     * keeps one view per grid cell in position order, so a chip can be repainted by its item
     * position.
     */
    static class ViewHolder {
        private static final int COLUMN = 3;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_check_box)
        ImageView ivCheckBox;
        @BindView(R.id.tv_check_box_text)
        TextView tvCheckBoxText;
        @BindView(R.id.ll_item_container)
        LinearLayout llItemContainer;
        @BindView(R.id.tv_selector_name)
        TextView tvSelectorName;
        @BindView(R.id.tv_selector)
        TextView tvSelector;
        @BindView(R.id.rl_selector)
        RelativeLayout rlSelector;

        private final List<View> mViewCache;
        private final Context mContext;
        private ItemClickListener<Address2> mItemClickListener;

        ViewHolder(Context context, View view) {
            ButterKnife.bind(this, view);
            mContext = context;
            mViewCache = new ArrayList<>();
        }

        public void setChecked(boolean checked) {
            ivCheckBox.setImageResource(checked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        }

        /**
         * Rebuilds the grid from scratch, and an empty list gives no rows. The row count is size /
         * COLUMN rounded up: 7 items give (7-1)/3+1 = 3 rows, the last holding one chip and two
         * invisible Space fillers. That leaves 9 views in mViewCache, with indices 0 to 6 being
         * chips.
         */
        public void setItems(List<Address2> items) {
            llItemContainer.removeAllViews();
            mViewCache.clear();
            int size = CollectionUtils.size(items);
            if (size == 0) {
                return;
            }
            int row = (size - 1) / COLUMN + 1;

            for (int i = 0; i < row; i++) {
                LinearLayout line = new LinearLayout(mContext);
                for (int j = 0; j < COLUMN; j++) {
                    View view;
                    if (i * COLUMN + j < size) {
                        final int position = i * COLUMN + j;
                        final Address2 item = items.get(position);
                        view = makeItemView(mContext, item);
                        updateItem(view, item);
                        // The listener field is read at click time, so a listener set after
                        // setItems, as generateViews does, still receives taps along with the
                        // item's position.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onItemClick(position, item);
                                }
                            }
                        });
                    } else {
                        // 占位控件
                        view = new Space(mContext);
                        // Fillers copy the chip's size, weight and margins, so a short last row
                        // keeps the same column widths.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                0,
                                ViewUtils.dpToPx(mContext, 36));
                        layoutParams.weight = 1;
                        layoutParams.setMargins(ViewUtils.dpToPx(mContext, 5), ViewUtils.dpToPx(mContext, 5), ViewUtils.dpToPx(mContext, 5), ViewUtils.dpToPx(mContext, 5));
                        view.setLayoutParams(layoutParams);
                        view.setVisibility(View.INVISIBLE);
                    }
                    mViewCache.add(view);
                    line.addView(view);
                }
                llItemContainer.addView(line);
            }
        }

        private View makeItemView(Context context, Address2 item) {
            TextView textView = new TextView(context);
            textView.setText(item.getDisplayName());
            textView.setTextSize(12);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 splits each row equally among its three cells, each 36dp tall
            // with 5dp margins on every side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0,
                    ViewUtils.dpToPx(mContext, 36));
            layoutParams.weight = 1;
            layoutParams.setMargins(ViewUtils.dpToPx(mContext, 5), ViewUtils.dpToPx(mContext, 5), ViewUtils.dpToPx(mContext, 5), ViewUtils.dpToPx(mContext, 5));
            textView.setLayoutParams(layoutParams);
            return textView;
        }

        void setItemClickListener(ItemClickListener<Address2> listener) {
            mItemClickListener = listener;
        }

        /**
         * pos indexes mViewCache, so it must be a chip position from the last setItems. Filler
         * positions hold Space views, which updateItem(View, Address2) cannot cast to TextView.
         */
        void updateItem(int pos, Address2 item) {
            View view = mViewCache.get(pos);
            updateItem(view, item);
        }

        /**
         * Repaints by position and assumes items line up with the list last passed to setItems. It
         * only changes colors and backgrounds and never adds or removes chips.
         */
        void updateItems(List<Address2> items) {
            if (!CollectionUtils.isEmpty(items)) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    updateItem(i, items.get(i));
                }
            }
        }

        /**
         * Checked chips get red text and the selected rounded background, and unchecked chips get
         * the normal text color and background.
         */
        void updateItem(View itemView, Address2 item) {
            boolean isChecked = item.isChecked();
            TextView textView = (TextView) itemView;
            textView.setTextColor(ResourceHelper.getColorValue(isChecked ? R.color.common_red : R.color.common_content));
            textView.setBackgroundResource(isChecked ? R.drawable.text_corner_bg_selected : R.drawable.text_corner_bg);
        }

        /**
         * Disabling also greys the selector's label and its summary with the hint color.
         */
        public void setEnabled(boolean enabled) {
            rlSelector.setEnabled(enabled);
            tvSelectorName.setTextColor(ResourceHelper.getColorValue(enabled ? R.color.common_content : R.color.hint_color));
            tvSelector.setTextColor(ResourceHelper.getColorValue(enabled ? R.color.common_text : R.color.hint_color));
        }
    }
}

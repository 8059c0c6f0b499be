/*
 * Shows a goods-category filter row inside a filter panel and keeps it in step with a
 * GoodsCategoryFilterData. generateViews inflates and binds the row, wiring the row to open
 * GoodsCategorySelectActivity and the clear button to reset the data. The picked categories come
 * back through onActivityResult, which the host screen has to call itself, matching on
 * getRequestCode. complete reports the selection keyed by the filter index. Every method that
 * touches mViewHolder needs generateViews to have run first.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.page.category_select.GoodsCategorySelectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsCategoryFilterWrap implements FilterView{

    private final Context mContext;
    private final GoodsCategoryFilterData mFilterData;
    private final LayoutInflater mInflater;
    private ViewHolder mViewHolder;

    public GoodsCategoryFilterWrap(Context context, GoodsCategoryFilterData filterData) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mFilterData = filterData;
    }

    @Override
    public void generateViews(LinearLayout container) {
        // Inflated unattached so the layout params come from container, then added explicitly on
        // the next line.
        View view = mInflater.inflate(R.layout.view_filter_goods_category, container, false);
        container.addView(view);
        mViewHolder = new ViewHolder(view);
        mViewHolder.rlSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity for this cast; the filter index doubles as the
                // request code, and the current codes are passed along with it.
                GoodsCategorySelectActivity.start((Activity) mContext, mFilterData.getIndex(), mFilterData.getSelectedCodes());
            }
        });
        mViewHolder.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        mViewHolder.tvSelectorTitle.setText(mFilterData.getSelectTitle());
        mViewHolder.tvSelectorText.setHint(mFilterData.getDefaultSelectText());
        // Shows an existing selection straight away; with no names the text stays empty, so the
        // hint set above is visible.
        setResult(mFilterData.getSelectedNames());
    }

    @Override
    public void clear() {
        mFilterData.reset();
        setResult(mFilterData.getSelectedNames());
    }

    /**
     * Nothing to save: selection changes are written into mFilterData as soon as they happen.
     */
    @Override
    public void save() {
    }

    @Override
    public Map complete() {
        // The single entry maps the filter index to the selected categories, so several filters
        // can merge their maps without clashing.
        HashMap hashMap = new HashMap();
        hashMap.put(mFilterData.getIndex(), mFilterData.getSelectedCategories());
        return hashMap;
    }

    public int getRequestCode() {
        return mFilterData.getIndex();
    }

    /**
     * A cancelled pick or a null Intent leaves the previous selection and text untouched.
     */
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The extra key has to match the one the picker activity writes its result under.
            ArrayList items = data.getParcelableArrayListExtra("select_categories");
            mFilterData.setSelectedCategories(items);
            setResult(mFilterData.getSelectedNames());
        }
    }

    /**
     * Swaps the trailing icon: empty or null text shows the arrow and hides clear, any selection
     * hides the arrow and shows clear.
     */
    private void setResult(String result) {
        mViewHolder.tvSelectorText.setText(result);
        if (TextUtils.isEmpty(result)) {
            mViewHolder.ivArrow.setVisibility(View.VISIBLE);
            mViewHolder.clear.setVisibility(View.GONE);
        } else {
            mViewHolder.ivArrow.setVisibility(View.GONE);
            mViewHolder.clear.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_selector_title)
        TextView tvSelectorTitle;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.tv_selector_text)
        TextView tvSelectorText;
        @BindView(R.id.clear)
        TextView clear;
        @BindView(R.id.rl_selector)
        RelativeLayout rlSelector;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

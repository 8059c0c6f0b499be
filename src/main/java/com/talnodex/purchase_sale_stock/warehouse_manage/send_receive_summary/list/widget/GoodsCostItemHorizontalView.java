/*
 * Lays out a goods cost item horizontally. It keeps all of the parent's data handling and only
 * swaps the layout that gets inflated.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import com.talnodex.mgm.jdy.R;

/**
 * 水平方向显示
 */
public class GoodsCostItemHorizontalView extends GoodsCostItemView{
    public GoodsCostItemHorizontalView(@NonNull Context context) {
        super(context);
    }

    public GoodsCostItemHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsCostItemHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // The parent calls this from onFinishInflate in place of its own initView. The layout must
        // contain views with the ids value, unit and desc, because the bind step requires all
        // three.
        LayoutInflater.from(getContext()).inflate(R.layout.view_goods_cost_item_horizontal, this, true);
        ButterKnife.bind(this);
    }
}

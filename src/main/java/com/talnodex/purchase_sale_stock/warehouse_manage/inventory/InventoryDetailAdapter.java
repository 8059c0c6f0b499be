/*
 * Renders one inventory result row per InventoryItemDetail. The row shows name, code, spec, unit,
 * counted and stocked quantities, their signed difference colored by sign, and an optional remark.
 * Every text goes through setTextIfVisible, so a layout that hides a field is left untouched
 * there.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventoryItemDetail;
import com.talnodex.util.FormatUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * Description : 仓库盘点详情
 */
class InventoryDetailAdapter extends BaseQuickAdapter<InventoryItemDetail, BaseViewHolder> {

    private final NumberFormat numberFormat;

    public InventoryDetailAdapter() {
        super(R.layout.item_inventory_detail);
        this.numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setGroupingUsed(false);
    }

    @Override
    protected void convert(BaseViewHolder helper, InventoryItemDetail item) {
        setTextIfVisible((TextView) helper.getView(R.id.tv_commodity_name), item.getCommodityName());
        setTextIfVisible((TextView) helper.getView(R.id.tv_code), item.getModelCode());
        setTextIfVisible((TextView) helper.getView(R.id.tv_spec), item.getSpecDesc());
        setTextIfVisible((TextView) helper.getView(R.id.tv_unit), item.getUnitName());
        setTextIfVisible((TextView) helper.getView(R.id.tv_inventory_num), FormatUtils.formatAmountWithUnit(item.getNum()));
        setTextIfVisible((TextView) helper.getView(R.id.tv_storage_num), FormatUtils.formatAmountWithUnit(item.getOriginalNum()));

        // The difference is counted minus stocked: 12 counted against 10 stocked gives 2, shown
        // with a leading plus. Zero and negative values get the red color and no plus.
        BigDecimal diff = item.getNum().subtract(item.getOriginalNum());
        String diffStr = FormatUtils.formatAmountWithUnit(diff);
        if (diff.compareTo(BigDecimal.ZERO) > 0) {
            diffStr = "+" + diffStr;
            helper.setTextColor(R.id.tv_diff_num, ResourceHelper.getColorValue(R.color._1db299));
        } else {
            helper.setTextColor(R.id.tv_diff_num, ResourceHelper.getColorValue(R.color.main_red));
        }
        setTextIfVisible((TextView) helper.getView(R.id.tv_diff_num), diffStr);

        // setGone hides the remark title and text when the remark is empty, so the
        // setTextIfVisible call below then skips the hidden remark view.
        helper.setGone(R.id.tv_mark_title, !TextUtils.isEmpty(item.getRemark()));
        helper.setGone(R.id.tv_mark, !TextUtils.isEmpty(item.getRemark()));
        setTextIfVisible((TextView) helper.getView(R.id.tv_mark), item.getRemark());
    }

    /**
     * Writes only to views that are currently visible. Null or empty text clears the view instead
     * of leaving recycled content.
     */
    private void setTextIfVisible(TextView view, String text) {
        if (view.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(text)) {
                view.setText("");
            } else {
                view.setText(text);
            }
        }
    }
}

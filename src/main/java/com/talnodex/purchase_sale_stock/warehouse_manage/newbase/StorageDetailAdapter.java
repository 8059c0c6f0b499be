/*
 * Shows a stock movement detail as one header row carrying a count, followed by one item row per
 * detail record, on top of the grouped adapter. The raw supertype passes groups and entities as
 * Object. The two bind hooks therefore cast them to Number and StockRecordDetailItem before
 * handing them to bindNumber and bindRecord.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.newbase;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommoditySpec;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.StockRecordDetail;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;

import java.util.List;

/**
 * 描述 ：出入库详情
 */
public class StorageDetailAdapter extends GroupedRecordAdapter {

    @Override
    protected void bindItem(BaseViewHolder helper, Object o) {
        // Any other entity type throws ClassCastException here, so setGroupedData must be given
        // lists of StockRecordDetailItem.
        StockRecordDetail.StockRecordDetailItem item = (StockRecordDetail.StockRecordDetailItem) o;
        bindRecord(helper, item);
    }

    @Override
    public void bindGroup(BaseViewHolder helper, Object o) {
        // The group value passed to setGroupedData must be a Number.
        Number number = (Number) o;
        bindNumber(helper, number);
    }

    @Override
    public int getLayoutRes(NodeType type) {
        switch (type) {
            case GROUP:
                return R.layout.item_nested_head_inout_storage_detail;// 标题
            case ITEM:
                return R.layout.item_storage_record_detail;// 明细主体
        }
        // Reached only if a NodeType constant is added without a layout case here.
        throw new IllegalStateException();
    }

    /**
     * 数量
     */
    public void bindNumber(BaseViewHolder helper, Number number) {
        helper.setText(R.id.tv_nested_head_left, ResourceHelper.getString2(R.string.inventory_detail));
        helper.setText(R.id.tv_nested_head_left, "调拨明细");
        // For a count of 3, value is "3" and result is the gong string, then "3", then the
        // zhongshangpin string. The range found with indexOf covers that digit, which is tinted
        // red and sized at 15dp converted to pixels.
        String value = String.valueOf(number);

        String result = ResourceHelper.getString2(R.string.gong) + value + ResourceHelper.getString2(R.string.zhongshangpin);
        SpannableString supplier = new SpannableString(result);
        int color = Color.parseColor("#e15151");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        supplier.setSpan(colorSpan, result.indexOf(value), result.indexOf(value) + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int textSize = ViewUtils.dpToPx(SOSApplication.getAppContext(), 15.0F);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
        supplier.setSpan(sizeSpan, result.indexOf(value), result.indexOf(value) + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_nested_head_right, supplier);
    }


    //明细items
    protected void bindRecord(final BaseViewHolder helper, StockRecordDetail.StockRecordDetailItem item) {
        //商品名
        helper.setText(R.id.tv_title, item.getCommodityName());
        //型号
        List<CommoditySpec> spec = item.getSpec();
        // The text starts with the model code. When specs exist, each spec's getSpecVal().getVal()
        // is passed to StringUtils.join with a "-" separator, wrapped in 【】, and appended. With no
        // specs the model code stands alone.
        CharSequence modelSpec = item.getModelCode();
        StringBuilder builder = new StringBuilder(modelSpec);
        if (!CollectionUtils.isEmpty(spec)) {
            modelSpec = StringUtils.join(spec, "-", new StringUtils.Converter() {
                @Override
                public String convert(Object value) {
                    return formatSpec((CommoditySpec) value);
                }

                public String formatSpec(CommoditySpec entity) {
                    String value = entity.getSpecVal().getVal();
                    return value;
                }
            });
            modelSpec = "【" + modelSpec + "】";
            builder.append(modelSpec);
        }
        helper.setText(R.id.tv_model_code_and_spec, builder.toString());
        // The line is hidden when the model code and specs together produced no text.
        helper.setVisible(R.id.tv_model_code_and_spec, !TextUtils.isEmpty(builder.toString()));

        //数量
        String num = String.valueOf(item.getNum());
        String unitName = item.getUnitName();
        // Quantity and unit name are joined directly, with no separator and no spans applied, e.g.
        // 5 followed straight by the unit name.
        String NumUnit = num + unitName;
        SpannableString Mark = new SpannableString(NumUnit);
        helper.setText(R.id.tv_num, Mark);

        //备注
        String remark = item.getRemark();
        // Both branches set visibility because list rows are reused. The remark block is hidden
        // for a null or empty remark and shown with its text otherwise.
        if (TextUtils.isEmpty(remark)) {
            ViewUtils.setVisibilityPosted(helper.getView(R.id.ll_remark), View.GONE);
        } else {
            ViewUtils.setVisibilityPosted(helper.getView(R.id.ll_remark), View.VISIBLE);
            helper.setText(R.id.tv_remark_content, remark);
        }
    }

}

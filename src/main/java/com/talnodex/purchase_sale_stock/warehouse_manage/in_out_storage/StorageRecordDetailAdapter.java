/*
 * RecyclerView adapter for a storage record's detail list, mixing commodity detail rows (type 0)
 * with a nested header row (type 1). convert sends each item to the binder for its item type.
 * inOutType picks the ruku or chuku wording in both row kinds. summaryMode switches the header to
 * a summary phrasing whose count is one lower than the item's total.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommoditySpec2;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;

import java.util.List;

/**
 * 入库/出库记录 - 详情列表
 */
public class StorageRecordDetailAdapter extends BaseMultiItemQuickAdapter<CommodityItem, BaseViewHolder> {

    /**
     * Read each time a header row is bound, so it affects only headers bound after setSummaryMode
     * is called.
     */
    private boolean summaryMode = false;
    /**
     * Only the value 1 selects the ruku wording; every other value, 0 included, gets chuku.
     */
    private int inOutType;    // 0 出库；1入库

    public void setSummaryMode(boolean summaryMode) {
        this.summaryMode = summaryMode;
    }

    public StorageRecordDetailAdapter(int inOutType) {
        // Starts without a data list; item types 0 and 1 are then tied to their row layouts.
        super(null);
        // 0: 明细项, 1: 嵌套头部
        addItemType(0, R.layout.item_storage_record_detail_2);
        addItemType(1, R.layout.item_nested_head_inout_storage_detail);

        this.inOutType = inOutType;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommodityItem item) {
        // An item whose type is neither 0 nor 1 is left unbound.
        if (item.getItemType() == 0) {
            bindDetailItem(holder, item);
        }

        if (item.getItemType() == 1) {
            bindNestedHead(holder, item);
        }
    }

    private void bindNestedHead(BaseViewHolder holder, CommodityItem item) {
        // In summary mode the left text joins five strings in order: tongshiersheng, the in/out
        // word, de, qita and shangpin.
        if (summaryMode) {
            String inOutTypeString = inOutType == 1 ? ResourceHelper.getString2(R.string.ruku) : ResourceHelper.getString2(R.string.chuku);
            holder.setText(R.id.tv_nested_head_left, ResourceHelper.getString2(R.string.tongshiersheng)
                    + inOutTypeString
                    + ResourceHelper.getString2(R.string.de)
                    + ResourceHelper.getString2(R.string.qita)
                    + ResourceHelper.getString2(R.string.shangpin));
        } else {
            // left
            holder.setText(
                    R.id.tv_nested_head_left,
                    ResourceHelper.getString2(inOutType == 1 ? R.string.rukumingxi : R.string.chukumingxi));
        }

        // right
        String modelKindTotal = String.valueOf(item.getTotalModelKind());
        // Summary mode shows one fewer kind, so a total of 5 is displayed as 4.
        if (summaryMode) {
            modelKindTotal = String.valueOf(item.getTotalModelKind() - 1);
        }
        String nestedTitlePrefix = ResourceHelper.getString2(R.string.gong);
        String nestedTitleSurfix = ResourceHelper.getString2(R.string.zhongshangpin);
        String nestedTitle = nestedTitlePrefix + modelKindTotal + nestedTitleSurfix;
        SpannableString spannableString = new SpannableString(nestedTitle);
        // Both spans cover the first occurrence of the count in the title. For prefix + "4" +
        // suffix they cover just the "4", colouring it opaque 0xE15151 and sizing it at 15dp
        // converted to pixels.
        spannableString.setSpan(
                new ForegroundColorSpan(0xFFE15151),
                nestedTitle.indexOf(modelKindTotal),
                nestedTitle.indexOf(modelKindTotal)+ modelKindTotal.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan( new AbsoluteSizeSpan( ViewUtils.dpToPx(SOSApplication.getAppContext(), 15.0F)),
                nestedTitle.indexOf(modelKindTotal),
                nestedTitle.indexOf(modelKindTotal) + modelKindTotal.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_nested_head_right, spannableString);
    }

    private void bindDetailItem(BaseViewHolder holder, CommodityItem item) {
        holder.setText(R.id.tv_title, item.getCommodityName()); // 商品名称

        //型号编码
        List specs = item.getSpec();
        // Builds the model code followed by the spec values joined by "-" inside 【】. Model code A1
        // with specs Red and XL gives A1【Red-XL】. With no specs only the code is shown.
        final StringBuilder modelCodeNSpecs = new StringBuilder(item.getModelCode());
        if (!CollectionUtils.isEmpty(specs)) {
            String specVals = "【" + StringUtils.join(specs, "-", new StringUtils.Converter<CommoditySpec2>() {
                @Override
                public String convert(CommoditySpec2 obj) {
                    return obj.getSpecVal().getVal();
                }
            }) + "】";
            modelCodeNSpecs.append(specVals);
        }
        holder.setText(R.id.tv_model_code_and_spec, modelCodeNSpecs.toString());
        // The line is hidden only when both the code and the spec part are empty.
        holder.setVisible(R.id.tv_model_code_and_spec, !TextUtils.isEmpty(modelCodeNSpecs.toString()));

        //出入库数量
        String formattedNumber = FormatUtils.formatAmountWithUnit(item.getNum());
        // The quantity reads as the ruku or chuku word, then shuliang, then the amount as
        // FormatUtils formats it with its unit.
        holder.setText(R.id.tv_num, (
                inOutType == 1 ? ResourceHelper.getString2(R.string.ruku) : ResourceHelper.getString2(R.string.chuku))
                + ResourceHelper.getString2(R.string.shuliang) + formattedNumber);
        String unit = item.getUnitName();
        // When the unit name is null the unit text is left as it is. The rate is appended only
        // when it is present and does not parse to 1. For example, unit box, rate 12 and min unit
        // pcs show box【12pcs】.
        if (unit != null) {
            unit = unit
                    + (!TextUtils.isEmpty(item.getUnitRate()) && StringUtils.parseInt(item.getUnitRate()) != 1 ?
                    "【" + item.getUnitRate() + item.getMinUnitName() + "】" : "");
            holder.setText(R.id.tv_unit, ResourceHelper.getString2(R.string.danwei_) + unit);
        }

        String remark = item.getRemark();
        // An empty or null remark hides the whole remark block; visibility changes go through a
        // posted call, while the remark text is set at once.
        if (TextUtils.isEmpty(remark)) {
            ViewUtils.setVisibilityPosted(holder.getView(R.id.ll_remark), View.GONE);
        } else {
            ViewUtils.setVisibilityPosted(holder.getView(R.id.ll_remark), View.VISIBLE);
            holder.setText(R.id.tv_remark_content, remark);
        }
    }
}

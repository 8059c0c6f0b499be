/*
 * Adapter for the transfer goods list, built on GroupedRecordAdapter. Group nodes carry an Integer
 * kind count and bind as a header with scan and add buttons. Item nodes carry a CommodityItem and
 * bind as an editable goods row. Each goods row shows the transfer quantity label, image, specs
 * and stock figures in one of the item's units. Its remark and quantity fields have TextWatchers
 * that write edits back to the CommodityItem. Quantity rounding and input filtering use
 * amountScale and amountFilters from the base adapter, and the rows reuse the layouts of the
 * in/out storage adapter.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talnodex.commodity.model.CommodityUnit;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommoditySpec2;
import com.talnodex.purchase_sale_stock.warehouse_manage.newbase.GroupedRecordAdapter;
import com.talnodex.util.CollectionUtils;

import java.math.BigDecimal;
import java.util.List;

public class WarehouseGoodsNewAdapter extends GroupedRecordAdapter {
    @Override
    protected void bindItem(BaseViewHolder helper, Object item) {
        // The base passes an untyped node; item nodes must hold a CommodityItem, or this cast
        // throws ClassCastException.
        bindItem(helper, (CommodityItem) item);
    }

    @Override
    public void bindGroup(BaseViewHolder holder, Object item) {
        // Group nodes must hold an Integer, which is shown as the kind count in the header.
        bindGroupHead(holder, (Integer) item);
    }

    @Override
    public int getLayoutRes(NodeType type) {
        switch (type) {
            case GROUP:
                return R.layout.item_nested_head_goods_inout_warehouse_wrapper;

            case ITEM:
                return R.layout.item_goods_inout_warehouse;

            default:
                // Only GROUP and ITEM have layouts; any other node type fails at once.
                throw new IllegalStateException();
        }
    }

    public void bindGroupHead(BaseViewHolder holder, Integer count) {
        // The count is inserted into the kinds string by getStringWithArgs; scan and add taps go
        // to the child-click listener.
        holder.setText(R.id.tv_total_kind, String.format(ResourceHelper.getStringWithArgs(R.string.warehouse_transfer_commodity_kinds, count)));
        holder.addOnClickListener(R.id.iv_scan);
        holder.addOnClickListener(R.id.iv_add);

    }

    protected void bindItem(BaseViewHolder holder, final CommodityItem item) {
        holder.setText(R.id.warehouse_item_count_label, ResourceHelper.getString2(R.string.tiaoboshuliang));
        ImageLoader.with(mContext)
                .load(item.getIconUrl())
                .placeholder(R.drawable.icon_commodity_default)
                .into((ImageView) holder.getView(R.id.iv_icon));
        holder.setText(R.id.tv_title, item.getCommodityName());
        List<CommoditySpec2> spec = item.getSpec();
        StringBuilder specBuilder = new StringBuilder();
        if (!CollectionUtils.isEmpty(spec)) {
            // Spec values are joined with "_" and the trailing separator is cut afterwards, so Red
            // and XL give Red_XL with no brackets; an empty spec list leaves the text empty.
            for (CommoditySpec2 commoditySpec2 : spec) {
                specBuilder.append(commoditySpec2.getSpecVal().getVal());
                specBuilder.append("_");
            }
            specBuilder.delete(specBuilder.length() - 1, specBuilder.length());
        }
        holder.setText(R.id.tv_spec, specBuilder.toString());
        holder.setText(R.id.tv_model_code, item.getModelCode());
        holder.setText(R.id.tv_unit, item.getUnitName());
        holder.addOnClickListener(R.id.iv_delete);
        holder.addOnClickListener(R.id.tv_unit);

        // Prefer the minimum unit, fall back to the first one
        List<CommodityUnit> unitList = item.getUnitList();
        // The chosen unit is used only for the unit name in the stock lines.
        CommodityUnit unit = null;
        if (!CollectionUtils.isEmpty(unitList)) {
            for (int i = 0; i < unitList.size(); i++) {
                if (unitList.get(i).isMinUnit()) {
                    unit = unitList.get(i);
                    break;
                }
            }
            if (unit == null) {
                unit = unitList.get(0);
            }
        } else {
            // With no unit list, a placeholder unit that carries only the R.string.jian name is
            // built, so the stock lines still have a unit label.
            unit = new CommodityUnit();
            unit.setUnitName(ResourceHelper.getString2(R.string.jian));
        }
        // The stock block is hidden per item; when it is hidden, its texts are not set and may
        // still hold values from a recycled row.
        holder.setVisible(R.id.ll_goods_transfer, !item.isHideWarehouseInfo());
        if (!item.isHideWarehouseInfo()) {
            TextView inventory = (TextView) holder.getView(R.id.warehouse_item_inventory_quantity);
            TextView pre = (TextView) holder.getView(R.id.warehouse_item_pre_purchase_quantity);
            TextView inTransit = (TextView) holder.getView(R.id.warehouse_item_intransit_quantity);
            inventory.setText(ResourceHelper.getStringWithArgs(R.string.kucunxjian, item.getModelInventoryQuantity(), unit.getUnitName()));

            // compareTo is used rather than equals, so a zero with any scale, such as 0.00, also
            // hides the line; these quantities must be non-null or this call throws.
            if (item.getModelPrepurchaseQuantity().compareTo(BigDecimal.ZERO) == 0) {
                pre.setVisibility(View.GONE);
            } else {
                pre.setVisibility(View.VISIBLE);
                pre.setText(ResourceHelper.getStringWithArgs(R.string.yugouxjian, item.getModelPrepurchaseQuantity(), unit.getUnitName()));
            }

            if (item.getModelIntransitQuantity().compareTo(BigDecimal.ZERO) == 0) {
                inTransit.setVisibility(View.GONE);
            } else {
                inTransit.setVisibility(View.VISIBLE);
                inTransit.setText(ResourceHelper.getStringWithArgs(R.string.zaituxjian, item.getModelIntransitQuantity(), unit.getUnitName()));
            }
        }

        final EditText tvRemarkContent = (EditText) holder.getView(R.id.tv_remark_content);
        final EditText etCount = (EditText) holder.getView(R.id.et_count);

        // The recycled view may still carry the watcher bound to the item it showed before;
        // removing it first keeps the setText calls below from writing this item's values into
        // that old item.
        if (tvRemarkContent.getTag() != null && tvRemarkContent.getTag() instanceof TextWatcher) {
            TextWatcher textWatcher = (TextWatcher) tvRemarkContent.getTag();
            tvRemarkContent.removeTextChangedListener(textWatcher);
        }
        if (etCount.getTag() != null && etCount.getTag() instanceof TextWatcher) {
            TextWatcher textWatcher = (TextWatcher) etCount.getTag();
            etCount.removeTextChangedListener(textWatcher);
        }
        tvRemarkContent.setText(item.getRemark());
        // This is set before the new watcher is attached, so showing the stored value does not
        // save it again.
        etCount.setText(String.valueOf(item.getNum()));

        TextWatcher watcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setRemark(s.toString().trim());
            }
        };
        tvRemarkContent.addTextChangedListener(watcher1);
        // Stored in the tag so the next bind of this view can detach it.
        tvRemarkContent.setTag(watcher1);

        TextWatcher watcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString().trim();
                if (TextUtils.isEmpty(string)) {
                    // An empty field means zero.
                    string = "0";
                }
                BigDecimal bigDecimal;
                try {
                    bigDecimal = new BigDecimal(string);
                } catch (Exception e) {
                    ToastUtils.showToast(mContext, ResourceHelper.getString2(R.string.shurubuhefa));
                    bigDecimal = BigDecimal.ZERO;
                    // Clearing the field fires this watcher again with empty text, which resolves
                    // to zero.
                    etCount.setText("");
                    e.printStackTrace();
                }
                // Rounds half up to amountScale places and shows the rounded text: with a scale of
                // 2, 5.678 becomes 5.68. The rewrite re-enters the watcher with scale 2, so it
                // stops there.
                if (bigDecimal.scale() > amountScale) {
                    bigDecimal = bigDecimal.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
                    etCount.setText(bigDecimal.toString());
                }
                item.setNum(bigDecimal);
            }
        };
        etCount.addTextChangedListener(watcher2);
        etCount.setTag(watcher2);
        // The filters are applied after the initial text, so they only limit what the user types
        // from here on.
        etCount.setFilters(amountFilters);
    }
}

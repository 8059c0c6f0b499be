/*
 * Grouped list adapter for goods moving in or out of a warehouse. A group row shows a count with
 * scan and add buttons. Each item row shows one commodity, and its remark and count fields write
 * straight back into that CommodityItem through text watchers. Scan, add, delete and unit taps are
 * registered on the holder and reported through the adapter's child-click callback. Each watcher
 * is kept in its EditText's tag, so rebinding a recycled row replaces the watchers instead of
 * piling them up.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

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

/**
 * Description : 出入库adapter
 */
public class GoodsInoutWarehouseAdapter extends GroupedRecordAdapter {

    /**
     * Stored at construction; none of the binding code in this class reads it.
     */
    public final boolean editable;

    public GoodsInoutWarehouseAdapter(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getLayoutRes(NodeType nodeType) {
        // Only GROUP and ITEM rows exist, and any other node type throws.
        switch (nodeType) {
            case GROUP:
                return R.layout.item_nested_head_goods_inout_warehouse_wrapper;
            case ITEM:
                return R.layout.item_goods_inout_warehouse;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void bindGroup(BaseViewHolder holder, Object entity) {
        // Group rows carry a bare Integer, which is formatted into the header text; any other type
        // fails this cast.
        bindHeader(holder, (Integer) entity);
    }

    @SuppressLint("SetTextI18n")
    public void bindHeader(final BaseViewHolder holder, Integer entity) {
        holder.setText(R.id.tv_total_kind, String.format(ResourceHelper.
                getStringWithArgs(R.string.warehouse_commodity_kinds, new Object[]{entity})));
        holder.setVisible(R.id.iv_scan, true);
        holder.setVisible(R.id.iv_add, true);
        holder.addOnClickListener(R.id.iv_scan);
        holder.addOnClickListener(R.id.iv_add);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Object o) {
        bindItem(holder, (CommodityItem) o);
    }

    @SuppressLint("SetTextI18n")
    protected void bindItem(BaseViewHolder holder, final CommodityItem item) {
        ImageLoader.with(mContext)
                .load(item.getIconUrl()).placeholder(R.drawable.icon_commodity_default)
                .into((ImageView) holder.getView(R.id.iv_icon));
        holder.setText(R.id.tv_title, item.getCommodityName());
        holder.setText(R.id.warehouse_item_count_label, "商品盘点数量");
        List<CommoditySpec2> specs = item.getSpec();
        StringBuilder specDesc = new StringBuilder();
        // Joins spec values with underscores, then trims the trailing separator: values Red and L
        // give Red_L_ and then Red_L. With no specs the text stays empty.
        if (!CollectionUtils.isEmpty(specs)) {
            for (CommoditySpec2 spec : specs) {
                specDesc.append(spec.getSpecVal().getVal()).append("_");
            }
            specDesc.delete(specDesc.length() - 1, specDesc.length());
        }
        holder.setText(R.id.tv_spec, specDesc.toString());
        holder.setText(R.id.tv_model_code, item.getModelCode());
        holder.setText(R.id.tv_unit, item.getUnitName());
        holder.addOnClickListener(R.id.iv_delete);
        holder.addOnClickListener(R.id.tv_unit);

        // The tag keeps the previous watcher so a recycled view does not stack listeners
        final EditText remarkText = (EditText) holder.getView(R.id.tv_remark_content);
        final EditText countText = (EditText) holder.getView(R.id.et_count);
        // The old watcher must come off before the setText calls below. Otherwise filling in this
        // row's values would fire it and write them into the item this recycled view showed
        // before.
        if (remarkText.getTag() != null && remarkText.getTag() instanceof TextWatcher) {
            remarkText.removeTextChangedListener((TextWatcher) remarkText.getTag());
        }
        if (countText.getTag() != null && countText.getTag() instanceof TextWatcher) {
            countText.removeTextChangedListener((TextWatcher) countText.getTag());
        }
        remarkText.setText(item.getRemark());
        countText.setText(String.valueOf(item.getNum()));

        TextWatcher remarkWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remarks are stored trimmed, so leading or trailing spaces never reach the item.
                item.setRemark(s.toString().trim());
            }
        };
        remarkText.addTextChangedListener(remarkWatcher);
        remarkText.setTag(remarkWatcher);

        final TextWatcher countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // A cleared field counts as zero instead of leaving the previous number in the
                // item.
                if (TextUtils.isEmpty(str)) {
                    str = "0";
                }
                BigDecimal decimal;
                try {
                    decimal = new BigDecimal(str);
                } catch (final Exception e) {
                    ToastUtils.show(mContext, ResourceHelper.getString(R.string.shurubuhefa));
                    decimal = BigDecimal.ZERO;
                    countText.setText("");
                    e.printStackTrace();
                }
                // Limit the number of decimal places
                if (decimal.scale() > amountScale) {
                    // Rounds half up to amountScale: 1.235 with a scale of 2 becomes 1.24. Writing
                    // it back re-enters this watcher, but the new text is within scale, so the
                    // second pass just stores it.
                    decimal = decimal.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
                    countText.setText(decimal.toString());
                }
                item.setNum(decimal);
            }
        };
        countText.addTextChangedListener(countWatcher);
        countText.setTag(countWatcher);
        // The base adapter's amountFilters are applied on every bind and limit what reaches the
        // watcher's parsing.
        countText.setFilters(amountFilters);
    }
}

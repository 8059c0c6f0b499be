/*
 * Adapter for the stock-in and stock-out goods list. It has one header row (type 1) that shows the
 * number of goods and the scan and add buttons, and goods rows (type 0) that show image, title,
 * spec, model code, unit, remark and an editable quantity. Each goods row writes remark and
 * quantity edits straight back to its CommodityItem through TextWatchers kept in the EditText
 * tags, so the list data holds what the user typed. setStorageType picks the in-storage or
 * out-storage labels for the rows bound after it. Quantity input is capped by an InputFilter and
 * rounded to amountDecimal places, which is read once from the commodity config.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommoditySpec2;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class WarehouseGoodsAdapter extends BaseMultiItemQuickAdapter<CommodityItem, BaseViewHolder> {

    /**
     * 1 means storage-in; every other value, including the default 0, shows the storage-out texts.
     */
    private int storageType;
    /**
     * Maximum number of decimal places for a quantity, used by both the input filter and the
     * rounding in the quantity watcher.
     */
    int amountDecimal;

    public WarehouseGoodsAdapter() {
        // Passing null starts with no data; rows are registered by item type below, 0 for a goods
        // row and 1 for the header.
        super(null);
        addItemType(0, R.layout.item_goods_inout_warehouse);
        addItemType(1, R.layout.item_nested_head_goods_inout_warehouse_wrapper);
        amountDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityItem item) {

        if (item.getItemType() == 0) {
            convertItem(helper, item);
        }

        if (item.getItemType() == 1) {
            convertGroupHead(helper, item);
        }
    }

    private void convertGroupHead(BaseViewHolder helper, CommodityItem item) {
        String tag = "";
        if (storageType == 1) {
            //入库
            tag = ResourceHelper.getString2(R.string.rukushangpin);
        } else {
            tag = ResourceHelper.getString2(R.string.chukushangpin);
        }
        // Counts goods as all data entries minus one, so the list is expected to hold exactly one
        // header: with one header and 3 goods, mData.size() is 4 and the label shows 3 kinds.
        helper.setText(R.id.tv_total_kind, tag + "：" + (mData.size() - 1) + ResourceHelper.getString2(R.string.kind));
        // Scan and add taps go to the adapter's child-click listener rather than being handled
        // here.
        helper.addOnClickListener(R.id.iv_scan);
        helper.addOnClickListener(R.id.iv_add);
    }

    private void convertItem(BaseViewHolder helper, final CommodityItem item) {

        if (storageType == 1) {
            //入库
            helper.setText(R.id.warehouse_item_count_label, ResourceHelper.getString2(R.string.rukushuliang));
        } else {
            helper.setText(R.id.warehouse_item_count_label, ResourceHelper.getString2(R.string.chukushuliang));
        }
        ImageLoader.with(mContext)
                .load(item.getIconUrl())
                .placeholder(R.drawable.icon_commodity_default)
                .into((ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_title, item.getCommodityName());
        List<CommoditySpec2> spec = item.getSpec();
        StringBuilder specBuilder = new StringBuilder();
        // Spec values are joined with "-" inside 【】, so specs Red and XL give 【Red-XL】; with no
        // specs the field gets an empty string, which clears text left from a recycled row.
        if (!CollectionUtils.isEmpty(spec)) {
            specBuilder.append("【");
            specBuilder.append(StringUtils.join(spec, "-", new StringUtils.Converter<CommoditySpec2>() {
                @Override
                public String convert(CommoditySpec2 source) {
                    return source.getSpecVal().getVal();
                }
            }));
            specBuilder.append("】");
        }
        helper.setText(R.id.tv_spec, specBuilder.toString());
        helper.setText(R.id.tv_model_code, item.getModelCode());
        helper.setText(R.id.tv_unit, item.getUnitName());
        // Delete and unit taps go to the child-click listener, where the host finds the item by
        // position.
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.tv_unit);

        final EditText tvRemarkContent = helper.getView(R.id.tv_remark_content);
        final EditText etCount = helper.getView(R.id.et_count);

        // Views are recycled, so the watcher bound to the item this view showed last must be
        // removed before setText; otherwise writing the new values would fire it and overwrite the
        // previous item's remark and quantity.
        if (tvRemarkContent.getTag() != null && tvRemarkContent.getTag() instanceof TextWatcher) {
            TextWatcher textWatcher = (TextWatcher) tvRemarkContent.getTag();
            tvRemarkContent.removeTextChangedListener(textWatcher);
        }
        if (etCount.getTag() != null && etCount.getTag() instanceof TextWatcher) {
            TextWatcher textWatcher = (TextWatcher) etCount.getTag();
            etCount.removeTextChangedListener(textWatcher);
        }
        tvRemarkContent.setText(item.getRemark());
        // This runs before the new watcher is added, so showing the stored value does not write it
        // back to the item; the filters are set only afterwards, so they do not limit this text.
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
        // The watcher is kept in the tag so the next bind of this view can find and remove it.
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
                    // A cleared field counts as a zero quantity.
                    string = "0";
                }
                BigDecimal bigDecimal;
                try {
                    bigDecimal = new BigDecimal(string);
                } catch (Exception e) {
                    ToastUtils.showToast(mContext, ResourceHelper.getString2(R.string.shurubuhefa));
                    bigDecimal = BigDecimal.ZERO;
                    // Setting the text here fires this watcher again with an empty string, which
                    // resolves to zero, so the item ends at zero either way.
                    etCount.setText("");
                    e.printStackTrace();
                }
                // Rounds half up to the configured places: with amountDecimal 2, input 1.235
                // becomes 1.24 and the field is rewritten. The rewrite re-enters the watcher with
                // scale 2, so it stops there.
                if (bigDecimal.scale() > amountDecimal) {
                    bigDecimal = bigDecimal.setScale(amountDecimal, BigDecimal.ROUND_HALF_UP);
                    etCount.setText(bigDecimal.toString());
                }
                item.setNum(bigDecimal);
            }
        };
        etCount.addTextChangedListener(watcher2);
        etCount.setTag(watcher2);
        etCount.setFilters(numberFilters);
    }

    // Limits the input length and the number of decimal places of the amount
    private final InputFilter[] numberFilters = new InputFilter[]{
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Blocks any insertion once the field already holds 9 characters.
                    if (dest.length() >= 9) {
                        return "";
                    }
                    // A dot typed into an empty field becomes "0.".
                    if (dest.length() == 0 && source.equals(".")) {
                        return "0.";
                    }
                    String dValue = dest.toString();
                    String[] splitArray = dValue.split("\\.");
                    // Drops a character typed after the dot once the fraction already has
                    // amountDecimal digits: with amountDecimal 2 and "3.14", a digit typed at the
                    // end is dropped, but digits before the dot are still accepted. If the text
                    // has no dot, the split gives one part and nothing is blocked here.
                    if (dstart > dValue.toString().indexOf('.') && (splitArray.length > 1) && (splitArray[1].length() >= amountDecimal)) {
                        return "";
                    }
                    // null keeps the typed text as it is.
                    return null;
                }
            }};

}

/*
 * Renders one row of the multi-unit goods list: name, code, specs and barcode with the search
 * keyword highlighted, a select checkbox, and one count picker per unit of the model. bind reads a
 * ModelMultiUnitWrapper from the DataItem along with its "selectable" and "keyword" extras,
 * rebuilds the unit rows every time, and reports checkbox toggles and picker changes through the
 * two listener interfaces without changing the wrapper itself. bindPayloads redraws only the
 * checkbox icon from the wrapper's current state. The creating factory sets the listeners and the
 * inventory flag before any row is bound.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.CommodityUnit;

import com.talnodex.ResourceHelper;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.NumberPicker;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CommodityModelListMultiUnitViewHolder extends ItemViewHolder {

    /**
     * Read once, when the class loads; it sets the number of decimal places the pickers accept and
     * the precision of the converted stock figures.
     */
    public static final int AMOUNT_DECIMAL = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();

    private final Context context;
    private final LayoutInflater inflater;

    @BindView(R.id.ll_unit_count_container)
    LinearLayout llUnitCountContainer;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tv_keyword)
    TextView tvKeyword;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_bar_code)
    TextView tvBarCode;

    /**
     * May be null, so each callback checks it before calling.
     */
    private OnSelectListener selectListener;
    private OnUnitCountListener unitCountListener;
    private boolean showInventoryInfo;

    public interface OnSelectListener {
        void onSelectChanged(int position, boolean selected, DataItem dataItem);
    }

    public interface OnUnitCountListener {
        void onUnitCountChanged(int modelPosition, int unitIndex, BigDecimal unitCount, DataItem dataItem);
    }

    public CommodityModelListMultiUnitViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        ButterKnife.bind(this, itemView);
    }

    public void setShowInventoryInfo(boolean showInventoryInfo) {
        this.showInventoryInfo = showInventoryInfo;
    }

    @Override
    protected void bind(final DataItem dataItem, final int position) {
        final ModelMultiUnitWrapper modelWrapper = (ModelMultiUnitWrapper) dataItem.getRaw();
        // The cast unboxes the extra, so every DataItem passed here must carry a Boolean
        // "selectable" extra.
        final boolean selectable = (boolean) dataItem.getExtra("selectable");
        String keyword = (String) dataItem.getExtra("keyword");

        int colorHighlight = ResourceHelper.getColorValue(R.color.common_red);
        CommodityModel model = modelWrapper.getModel();
        final boolean selected = modelWrapper.isSelected();

        tvName.setText(ViewUtils.highlightText(model.getCommodityName(), keyword, colorHighlight));
        tvNumber.setText(ViewUtils.highlightText(model.getCode(), keyword, colorHighlight));
        CharSequence specs = ViewUtils.highlightText(GoodsModelConverter.joinSpecNames(model.getSpecList()), keyword, colorHighlight);
        // The spec line is hidden when the joined spec names come out empty.
        tvSpec.setVisibility(TextUtils.isEmpty(specs) ? View.GONE : View.VISIBLE);
        tvSpec.setText(specs);
        tvBarCode.setText(ViewUtils.highlightText(model.getBarcode(), keyword, colorHighlight));
        updateSelectIcon(selectable, selected);
        // The listener is rebuilt on each bind so that it captures this row's wrapper and
        // position. A tap on a non-selectable row does nothing; otherwise the icon flips at once
        // and the opposite of the wrapper's current state is reported, while the wrapper itself is
        // left unchanged here.
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectable) {
                    boolean selectSt = !modelWrapper.isSelected();
                    updateSelectIcon(selectable, selectSt);

                    if (selectListener != null) {
                        selectListener.onSelectChanged(position, selectSt, dataItem);
                    }
                }
            }
        });

        // Counts are matched to units by index, so the wrapper needs at least as many counts as
        // the model has units.
        List<BigDecimal> unitCountList = modelWrapper.getCounts();
        List<CommodityUnit> units = model.getUnitList();
        final BigDecimal stocking = model.getModelInventoryQuantity();
        // Holders are reused across rows, so old unit views are removed first; without this, unit
        // rows would pile up on each rebind.
        llUnitCountContainer.removeAllViews();
        if (CollectionUtils.isEmpty(units)) {
            llUnitCountContainer.setVisibility(View.GONE);
        } else {
            llUnitCountContainer.setVisibility(View.VISIBLE);

            final int unitCount = units.size();
            for (int i = 0; i < unitCount; i++) {
                final int unitIndex = i;
                CommodityUnit unit = units.get(i);
                BigDecimal count = unitCountList.get(i);

                View view = inflater.inflate(R.layout.view_commodity_multi_unit_list_item_unit_view, llUnitCountContainer, false);
                llUnitCountContainer.addView(view);

                TextView tvExtraDesc = (TextView) view.findViewById(R.id.tv_extra_desc);
                TextView tvUnitName = (TextView) view.findViewById(R.id.tv_unit_name);
                NumberPicker picker = (NumberPicker) view.findViewById(R.id.np_count);

                if (showInventoryInfo) {
                    BigDecimal exchangeRate = unit.getExchangeRate();
                    String stockDesc;
                    // Example: with stock 25, an exchange rate of 12 and AMOUNT_DECIMAL of 2, the
                    // division gives 2.0833, which is rounded down to 2.08. A rate of 1 or less
                    // shows the stock figure unchanged.
                    if (exchangeRate.compareTo(BigDecimal.ONE) > 0) {
                        // 单位大于基本单位时,按换算率折算库存数量
                        stockDesc = StringUtils.formatDecimal(stocking.divide(exchangeRate, AMOUNT_DECIMAL, RoundingMode.DOWN), true);
                    } else {
                        // 否则直接显示库存数量
                        stockDesc = StringUtils.formatDecimal(stocking, true);
                    }
                    tvExtraDesc.setText(String.format(ResourceHelper.getString(R.string.kucun_desc_format), stockDesc, unit.getUnitName()));
                }

                picker.setMaxScale(AMOUNT_DECIMAL);
                // On a non-selectable row the whole picker is disabled.
                picker.setWholeEnabled(selectable);
                tvUnitName.setText(unit.getUnitName());
                // The value is set before the change listener is attached, so this freshly
                // inflated picker has no listener yet when it receives its starting count.
                picker.setValue(count);
                picker.setOnChangeListener(new NumberPicker.OnChangeListener() {
                    @Override
                    public void onChange(BigDecimal value) {
                        if (unitCountListener != null) {
                            // The row position and unit index tell the presenter which model and
                            // which unit count changed.
                            unitCountListener.onUnitCountChanged(position, unitIndex, value, dataItem);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void bindPayloads(List<Object> payloads) {
        super.bindPayloads(payloads);

        // Only the first payload is read, and it must be a DataItem; the texts and pickers keep
        // what the last full bind drew.
        DataItem item = (DataItem) payloads.get(0);
        ModelMultiUnitWrapper wrapper = (ModelMultiUnitWrapper) item.getRaw();

        boolean selectable = (boolean) item.getExtra("selectable");
        updateSelectIcon(selectable, wrapper.isSelected());
    }

    private void updateSelectIcon(boolean selectable, boolean selected) {
        // A non-selectable row always shows the disabled icon, whatever its selected state.
        if (!selectable) {
            ivSelect.setImageDrawable(ResourceHelper.getDrawableById(R.drawable.check_disable));
        } else {
            int resId = selected ? R.drawable.checkbox_select : R.drawable.checkbox_unselect;
            ivSelect.setImageDrawable(ResourceHelper.getDrawableById(resId));
        }
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setUnitCountListener(OnUnitCountListener unitCountListener) {
        this.unitCountListener = unitCountListener;
    }
}

/*
 * Renders one row of the single-unit commodity picker and reports the user's edits upward without
 * changing the data itself. bind reads a ModelSingleUnitWrapper from the DataItem and fills the
 * name, code and spec text with the keyword highlighted in red. It also sets the unit bar and the
 * count picker, and attaches click and change handlers. bindPayloads refreshes only the selection
 * icon, count and unit for a partial update. The three listener fields are read when an event
 * fires, so they can be set before or after binding.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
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
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.NumberPicker;
import com.talnodex.widget.select.SelectBar;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

public class CommodityModelListSingleUnitViewHolder extends ItemViewHolder {

    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.sb_unit)
    SelectBar sbUnit;
    @BindView(R.id.np_count)
    NumberPicker npCount;

    private SelectChangeListener selectListener;
    private CountChangeListener countListener;
    private UnitChangeListener unitListener;

    public CommodityModelListSingleUnitViewHolder(View parentView) {
        super(parentView);
        ButterKnife.bind(this, parentView);
    }

    @Override
    protected void bind(final DataItem item, final int position) {
        // The item's raw object must be a ModelSingleUnitWrapper, or this cast throws
        // ClassCastException.
        final ModelSingleUnitWrapper wrapper = (ModelSingleUnitWrapper) item.getRaw();

        // The "selectable" extra must be present; it is unboxed straight to boolean, so a missing
        // value would throw.
        final boolean selectable = (Boolean) item.getExtra("selectable");
        String keyword = (String) item.getExtra("keyword");

        final int redColor = ResourceHelper.getColorValue(R.color.common_red);

        CommodityModel commodityModel = wrapper.getModel();
        final boolean selected = wrapper.isSelected();
        // A null count is shown as zero, so the picker always receives a number here.
        final BigDecimal count = wrapper.getCount() == null ? BigDecimal.ZERO : wrapper.getCount();
        final int unitPos = wrapper.getUnitIndex();

        tvName.setText(ViewUtils.highlightText(commodityModel.getCommodityName(), keyword, redColor));

        tvNumber.setText(ViewUtils.highlightText(commodityModel.getCode(), keyword, redColor));

        // The spec line is hidden when the model has no specs; otherwise the spec names are joined
        // and highlighted like the name and code.
        if (CollectionUtils.isEmpty(commodityModel.getSpecList())) {
            tvSpec.setVisibility(View.GONE);
        } else {
            tvSpec.setVisibility(View.VISIBLE);
            String specInfo = GoodsModelConverter.joinSpecNames(commodityModel.getSpecList());
            tvSpec.setText(ViewUtils.highlightText(specInfo, keyword, redColor));
        }

        // Unit names keep the order of the model's unit list, so the stored unit index picks the
        // same unit in both the bar and the list.
        List<String> unitNames = CollectionUtils.convert(commodityModel.getUnitList(), new CollectionUtils.Converter<CommodityUnit, String>() {
            @Override
            public String convert(int index, CommodityUnit src) {
                return src.getUnitName();
            }
        });
        sbUnit.setItems(unitNames);
        sbUnit.setItemChecked(unitPos, true);

        updateSelectIcon(selected);
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the row is not selectable, a tap neither changes the icon nor notifies
                // anyone.
                if (!selectable) {
                    return;
                }
                // Toggles from the wrapper's current state rather than the captured value, so
                // repeated taps alternate only if the listener writes the new state back; this
                // handler flips the icon but never changes the wrapper.
                boolean newSelState = !wrapper.isSelected();
                updateSelectIcon(newSelState);
                if (selectListener != null) {
                    selectListener.onSelectChanged(position, newSelState, item);
                }
            }
        });

        sbUnit.setItemCheckChangedListener(new SelectBar.OnItemCheckChangedListener() {
            @Override
            public void onItemCheckChanged(int itemIndex, boolean newState, Set<Integer> checkedSet) {
                if (unitListener != null) {
                    unitListener.onUnitChanged(position, itemIndex, item);
                }
            }
        });

        // Limits the picker's decimal places to the configured commodity amount precision; for
        // example, a setting of 2 allows 3.25 but not 3.255.
        npCount.setMaxScale(PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal());
        npCount.setValue(count);
        npCount.setOnChangeListener(new NumberPicker.OnChangeListener() {
            @Override
            public void onChange(BigDecimal count) {
                if (countListener != null) {
                    countListener.onCountChanged(position, count, item);
                }
            }
        });
    }

    /**
     * Uses only the first payload, which must be a DataItem wrapping a ModelSingleUnitWrapper.
     * Text fields are left as they are, and unlike bind the count is passed to the picker without
     * a null check.
     */
    @Override
    protected void bindPayloads(List<Object> payloads) {
        super.bindPayloads(payloads);

        final ModelSingleUnitWrapper wrapper = (ModelSingleUnitWrapper) ((DataItem) payloads.get(0)).getRaw();
        boolean selected = wrapper.isSelected();

        updateSelectIcon(selected);
        npCount.setValue(wrapper.getCount());
        sbUnit.setItemChecked(wrapper.getUnitIndex(), true);
    }

    /**
     * Picks the checked or unchecked checkbox drawable for the given state.
     */
    private void updateSelectIcon(boolean newSelState) {
        Drawable icon = ResourceHelper.getDrawableById(
                newSelState ? R.drawable.checkbox_select : R.drawable.checkbox_unselect
        );
        ivSelect.setImageDrawable(icon);
    }

    public interface SelectChangeListener {
        void onSelectChanged(int position, boolean newState, DataItem item);
    }

    public interface CountChangeListener {
        void onCountChanged(int position, BigDecimal newCount, DataItem item);
    }

    public interface UnitChangeListener {
        void onUnitChanged(int position, int unitIndex, DataItem item);
    }

    /**
     * Any of these listeners may be null; events are then dropped silently.
     */
    public void setSelectListener(SelectChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setCountListener(CountChangeListener countListener) {
        this.countListener = countListener;
    }

    public void setUnitListener(UnitChangeListener unitListener) {
        this.unitListener = unitListener;
    }
}

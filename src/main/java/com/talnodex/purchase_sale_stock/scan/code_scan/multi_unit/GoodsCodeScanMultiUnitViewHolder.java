/*
 * Renders one scanned commodity row: its name, an optional spec line and code, a delete button,
 * and one sub-row per unit with a count picker and a check icon. bind rebuilds the unit sub-rows
 * from a ModelMultiUnitWrapper. bindPayloads only repaints the check icons of sub-rows that are
 * already built, so it relies on an earlier bind with the same unit list. User actions are not
 * applied here: they are passed, with the row position and unit index, to the delete, count-change
 * and unit-select listeners that the owner sets through the setters.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.multi_unit;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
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
import com.talnodex.application.SOSApplication;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.NumberPicker;
import com.talnodex.widget.dialogfragment.DialogChangeNumberFragment;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import java.math.BigDecimal;
import java.util.List;

public class GoodsCodeScanMultiUnitViewHolder extends ItemViewHolder {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_spec)
    TextView tvSpec;

    @BindView(R.id.tv_number)
    TextView tvNumber;

    @BindView(R.id.ll_unit_count_container)
    LinearLayout llUnitCountContainer;

    /**
     * Listener fields are read when a click or change happens, not when bind runs, so a setter
     * called after bind still takes effect; a null listener turns the action into a no-op.
     */
    private OnDeleteListener deleteListener;

    private OnUnitCountChangeListener unitCountListener;

    private OnUnitSelectListener unitSelectListener;

    private final LayoutInflater inflater;

    /**
     * Stays null when the context is not a FragmentActivity; it supplies the fragment manager for
     * the number dialog.
     */
    private FragmentActivity activity;

    public GoodsCodeScanMultiUnitViewHolder(Context context, View itemView) {
        super(itemView);

        // Fills the @BindView fields before bind can use them.
        ButterKnife.bind(this, itemView);

        inflater = LayoutInflater.from(context);

        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }

    }

    @Override
    protected void bind(final DataItem item, final int position) {

        // -------------- 商品信息 --------------
        ModelMultiUnitWrapper wrapper = (ModelMultiUnitWrapper) item.getRaw();
        CommodityModel model = wrapper.getModel();

        tvName.setText(model.getCommodityName());

        // An empty joined spec hides the spec line instead of leaving a blank gap; the code line
        // below follows the same rule.
        String spec = GoodsModelConverter.joinSpecNames(model.getSpecList());
        if (TextUtils.isEmpty(spec)) {
            tvSpec.setVisibility(View.GONE);
        } else {
            tvSpec.setVisibility(View.VISIBLE);
            tvSpec.setText(spec);
        }

        if (TextUtils.isEmpty(model.getCode())) {
            tvNumber.setVisibility(View.GONE);
        } else {
            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText(model.getCode());
        }

        // The handler reports the position passed to this bind call, not the row's current
        // position.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }
        });

        // -------------- 多单位名称和数量 --------------
        List<BigDecimal> counts = wrapper.getCounts();
        List<CommodityUnit> unitList = model.getUnitList();
        int selectedUnitIndex = wrapper.getUnitIndex();

        // Old unit sub-rows are removed first because each bind inflates a fresh set; without
        // this, rebinding a recycled holder would stack duplicate sub-rows.
        llUnitCountContainer.removeAllViews();
        if (CollectionUtils.isEmpty(unitList)) {
            llUnitCountContainer.setVisibility(View.GONE);
        } else {
            llUnitCountContainer.setVisibility(View.VISIBLE);

            int size = unitList.size();
            for (int i = 0; i < size; i++) {
                final CommodityUnit unit = unitList.get(i);
                // counts is indexed in step with unitList, so it must hold at least one entry per
                // unit or get(i) throws.
                final BigDecimal count = counts.get(i);
                // finalPos is the unit index this sub-row reports to the listeners.
                final int finalPos = i;

                View unitCountItem = inflater.inflate(R.layout.view_commodity_code_scan_list_item_view, llUnitCountContainer, false);
                llUnitCountContainer.addView(unitCountItem);

                TextView tvUnitName = (TextView) unitCountItem.findViewById(R.id.tv_unit_name);
                final ImageView ivCheckBox = (ImageView) unitCountItem.findViewById(R.id.iv_check);
                final NumberPicker npCount = (NumberPicker) unitCountItem.findViewById(R.id.np_count);

                npCount.setEditTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 编辑数字弹框
                        DialogFragmentHelper.showChangeNumber(activity.getSupportFragmentManager(), String.valueOf(count) + unit
                                .getUnitName(), new DialogChangeNumberFragment.ResultCallback() {
                            // Example for subtract: the picker shows 3 and the dialog returns 5,
                            // so 3 − 5 = −2 is negative; the picker is set to 0 and the
                            // shuliangbunengweifushu toast is shown. Any index outside 0–3 changes
                            // nothing.
                            @Override
                            public void onResult(int index, BigDecimal result) {
                                // 0: add, 1: subtract, 2: set, 3: reset to zero
                                switch (index) {
                                    case 0:
                                        npCount.setValue(npCount.getValue().add(result), true);
                                        break;
                                    case 1:
                                        BigDecimal subtrahendResult = npCount.getValue().subtract(result);
                                        boolean nonNegative = subtrahendResult.compareTo(BigDecimal.ZERO) >= 0;
                                        npCount.setValue(nonNegative ? subtrahendResult : BigDecimal.ZERO, true);
                                        if (!nonNegative) {
                                            ToastUtils.show(SOSApplication.getAppContext(), R.string.shuliangbunengweifushu);
                                        }
                                        break;
                                    case 2:
                                        npCount.setValue(result, true);
                                        break;
                                    case 3:
                                        npCount.setValue(BigDecimal.ZERO, true);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                });
                // The number of decimal places the picker allows comes from the cached commodity
                // amount setting.
                npCount.setMaxScale(PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal());
                tvUnitName.setText(unit.getUnitName());
                npCount.setValue(count);
                setCheckIcon(ivCheckBox, i == selectedUnitIndex);

                // The change listener is attached after the initial setValue on this freshly
                // inflated picker, so loading the stored count cannot reach the count-change
                // listener through it.
                npCount.setOnChangeListener(new NumberPicker.OnChangeListener() {
                    @Override
                    public void onChange(BigDecimal value) {
                        if (unitCountListener != null) {
                            unitCountListener.onUnitCountChanged(position, finalPos, value, item);
                        }
                    }
                });

                // Tapping a check icon only reports the unit index; this holder does not change
                // the icon itself here.
                ivCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (unitSelectListener != null) {
                            unitSelectListener.onUnitSelected(position, finalPos, item);
                        }
                    }
                });
            }
        }
    }

    /**
     * The selected and unselected states differ only in the drawable.
     */
    private void setCheckIcon(ImageView ivCheckBox, boolean isSelected) {
        ivCheckBox.setImageDrawable(ResourceHelper.getDrawableById(
                isSelected ? R.drawable.checkbox_select : R.drawable.checkbox_unselect));
    }

    /**
     * Only the check icons change here; counts, names and listeners keep what the last bind set.
     * The first payload must be a DataItem wrapping a ModelMultiUnitWrapper, and container child i
     * must be the sub-row that bind built for unit i; a unit list longer than the built sub-rows
     * makes getChildAt return null.
     */
    @Override
    protected void bindPayloads(List<Object> payloads) {
        super.bindPayloads(payloads);

        ModelMultiUnitWrapper wrapper = (ModelMultiUnitWrapper) ((DataItem) payloads.get(0)).getRaw();
        CommodityModel model = wrapper.getModel();
        int selectedUnitIndex = wrapper.getUnitIndex();
        List<CommodityUnit> unitList = model.getUnitList();

        // 切换单位
        if (!CollectionUtils.isEmpty(unitList)) {
            int size = unitList.size();
            for (int i = 0; i < size; i++) {
                boolean isSelected = selectedUnitIndex == i;
                View unitItem = llUnitCountContainer.getChildAt(i);
                ImageView ivCheckBox = (ImageView) unitItem.findViewById(R.id.iv_check);
                setCheckIcon(ivCheckBox, isSelected);
            }
        }
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setUnitCountListener(OnUnitCountChangeListener unitCountListener) {
        this.unitCountListener = unitCountListener;
    }

    public void setUnitSelectListener(OnUnitSelectListener unitSelectListener) {
        this.unitSelectListener = unitSelectListener;
    }

    /**
     * which is the index into the commodity's unit list, matching finalPos in bind.
     */
    public interface OnUnitSelectListener {
        void onUnitSelected(int position, int which, DataItem item);
    }

    public interface OnUnitCountChangeListener {
        void onUnitCountChanged(int position, int which, BigDecimal count, DataItem dataItem);
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

}

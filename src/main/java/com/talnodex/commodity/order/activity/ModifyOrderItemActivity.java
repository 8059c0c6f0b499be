/*
 * Lets the user edit one order line, which is a sold item, a free gift or both, and hands the
 * edited values back to the calling screen. The caller passes a ModifyOrderItemParams under the
 * "param" extra. initData reads it and the decimal settings, initLayout picks the layout and
 * builds the unit lists, and initDataAndListeners fills the fields and wires the pickers and text
 * boxes to recompute price, subtotal and the stock hint. save writes the chosen quantity, price,
 * subtotal and unit back into the same params object and returns it with RESULT_OK. Quantities are
 * compared against stock in each entity's minimum unit, after scaling to the configured amount
 * precision.
 */
package com.talnodex.commodity.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.ModifyCommodityEntity;
import com.talnodex.commodity.order.adapter.ModifyOrderUnitAdapter;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.widget.NumberPicker;
import com.talnodex.widget.filter.DecimalDigitsInputFilter;
import com.talnodex.widget.dialog.AlertHelper;
import com.talnodex.widget.recyclerView.SpaceItemDecoration;
import com.talnodex.widget.searchbar.WatchableEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：修改订单中的商品
 */

public class ModifyOrderItemActivity extends BaseActivity {
    /**
     * Title bar views: the left text closes the screen and the right text saves, both through
     * onClick.
     */
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    /**
     * Quantity of the sold item, in its currently chosen unit; read by save, the subtotal maths
     * and getTotalMinUnitNum.
     */
    @BindView(R.id.numberPicker)
    NumberPicker numberPicker;
    // 赠品数量
    @Nullable
    @BindView(R.id.number_presents)
    NumberPicker numberPresents;
    @Nullable
    @BindView(R.id.out_nums_present)
    TextView outNumsPresent;
    // 已出库
    @Nullable
    @BindView(R.id.out_nums)
    TextView outNums;
    @Nullable
    @BindView(R.id.price_et)
    WatchableEditText priceEt;
    @Nullable
    @BindView(R.id.total_money_et)
    WatchableEditText totalMoneyEt;
    @Nullable
    @BindView(R.id.warehouse_info)
    TextView warehouseInfo;
    // 销售商品单位
    @Nullable
    @BindView(R.id.unit_list)
    RecyclerView unit_list;
    // 销售赠品单位
    @Nullable
    @BindView(R.id.unit_list_present)
    RecyclerView unitListPresent;
    /**
     * Units offered for the sold item after filtering in initDataAndListeners; the checked flag on
     * each bean is the selection, and save reads it back.
     */
    private List<ModifyOrderEntityFromNet.Commodity.UnitListBean> salesUnitList = new ArrayList<>();
    /**
     * Units offered for the gift, filtered by the same rules as the sales units.
     */
    private List<ModifyOrderEntityFromNet.Commodity.UnitListBean> presentUnitList = new ArrayList<>();
    /**
     * Number of decimal places allowed for prices, taken from the commodity config and used both
     * for the input filter and for rounding converted prices.
     */
    private int priceDecimal;
    /**
     * Number of decimal places allowed for quantities, used by the pickers, by every unit
     * conversion and by the stock comparisons.
     */
    private int amountDecimal;
    private InputFilter priceFilter;
    private InputFilter moneyFilter;
    /**
     * When true, the stock hint is shown and save refuses totals above the storage limit.
     */
    private boolean notAllowOverStock;
    private ModifyOrderUnitAdapter salesUnitAdapter;
    // 入口参数
    private ModifyOrderItemParams params;
    private ModifyOrderUnitAdapter presentUnitAdapter;

    /**
     * Loads precision settings and the entry params; initLayout dereferences params straight away,
     * so this has to run before it.
     */
    @Override
    public void initData(Bundle paramBundle) {
        super.initData(paramBundle);
        this.priceDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityPriceDecimal();
        this.amountDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
        this.params = getIntent().getParcelableExtra("param");
        this.priceFilter = new DecimalDigitsInputFilter(this.priceDecimal);
        // The money field always gets two decimal places, whatever the price precision is.
        this.moneyFilter = new DecimalDigitsInputFilter(2);
        this.notAllowOverStock = PurchaseSaleCache.getWarehouseSettings().isNotAllowOrderWhileStorageLEZero();
    }

    /**
     * The values act as bit flags: MIXED (3) is COMMODITY (1) plus PRESENT (2), which is what the
     * is...Mode checks in the params rely on.
     */
    public enum OrderItemMode {
        COMMODITY(1), PRESENT(2), MIXED(3);
        int value;

        OrderItemMode(int value) {
            this.value = value;
        }
    }

    /**
     * Chooses one of three layouts by mode and then binds views, so ButterKnife.bind has to follow
     * setContentView or the nullable views stay null. It sets up only the unit lists that the mode
     * needs, and then fills them.
     */
    @Override
    public void initLayout() {
        if (this.params.getMode() == OrderItemMode.COMMODITY) {
            setContentView(R.layout.activity_modify_order_item);
        } else if (this.params.getMode() == OrderItemMode.PRESENT) {
            setContentView(R.layout.activity_modify_order_item_present);
        } else if (this.params.getMode() == OrderItemMode.MIXED) {
            setContentView(R.layout.activity_modify_order_item_mixed);
        }
        ButterKnife.bind(this);
        this.numberPicker.setMaxScale(amountDecimal);
        this.numberPresents.setMaxScale(amountDecimal);
        this.topActivityName.setText(ResourceHelper.getString2(R.string.xiugaishangpin));
        this.topRightText.setText(ResourceHelper.getString2(R.string.baocun));
        // True for PRESENT and MIXED, so the gift unit list exists in both layouts.
        if (this.params.isPresentMode()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            this.unitListPresent.setLayoutManager(linearLayoutManager);
            this.unitListPresent.addItemDecoration(new SpaceItemDecoration(CommonUtils.dp2px(this, 7.5F)));
            this.presentUnitAdapter = new ModifyOrderUnitAdapter(this, this.presentUnitList, this.params.getPresentEntity().getMinUnitName());
            this.unitListPresent.setAdapter(this.presentUnitAdapter);
        }
        // True for COMMODITY and MIXED; MIXED gets a vertical list and plain commodity mode gets a
        // two-column grid.
        if (this.params.isCommodityMode()) {
            this.unit_list.addItemDecoration(new SpaceItemDecoration(CommonUtils.dp2px(this, 7.5F)));
            this.salesUnitAdapter = new ModifyOrderUnitAdapter(this, this.salesUnitList, this.params.getSalesEntity().getMinUnitName());
            this.unit_list.setAdapter(this.salesUnitAdapter);
            if (this.params.isMixedMode()) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                this.unit_list.setLayoutManager(linearLayoutManager);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                this.unit_list.setLayoutManager(gridLayoutManager);
            }
        }
        // A special order shows price and amount as plain, uneditable text.
        if (this.params.isSpecialOrder) {
            this.priceEt.setBackground(null);
            this.totalMoneyEt.setBackground(null);
            this.priceEt.setEnabled(false);
            this.totalMoneyEt.setEnabled(false);
        }
        initDataAndListeners();
    }

    /**
     * Fills the unit lists, shows the already-shipped hints and attaches the listeners that keep
     * the quantity, price, subtotal and stock hint consistent. It ends with one stock refresh so
     * the hint matches the starting values.
     */
    private void initDataAndListeners() {
        if (this.params.isPresentMode()) {
            // Only units permitted for ordering ("y") are kept; once part of the gift has shipped,
            // only the unit it was ordered in is kept, so the unit cannot change.
            this.presentUnitList.addAll(CollectionUtils.filter(this.params.getPresentEntity().getUnitListBeanList(), new CollectionUtils.CollectionFilter<ModifyOrderEntityFromNet.Commodity.UnitListBean>() {
                @Override
                public boolean isFit(int paramInt, ModifyOrderEntityFromNet.Commodity.UnitListBean unitListBean) {
                    if (ModifyOrderItemActivity.this.params.getPresentEntity().hasOut()) return ((unitListBean.getUnitId() == ModifyOrderItemActivity.this.params.getPresentEntity().getUnitId()) && (TextUtils.equals("y", unitListBean.getIsPermitOrder())));
                    return TextUtils.equals("y", unitListBean.getIsPermitOrder());
                }
            }));
        }

        if (ModifyOrderItemActivity.this.params.isCommodityMode()) {
            // Same filtering for the sold item: after any outbound quantity, only the current unit
            // remains selectable.
            this.salesUnitList.addAll(CollectionUtils.filter(this.params.getSalesEntity().getUnitListBeanList(), new CollectionUtils.CollectionFilter<ModifyOrderEntityFromNet.Commodity.UnitListBean>() {
                @Override
                public boolean isFit(int paramInt, ModifyOrderEntityFromNet.Commodity.UnitListBean unitListBean) {
                    if (ModifyOrderItemActivity.this.params.getSalesEntity().hasOut()) {
                        return ((unitListBean.getUnitId() == ModifyOrderItemActivity.this.params.getSalesEntity().getUnitId()) && (TextUtils.equals("y", unitListBean.getIsPermitOrder())));
                    }
                    return TextUtils.equals("y", unitListBean.getIsPermitOrder());
                }
            }));
            // On a unit tap, the previous selection is found and cleared, and the tapped unit is
            // checked. If nothing was checked before, or the same unit was tapped again, nothing
            // is converted.
            this.salesUnitAdapter.setOnUnitClickListener(new ModifyOrderUnitAdapter.OnUnitClickListener() {
                @Override
                public void onClick(int paramInt) {
                    ModifyOrderEntityFromNet.Commodity.UnitListBean localObject = null;

                    Iterator iterator = salesUnitList.iterator();
                    while (iterator.hasNext()) {
                        ModifyOrderEntityFromNet.Commodity.UnitListBean unitListBean = (ModifyOrderEntityFromNet.Commodity.UnitListBean) iterator.next();
                        if (unitListBean.isChecked()) {
                            localObject = unitListBean;
                        }
                        unitListBean.setChecked(false);
                    }
                    final ModifyOrderEntityFromNet.Commodity.UnitListBean unitListBean = salesUnitList.get(paramInt);
                    unitListBean.setChecked(true);
                    if ((localObject == null) || (unitListBean.equals(localObject))) {
                        return;
                    }
                    // An empty price box counts as zero.
                    final double d = !TextUtils.isEmpty(priceEt.getText()
                            .toString()) ? Double.valueOf(priceEt.getText()
                            .toString()) : 0.0D;
                    // Converts the price through the exchange rates: divide by the old unit's rate
                    // at four decimals (half-up), then multiply by the new unit's rate. For
                    // example, price 12 with old rate 1 and new rate 12 gives 12.0000 × 12 = 144,
                    // and the subtotal becomes 144 times the current quantity.
                    BigDecimal bigDecimal = new BigDecimal(Double.valueOf(d))
                            .divide(new BigDecimal(localObject.getExchangeRate()), 4, 4)
                            .multiply(new BigDecimal(unitListBean.getExchangeRate()));
                    priceEt.setText(FormatUtils.formatNumberRange(bigDecimal,
                            0, priceDecimal, false, false));
                    totalMoneyEt.setText(FormatUtils.formatNumberRange(bigDecimal.multiply(numberPicker.getValue()),
                            0, 2, false, false));
                    refreshWarehouseInfo();
                    salesUnitAdapter.notifyDataSetChanged();
                }
            });
        }

        // Shows how much of the gift has already shipped, converted to the current unit, and hides
        // the line when nothing has shipped.
        if (this.params.isPresentMode()) {
            if (this.params.getPresentEntity().hasOut()) {
                outNumsPresent.setVisibility(View.VISIBLE);
                outNumsPresent.setText(String.format(ResourceHelper.getString2(R.string.yichuku1),
                        FormatUtils.formatNumberRange(this.params.getPresentEntity().toCurrentUnitNum(this.params.getPresentEntity().getOutNum(),
                                amountDecimal), 0, amountDecimal, false, true) + this.params.getPresentEntity().getOriginUnitName()));
            } else {
                outNumsPresent.setVisibility(View.GONE);
            }
        }

        // The same shipped-quantity line for the sold item.
        if (params.isCommodityMode()) {
            if (this.params.getSalesEntity().hasOut()) {
                outNums.setVisibility(View.VISIBLE);
                outNums.setText(String.format(ResourceHelper.getString2(R.string.yichuku1),
                        FormatUtils.formatNumberRange(this.params.getSalesEntity().toCurrentUnitNum(this.params.getSalesEntity().getOutNum(),
                                amountDecimal), 0, amountDecimal, false, true) + this.params.getSalesEntity().getOriginUnitName()));
            } else {
                outNums.setVisibility(View.GONE);
            }
        }

        // The upper bound is effectively unlimited; limits come from the checks in the change
        // listener and from save.
        if (this.params.isPresentMode()) {
            this.numberPresents.setMaxValue(new BigDecimal(Long.MAX_VALUE));
            // 不用再做换算 本身赠品，得到的绝对是本身数量
            this.numberPresents.setValue(this.params.getPresentEntity().getNum());
            // Checks each gift quantity change, and the finally block refreshes the stock hint on
            // every path, including the early return.
            this.numberPresents.setOnChangeListener(new NumberPicker.OnChangeListener() {
                @Override
                public void onChange(BigDecimal paramBigDecimal) {
                    String errorMsg;
                    try {
                        // 赠品已出库，且非订单审核时，数量不能小于已出库数量
                        if (params.getPresentEntity().hasOut()
                                && !params.isFromOrderVerfy
                                && params.getPresentEntity().toMinUnitNum(paramBigDecimal, amountDecimal).compareTo(params.getPresentEntity().getOutNum().setScale(amountDecimal, 4)) == -1) {
                            errorMsg = "修改商品数量不能小于已出库" + FormatUtils.formatNumberRange(params.getPresentEntity().toCurrentUnitNum(params.getPresentEntity().getOutNum(),
                                    amountDecimal), 0, amountDecimal, false, true) + params.getPresentEntity().getCurrentUnitName();
                            AlertHelper.showMessage(ModifyOrderItemActivity.this, errorMsg);
                            BigDecimal num = params.getPresentEntity().toCurrentUnitNum(params.getPresentEntity().getOutNum(), amountDecimal);
                            numberPresents.setValue(num);
                            return;
                        }
                        // During order verification an existing (OLD) gift entry may not be zero;
                        // it is reset to the smallest step, for example 0.01 when amountDecimal is
                        // 2.
                        if ((params.isFromOrderVerfy) &&
                                (params.getPresentEntity().getType() == ModifyCommodityEntity.EntryType.OLD) &&
                                (paramBigDecimal.compareTo(BigDecimal.ZERO) == 0)) {
                            AlertHelper.showMessage(ModifyOrderItemActivity.this,
                                    ResourceHelper.getString2(R.string.shangpinshuliangbunengweiling));
                            BigDecimal decimalstep = getDecimalStep();
                            numberPresents.setValue(decimalstep);
                        }
                    } finally {
                        refreshWarehouseInfo();
                    }
                }
            });
        }

        // Sold-item quantity changes keep the subtotal equal to price × quantity, and each branch
        // writes the subtotal itself after any reset.
        if (this.params.isCommodityMode()) {
            this.numberPicker.setMaxValue(new BigDecimal(Long.MAX_VALUE));
            this.numberPicker.setValue(this.params.getSalesEntity().getNum());
            this.numberPicker.setOnChangeListener(new NumberPicker.OnChangeListener() {
                @Override
                public void onChange(BigDecimal paramBigDecimal) {
                    String errorMsg;
                    try {
                        // 商品已出库，且非订单审核时，数量不能小于已出库数量
                        if (params.getSalesEntity().hasOut()
                                && !params.isFromOrderVerfy
                                && params.getSalesEntity().toMinUnitNum(paramBigDecimal, amountDecimal).compareTo(params.getSalesEntity().getOutNum().setScale(amountDecimal, 4)) == -1) {
                            errorMsg = "修改商品数量不能小于已出库" + FormatUtils.formatNumberRange(params.getSalesEntity().toCurrentUnitNum(params.getSalesEntity().getOutNum(), amountDecimal),
                                    0, amountDecimal, false, true) + params.getSalesEntity().getOriginUnitName();
                            AlertHelper.showMessage(ModifyOrderItemActivity.this, errorMsg);
                            BigDecimal num = params.getSalesEntity().toCurrentUnitNum(params.getSalesEntity().getOutNum(), amountDecimal);
                            numberPicker.setValue(num);
                            String s = priceEt.getText()
                                    .toString();
                            BigDecimal subtotal = new BigDecimal(Double.valueOf(TextUtils.isEmpty(s) ? "0" : s)
                                    .doubleValue()).multiply(num);
                            totalMoneyEt.setText(FormatUtils.formatNumberRange(subtotal, 0, 2, false, false));
                            return;
                        }
                        // Zero is never accepted for the sold item, whatever the entry type. The
                        // picker is set to the smallest step and the subtotal follows it.
                        if (paramBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                            AlertHelper.showMessage(ModifyOrderItemActivity.this,
                                    ResourceHelper.getString2(R.string.shangpinshuliangbunengweiling));
                            BigDecimal num = getDecimalStep();
                            numberPicker.setValue(num);
                            String s = priceEt.getText()
                                    .toString();
                            BigDecimal subtotal = new BigDecimal(Double.valueOf(TextUtils.isEmpty(s) ? "0" : s)
                                    .doubleValue()).multiply(num);
                            totalMoneyEt.setText(FormatUtils.formatNumberRange(subtotal, 0, 2, false, false));
                        } else {
                            String s = priceEt.getText()
                                    .toString();
                            BigDecimal subtotal = new BigDecimal(Double.valueOf(TextUtils.isEmpty(s) ? "0" : s)
                                    .doubleValue()).multiply(paramBigDecimal);
                            totalMoneyEt.setText(FormatUtils.formatNumberRange(subtotal, 0, 2, false, false));
                        }
                    } finally {
                        refreshWarehouseInfo();
                    }
                }
            });
            // The initial price and subtotal come from the entity; filters are applied after the
            // initial text so typing keeps the configured precision.
            this.priceEt.setText(FormatUtils.formatNumberRange(this.params.getSalesEntity().getPrice(),
                    0, this.priceDecimal, false, false));
            this.priceEt.setFilters(new InputFilter[]{this.priceFilter});
            this.totalMoneyEt.setText(FormatUtils.formatNumberRange(this.params.getSalesEntity().getSubTotal(),
                    0, 2, false, false));
            this.totalMoneyEt.setFilters(new InputFilter[]{this.moneyFilter});
            // Price and subtotal update each other. Each listener acts only when the boolean flag
            // passed by WatchableEditText is false.
            priceEt.addOnTextChangedListener(new WatchableEditText.OnTextChangedListener() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2, boolean b) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2, boolean b) {

                }

                @Override
                public void afterTextChanged(Editable editable, boolean b) {
                    if (!b) {
                        String str = priceEt.getText()
                                .toString();
                        if (TextUtils.isEmpty(str)) {
                            str = "0";
                        }
                        // Subtotal = price × quantity, shown with two decimals; for example 2.50 ×
                        // 4 = 10.00.
                        BigDecimal subtotal = new BigDecimal(Double.valueOf(str).doubleValue()).multiply(numberPicker.getValue());
                        totalMoneyEt.setText(FormatUtils.formatNumberRange(subtotal, 0, 2, false, false));
                    }
                }
            });
            // Editing the subtotal recomputes the unit price from it.
            totalMoneyEt.addOnTextChangedListener(new WatchableEditText.OnTextChangedListener() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2, boolean b) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2, boolean b) {

                }

                @Override
                public void afterTextChanged(Editable editable, boolean b) {
                    if (!b) {
                        // Grouping commas are stripped before parsing, since the formatted amount
                        // may contain them.
                        String totalMoney = totalMoneyEt.getText()
                                .toString()
                                .replace(",", "");
                        if (TextUtils.isEmpty(totalMoney)) {
                            totalMoney = "0";
                        }
                        BigDecimal num = numberPicker.getValue();
                        // A zero quantity skips the division, because BigDecimal.divide by zero
                        // throws ArithmeticException.
                        if (num.doubleValue() != 0.0) {
                            // Price = subtotal / quantity, rounded half-up to priceDecimal places;
                            // for example 10 / 3 with two places gives 3.33.
                            BigDecimal price = new BigDecimal(Double.valueOf(totalMoney)
                                    .doubleValue())
                                    .divide(num, priceDecimal, 4);
                            priceEt.setText(FormatUtils.formatNumberRange(price,
                                    0, priceDecimal, false, false));
                        }
                    }
                }
            });
        }
        refreshWarehouseInfo();
    }

    /**
     * Writes the stock hint when over-stock ordering is blocked and hides it otherwise. In MIXED
     * mode the limit and the combined sold-plus-gift total are both shown in the sales entity's
     * minimum unit; in single modes the limit is converted to the current unit of the matching
     * entity.
     */
    private void showWarehouseInfo(BigDecimal paramBigDecimal) {
        if (this.notAllowOverStock) {
            this.warehouseInfo.setVisibility(View.VISIBLE);
            // isMixedMode is checked first because isCommodityMode is also true for MIXED.
            if (params.isMixedMode()) {
                StringBuilder localStringBuilder = (new StringBuilder(String.format(ResourceHelper.getString2(R.string.keyongkucun1),
                        FormatUtils.formatNumberRange(this.params.getStorageLimit(),
                                0, amountDecimal, false, false), this.params.getSalesEntity().getMinUnitName()))).append("   ");
                String subTotalValue = FormatUtils.formatNumberRange(paramBigDecimal, 0, amountDecimal,
                        false, false);
                localStringBuilder.append(String.format(ResourceHelper.getString2(R.string.goumaizengsongshuliangheji), subTotalValue,
                        this.params.getSalesEntity().getMinUnitName()));
                this.warehouseInfo.setText(localStringBuilder.toString());
            } else if (params.isCommodityMode()) {
                this.warehouseInfo.setText(String.format(ResourceHelper.getString2(R.string.keyongkucun1),
                        FormatUtils.formatNumberRange(this.params.getSalesEntity()
                                .toCurrentUnitNum(this.params.getStorageLimit(), amountDecimal), 0, amountDecimal, false, false),
                        this.params.getSalesEntity().getCurrentUnitName()));
            } else {
                this.warehouseInfo.setText(String.format(ResourceHelper.getString2(R.string.keyongkucun1),
                        FormatUtils.formatNumberRange(this.params.getPresentEntity().toCurrentUnitNum(this.params.getStorageLimit(),
                                amountDecimal), 0, amountDecimal, false, false),
                        this.params.getPresentEntity().getCurrentUnitName()));
            }
        } else {
            this.warehouseInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the combined quantity from the pickers and redraws the hint; called after every
     * quantity or unit change.
     */
    private void refreshWarehouseInfo() {
        showWarehouseInfo(getTotalMinUnitNum());
    }

    /**
     * Both title bar texts route here: the left one closes without a result, the right one saves.
     */
    @OnClick({R.id.top_right_text, R.id.top_left_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                save();
                break;
        }
    }

    /**
     * Validates against stock, copies the edited values into params and finishes with RESULT_OK.
     * Any rejection leaves params untouched and the screen open.
     */
    public void save() {
        // The stock check is skipped during order verification or when over-stock ordering is
        // allowed. Otherwise a total above the limit, rounded half-up to amountDecimal places, is
        // rejected with a toast.
        if (!params.isFromOrderVerfy
                && notAllowOverStock
                && getTotalMinUnitNum().compareTo(params.getStorageLimit().setScale(amountDecimal, 4)) == 1) {
            Toast localToast = Toast.makeText(this, ResourceHelper.getString2(R.string.goumaizengsongshulianghejibunengchaoguokeyongkucun), Toast.LENGTH_SHORT);
            localToast.show();
        } else {
            // 赠品的数量
            BigDecimal presentNums = numberPresents.getValue();
            // 商品销售的数量
            BigDecimal saleNums = numberPicker.getValue();
            // A zero sold quantity stops the save without a message.
            if (this.params.isCommodityMode() && (saleNums.doubleValue() == 0.0D)) {
                this.numberPicker.requestLayout();
                return;
            }
            String priceStr = priceEt.getText()
                    .toString();
            String subTotalStr = totalMoneyEt.getText()
                    .toString()
                    .replace(",", "");
            // Empty fields are saved as zero; the subtotal text has commas removed before parsing,
            // as in the subtotal listener.
            BigDecimal localPrice = new BigDecimal(TextUtils.isEmpty(priceStr) ? "0" : priceStr);
            BigDecimal localSubTotal = new BigDecimal(TextUtils.isEmpty(subTotalStr) ? "0" : subTotalStr);
            // Stays 0 when no sales unit is checked; if several were checked, the last one in list
            // order wins.
            long selectedUnitId = 0;
            for (ModifyOrderEntityFromNet.Commodity.UnitListBean salesUnit : salesUnitList) {
                if (salesUnit.isChecked()) {
                    selectedUnitId = salesUnit.getUnitId();
                }
            }
            Intent intent = new Intent();
            // Only the parts that the mode edits are written back, so a PRESENT-only edit leaves
            // the sales entity as it was.
            if (this.params.isCommodityMode()) {
                this.params.getSalesEntity().setNum(saleNums);
                this.params.getSalesEntity().setPrice(localPrice);
                this.params.getSalesEntity().setSubTotal(localSubTotal);
                this.params.getSalesEntity().setUnitId(selectedUnitId);
            }
            if (this.params.isPresentMode()) {
                this.params.getPresentEntity().setNum(presentNums);
            }
            // Returned under the same "param" key that initData reads.
            intent.putExtra("param", params);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Smallest quantity step for the configured precision: 1 for zero places, otherwise 1 /
     * 10^amountDecimal, for example 0.001 for three places.
     */
    private BigDecimal getDecimalStep() {
        return this.amountDecimal == 0 ? BigDecimal.ONE
                : BigDecimal.ONE.divide(new BigDecimal(Math.pow(10, this.amountDecimal)), this.amountDecimal, 4);
    }

    /**
     * Total ordered quantity in minimum units, used both for the stock hint and for the save
     * check. MIXED adds the sold and gift quantities after converting each with its own entity,
     * and a single mode converts only its own picker.
     */
    private BigDecimal getTotalMinUnitNum() {
        if (this.params.getMode() == OrderItemMode.MIXED) {
            return this.params.getSalesEntity()
                    .toMinUnitNum(this.numberPicker.getValue(), this.amountDecimal)
                    .add(this.params.getPresentEntity().toMinUnitNum(this.numberPresents.getValue(), this.amountDecimal));
        }
        if (this.params.isCommodityMode())
            return this.params.getSalesEntity().toMinUnitNum(this.numberPicker.getValue(), this.amountDecimal);
        if (this.params.isPresentMode())
            return this.params.getPresentEntity().toMinUnitNum(this.numberPresents.getValue(), this.amountDecimal);
        // Reached only if the mode matches none of the flags.
        return BigDecimal.ZERO;
    }

    /**
     * Arguments passed in through the intent and returned by save. It carries the mode, the sold
     * and gift entities, the stock limit and two flags, one that relaxes the quantity and stock
     * checks during order verification and one that locks the price fields.
     */
    public static class ModifyOrderItemParams implements Parcelable {
        public static final Creator<ModifyOrderItemParams> CREATOR = new Creator<ModifyOrderItemParams>() {
            @Override
            public ModifyOrderItemParams createFromParcel(Parcel source) {
                return new ModifyOrderItemParams(source);
            }

            @Override
            public ModifyOrderItemParams[] newArray(int size) {
                return new ModifyOrderItemParams[size];
            }
        };
        // 可用库存
        private BigDecimal storageLimit = BigDecimal.ZERO;
        private OrderItemMode mode;
        // 销售商品
        private ModifyCommodityEntity salesEntity;
        // 赠送商品
        private ModifyCommodityEntity presentEntity;

        private boolean isFromOrderVerfy;

        // 特殊订单：单价和金额不可编辑
        private boolean isSpecialOrder;

        public ModifyOrderItemParams() {
        }

        /**
         * Fields are read back in exactly the order writeToParcel writes them; changing one side
         * without the other corrupts every later field.
         */
        protected ModifyOrderItemParams(Parcel in) {
            int tmpMode = in.readInt();
            // A mode of -1 stands for null; any other value is an ordinal index into
            // OrderItemMode.values().
            this.mode = tmpMode == -1 ? null : OrderItemMode.values()[tmpMode];
            this.salesEntity = in.readParcelable(ModifyCommodityEntity.class.getClassLoader());
            this.presentEntity = in.readParcelable(ModifyCommodityEntity.class.getClassLoader());
            this.isFromOrderVerfy = in.readByte() != 0;
            this.isSpecialOrder = in.readByte() != 0;
            this.storageLimit = (BigDecimal) in.readSerializable();

        }

        public ModifyCommodityEntity getSalesEntity() {
            return salesEntity;
        }

        public void setSalesEntity(ModifyCommodityEntity salesEntity) {
            this.salesEntity = salesEntity;
        }

        public ModifyCommodityEntity getPresentEntity() {
            return presentEntity;
        }

        public void setPresentEntity(ModifyCommodityEntity presentEntity) {
            this.presentEntity = presentEntity;
        }

        public void setFromOrderVerfy(boolean fromOrderVerfy) {
            isFromOrderVerfy = fromOrderVerfy;
        }

        public void setSpecialOrder(boolean specialOrder) {
            isSpecialOrder = specialOrder;
        }

        public OrderItemMode getMode() {
            return mode;
        }

        public void setMode(OrderItemMode mode) {
            this.mode = mode;
        }

        public BigDecimal getStorageLimit() {
            return storageLimit;
        }

        public void setStorageLimit(BigDecimal storageLimit) {
            this.storageLimit = storageLimit;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The mode is written as its ordinal, so reordering the enum constants changes the meaning
         * of parcels already written. The storage limit goes through Java serialization.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
            dest.writeParcelable(this.salesEntity, flags);
            dest.writeParcelable(this.presentEntity, flags);
            dest.writeByte(this.isFromOrderVerfy ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSpecialOrder ? (byte) 1 : (byte) 0);
            dest.writeSerializable(this.storageLimit);
        }

        /**
         * Bit test on the mode value: true for COMMODITY (1 & 1) and MIXED (3 & 1), false for
         * PRESENT (2 & 1 = 0). A null mode throws a NullPointerException.
         */
        public boolean isCommodityMode() {
            return (mode.value & OrderItemMode.COMMODITY.value) == OrderItemMode.COMMODITY.value;
        }

        /**
         * True for PRESENT (2 & 2) and MIXED (3 & 2 = 2), false for COMMODITY.
         */
        public boolean isPresentMode() {
            return (mode.value & OrderItemMode.PRESENT.value) == OrderItemMode.PRESENT.value;
        }

        /**
         * Only MIXED satisfies value & 3 == 3.
         */
        public boolean isMixedMode() {
            return (mode.value & OrderItemMode.MIXED.value) == OrderItemMode.MIXED.value;
        }

        /**
         * Prefers the sold item's model id, falls back to the gift's, and returns 0 when neither
         * entity is set.
         */
        public long getSelectedModelId() {
            if (salesEntity != null) {
                return salesEntity.getModelId();
            } else if (presentEntity != null) {
                return presentEntity.getModelId();
            }
            return 0;
        }
    }
}

/*
 * Shows a single-choice dialog of a commodity's units and reports the chosen list position back
 * through UnitSelectListener. showUnitDialog builds the dialog on the UI thread and fills three
 * fixed radio buttons from the unit list in list order. Units with an exchange rate above one are
 * labelled with that rate and the minimum unit's name, and the unit whose id matches the current
 * one is pre-checked. Checking a button passes its position, 0 to 2, to the listener and dismisses
 * the dialog.
 */
package com.talnodex.purchase_sale_stock.goods;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talnodex.commodity.model.CommodityUnit;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商品单位选择对话框
 */
public class GoodsUnitDialog {

    /**
     * Receives the position in the unit list that was passed to showUnitDialog, not a unit id.
     */
    public interface UnitSelectListener {
        void onUnitSelected(int selectedIndex);
    }

    /**
     * 显示选择单位的对话框
     *
     * @param activity       宿主activity
     * @param mCartRequest   购物车请求，退货时显示所有单位
     * @param commodityUnits 商品的单位列表
     * @param selectedUnitId 当前选择的单位id
     * @param unitSelected   执行的监听器
     */
    public static void showUnitDialog(final Activity activity, final CartRequest mCartRequest, final List<CommodityUnit> commodityUnits, final long selectedUnitId,
                                      final UnitSelectListener unitSelected) {
        // Posting to the UI thread lets callers invoke this from any thread; when the activity is
        // finishing no dialog is built and the listener is never called.
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) return;

            CommodityUnit minUnit = null;
            // If several units are flagged as minimum, the last one wins; its name is used in the
            // labels below.
            for (CommodityUnit item : commodityUnits) {
                if (item.isMinUnit()) minUnit = item;
            }

            final Dialog standardDialog = new Dialog(activity);
            standardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            standardDialog.setContentView(R.layout.spec_item_dialog);

            final RadioGroup radioGroup = standardDialog.findViewById(R.id.spec_item_unit);
            final RadioButton[] radio = {standardDialog.findViewById(R.id.rb1),
                    standardDialog.findViewById(R.id.rb2),
                    standardDialog.findViewById(R.id.rb3)};

            for (int i = 0; i < commodityUnits.size(); i++) {
                CommodityUnit unit = commodityUnits.get(i);
                // In a refund every unit is shown; otherwise only units that permit orders are
                // made visible here, and other buttons keep the visibility the layout gives them.
                if (unit.isPermitOrder() || mCartRequest.isRefund()) {
                    radio[i].setVisibility(View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    sb.append(unit.getUnitName());
                    // For example, a rate of 12 with a minimum unit named pcs gives a label like
                    // box(12pcs); a rate of one or less adds nothing.
                    String addition = unit.getExchangeRate().compareTo(BigDecimal.ONE) > 0 ?
                            "(" + unit.getExchangeRate() + minUnit.getUnitName() + ")" : "";
                    sb.append(addition);
                    radio[i].setText(sb.toString());
                }
                // The pre-check is done before the change listener is attached below, so it
                // neither fires the callback nor dismisses the dialog.
                if (unit.getUnitId() == selectedUnitId) {
                    radio[i].setChecked(true);
                    radio[i].setSelected(true);
                }
            }

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup d, int value) {
                    // The listener fires only on a change, so tapping the already-checked unit
                    // does nothing and the dialog can then only be cancelled.
                    switch (value) {
                        case R.id.rb1:
                            unitSelected.onUnitSelected(0);
                            standardDialog.dismiss();
                            break;
                        case R.id.rb2:
                            unitSelected.onUnitSelected(1);
                            standardDialog.dismiss();
                            break;
                        case R.id.rb3:
                            unitSelected.onUnitSelected(2);
                            standardDialog.dismiss();
                            break;
                    }
                }
            });

            standardDialog.setCancelable(true);
            standardDialog.show();
        });
    }
}

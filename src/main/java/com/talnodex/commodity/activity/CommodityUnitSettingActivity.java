/*
 * Sets up units for one commodity. It switches between a single unit and a multi-unit layout of a
 * base unit plus up to two further units with exchange rates, and it marks which units orders may
 * use. initData reads the caller's extras and hands them to CommodityUnitPresenterImpl, which owns
 * the unit state and drives the screen through the CommodityEditView callbacks. Picking a unit
 * opens CommodityUnitsListActivity with request code 1 to 4, and onActivityResult routes the
 * chosen unit to the matching presenter setter. Saving calls submit, and finishWithResult returns
 * the same three extras that startForResult sent.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.adapter.UsefulUnitAdapter;
import com.talnodex.commodity.entity.CommodityUnit;
import com.talnodex.commodity.presenter.CommodityUnitPresenterImpl;
import com.talnodex.commodity.view.CommodityEditView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.MessageDialog;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommodityUnitSettingActivity extends BaseActivity implements CommodityEditView {
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.iv_multi_unit_enable)
    ImageView ivMultiUnitEnable;
    @BindView(R.id.rl_single_unit)
    RelativeLayout rlSingleUnit;
    @BindView(R.id.ll_multi_unit)
    LinearLayout llMultiUnit;
    @BindView(R.id.iv_min_unit_select)
    ImageView ivMinUnitSelect;
    @BindView(R.id.tv_min_unit_select)
    TextView tvMinUnitSelect;
    @BindView(R.id.iv_single_unit_select)
    ImageView ivSingleUnitSelect;
    @BindView(R.id.tv_single_unit_select)
    TextView tvSingleUnitSelect;

    @BindView(R.id.iv_usable_unit_enable)
    ImageView ivUsableUnitEnable;
    @BindView(R.id.rv_useful_units)
    RecyclerView rvUsefulUnits;

    @BindView(R.id.tv_sub_min_1)
    TextView tvSubMin1;
    @BindView(R.id.tv_sub_1)
    TextView tvSub1;
    @BindView(R.id.cet_sub_1)
    EditText cetSub1;

    @BindView(R.id.tv_sub_min_2)
    TextView tvSubMin2;
    @BindView(R.id.tv_sub_2)
    TextView tvSub2;
    @BindView(R.id.cet_sub_2)
    EditText cetSub2;
    @BindView(R.id.tv_sub_2_clear)
    TextView tvSub2Clear;

    /**
     * In the checked listener, positions 0, 1 and 2 of this adapter map to the base, second and
     * third unit.
     */
    UsefulUnitAdapter unitAdapter;
    /**
     * Created in initData. Every click, text watcher and result handler calls through it.
     */
    CommodityEditView.CommodityEditPresenter presenter;

    /**
     * Sends the flags and the unit list but no commodity_id, so initData has to recover the id
     * from the units.
     */
    public static void startForResult(Fragment fragment, int request, String isMultiUnit, String orderUnitSwitch, ArrayList<CommodityUnit> commodityUnits) {
        Intent intent = new Intent(fragment.getContext(), CommodityUnitSettingActivity.class);
        intent.putExtra("isMultiUnit", isMultiUnit);
        intent.putExtra("orderUnitSwitch", orderUnitSwitch);
        intent.putExtra("commodity_units", commodityUnits);
        fragment.startActivityForResult(intent, request);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        String commodityId = intent.getStringExtra("commodity_id");
        String isMultiUnit = intent.getStringExtra("isMultiUnit");
        String orderUnitSwitch = intent.getStringExtra("orderUnitSwitch");
        // The cast expects the extra to be a List of CommodityUnit; startForResult puts an
        // ArrayList there.
        List<CommodityUnit> units = (List<CommodityUnit>) intent.getSerializableExtra("commodity_units");

        // 未传入商品id时, 取第一个带商品id的单位的商品id
        if (TextUtils.isEmpty(commodityId) && !CollectionUtils.isEmpty(units)) {
            // The first unit with a non-empty commodity id wins. For units A with no id, B with id
            // x and C with id y, the result is x. If no unit has an id, commodityId stays as read.
            for (CommodityUnit unit : units) {
                if (!TextUtils.isEmpty(unit.getCommodityId())) {
                    commodityId = unit.getCommodityId();
                    break;
                }
            }
        }
        presenter = new CommodityUnitPresenterImpl(this);
        presenter.setCommodityId(commodityId);
        presenter.loadUnits(isMultiUnit, orderUnitSwitch, units);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_commodity_unit_setting);
        ButterKnife.bind(this);

        topActivityName.setText(R.string.danweishezhi);
        topRightText.setText(R.string.baocun);

        unitAdapter = new UsefulUnitAdapter(this);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        rvUsefulUnits.setLayoutManager(ll);

        DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2(
                ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd"));
        rvUsefulUnits.addItemDecoration(dividerItemDecoration);
        rvUsefulUnits.setVerticalScrollBarEnabled(false);
        rvUsefulUnits.setAdapter(unitAdapter);
        unitAdapter.setOnUnitCheckedListener(new UsefulUnitAdapter.OnUnitCheckedListener() {
            @Override
            public void onUnitChecked(int position, boolean checked) {
                // Positions past 2 are ignored, so at most three permit flags are ever set.
                if (0 == position) {
                    presenter.setBaseOrderPermit(checked);
                } else if (1 == position) {
                    presenter.setSecondOrderPermit(checked);
                } else if (2 == position) {
                    presenter.setThirdOrderPermit(checked);
                }
            }
        });
        cetSub1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int end) {
                // The trimmed text decides emptiness and is what gets parsed, while isDecimalValid
                // is given the untrimmed text.
                String input = charSequence.toString().trim();
                if (TextUtils.isEmpty(input)) {
                    // Clearing the field also clears the rate, so an empty box never keeps an
                    // older value in the presenter.
                    presenter.setSecondRate(null);
                } else if (!presenter.hasSecondUnit()) {
                    // setText fires this watcher again with empty text. That call lands in the
                    // first branch and sets the rate to null.
                    cetSub1.setText("");
                    ToastUtils.showToast(CommodityUnitSettingActivity.this, ResourceHelper.getString2(R.string.qingxianxuanzhedanwei));
                } else if (!presenter.isDecimalValid(charSequence.toString())){
                    cetSub1.setText("");
                    ToastUtils.showToast(CommodityUnitSettingActivity.this, ResourceHelper.getString2(R.string.shurucuowu_qingchongxinshuru));
                } else {
                    // Example: with a second unit chosen and validation passed, typing 1 then 2
                    // sets a rate of 1 and then 12, because every keystroke sets a new rate.
                    BigDecimal rate = new BigDecimal(input);
                    presenter.setSecondRate(rate);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Follows the same rules as the first field, applied to the third unit and its rate.
        cetSub2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int end) {
                String input = charSequence.toString().trim();
                if (TextUtils.isEmpty(input)) {
                    presenter.setThirdRate(null);
                } else if (!presenter.hasThirdUnit()) {
                    cetSub2.setText("");
                    ToastUtils.showToast(CommodityUnitSettingActivity.this, ResourceHelper.getString2(R.string.qingxianxuanzhedanwei));
                } else if (!presenter.isDecimalValid(charSequence.toString())){
                    cetSub2.setText("");
                    ToastUtils.showToast(CommodityUnitSettingActivity.this, ResourceHelper.getString2(R.string.shurucuowu_qingchongxinshuru));
                } else {
                    BigDecimal rate = new BigDecimal(input);
                    presenter.setThirdRate(rate);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Runs only after initData has created the presenter and passed it the units.
        presenter.loadCommodity();
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.iv_multi_unit_enable,
            R.id.iv_min_unit_select, R.id.tv_min_unit_select, R.id.tv_sub_1, R.id.tv_sub_2_clear, R.id.tv_sub_2,
            R.id.iv_usable_unit_enable, R.id.iv_single_unit_select, R.id.tv_single_unit_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                presenter.submit();
                break;
            case R.id.iv_multi_unit_enable:
                presenter.toggleMultiUnit();
                break;
            case R.id.iv_min_unit_select:
            // The icon and the text share one action, and so do the two single-unit views below.
            case R.id.tv_min_unit_select:
                presenter.onEditBaseUnit();
                break;
            case R.id.tv_sub_2_clear:
                presenter.removeThirdUnit();
                break;
            case R.id.tv_sub_1:
                presenter.onEditSecondUnit();
                break;
            case R.id.tv_sub_2:
                presenter.onEditThirdUnit();
                break;
            case R.id.iv_usable_unit_enable:
                presenter.togglePermitOrder();
                break;
            case R.id.iv_single_unit_select:
            case R.id.tv_single_unit_select:
                presenter.refreshMinUnit();
                break;
        }
    }

    @Override
    public void showMultiUnit(boolean show) {
        // After this call exactly one of the single-unit and multi-unit sections is visible.
        ivMultiUnitEnable.setImageResource(show ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
        if (show) {
            rlSingleUnit.setVisibility(View.GONE);
            llMultiUnit.setVisibility(View.VISIBLE);
        } else {
            rlSingleUnit.setVisibility(View.VISIBLE);
            llMultiUnit.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUsableUnits(boolean show) {
        ivUsableUnitEnable.setImageResource(show ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
        if (show) {
            rvUsefulUnits.setVisibility(View.VISIBLE);
        } else {
            rvUsefulUnits.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMinUnit(CommodityUnit minUnit) {
        if (minUnit != null) {
            // The base unit name also labels both rate rows, so one call keeps all three in step.
            // A null unit clears all three.
            tvMinUnitSelect.setText(minUnit.getCommoidityUnitStr());
            tvSubMin1.setText(minUnit.getCommoidityUnitStr());
            tvSubMin2.setText(minUnit.getCommoidityUnitStr());
        } else {
            tvMinUnitSelect.setText("");
            tvSubMin1.setText("");
            tvSubMin2.setText("");
        }
    }

    @Override
    public void showSub1Unit(CommodityUnit sub1Unit) {
        tvSub1.setText(sub1Unit == null ? "" : sub1Unit.getCommoidityUnitStr());
        if (sub1Unit != null) {
            // Only a positive rate is shown; a null, zero or negative rate leaves the box empty.
            // Either setText fires the cetSub1 watcher, so showing a unit also pushes its rate
            // back through the checks in that watcher.
            if (sub1Unit.getExchangeRate() != null && sub1Unit.getExchangeRate().compareTo(new BigDecimal(0)) > 0) {
                cetSub1.setText(sub1Unit.getExchangeRate() + "");
            } else {
                cetSub1.setText("");
            }
            // A unit already used by orders is locked: no background, no taps and no typing.
            // Nothing in this class enables these views again.
            if (sub1Unit.isUsedByCommodityOrders()) {
                tvSub1.setBackground(null);
                cetSub1.setBackground(null);
                tvSub1.setEnabled(false);
                cetSub1.setEnabled(false);
            }
        } else {
            cetSub1.setText("");
        }
        // 延迟重新布局
        llMultiUnit.postDelayed(new Runnable() {
            @Override
            public void run() {
                llMultiUnit.requestLayout();
            }
        }, 100);
    }

    @Override
    public void setDecimalInput(int decimalLength) {
        // The limit counts characters, the decimal point included. For example, decimalLength 2
        // allows 10 characters, such as 1234567.89. A value of 0 or below gives an integer-only
        // number keyboard and 8 characters.
        if (decimalLength > 0) {
            cetSub1.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            cetSub2.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            // One filter array is shared by both fields, so they always get the same limit.
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(8 + decimalLength)};
            cetSub1.setFilters(inputFilters );
            cetSub2.setFilters(inputFilters);
        } else {
            cetSub1.setInputType(InputType.TYPE_CLASS_NUMBER);
            cetSub2.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(8)};
            cetSub1.setFilters(inputFilters);
            cetSub2.setFilters(inputFilters);
        }
    }

    /**
     * 显示第三单位
     */
    @Override
    public void showSub2Unit(CommodityUnit sub2Unit) {
        // Mirrors showSub1Unit for the third unit. Locking also hides the clear button, so a unit
        // used by orders cannot be removed from this screen.
        tvSub2.setText(sub2Unit == null ? "" : sub2Unit.getCommoidityUnitStr());
        if (sub2Unit != null) {
            if (sub2Unit.getExchangeRate() != null && sub2Unit.getExchangeRate().compareTo(new BigDecimal(0)) > 0) {
                cetSub2.setText(sub2Unit.getExchangeRate() + "");
            } else {
                cetSub2.setText("");
            }
            if (sub2Unit.isUsedByCommodityOrders()) {
                tvSub2.setBackground(null);
                cetSub2.setBackground(null);
                tvSub2.setEnabled(false);
                cetSub2.setEnabled(false);
                tvSub2Clear.setVisibility(View.GONE);
            }
        } else {
            cetSub2.setText("");
        }
        // 延迟重新布局
        llMultiUnit.postDelayed(new Runnable() {
            @Override
            public void run() {
                llMultiUnit.requestLayout();
            }
        }, 100);
    }

    @Override
    public void showUsefulUnits(List<CommodityUnit> units) {
        unitAdapter.setUnits(units);
    }

    @Override
    public void showSingleUnit(CommodityUnit singleUnit) {
        tvSingleUnitSelect.setText(singleUnit == null ? "" : singleUnit.getCommoidityUnitStr());
        // Only a unit used by orders disables the single-unit pickers. A null or unused unit
        // leaves their enabled state as it was.
        if (singleUnit != null && singleUnit.isUsedByCommodityOrders()) {
            tvSingleUnitSelect.setEnabled(false);
            ivSingleUnitSelect.setEnabled(false);
        }
    }

    @Override
    public void showLockedUnitDialog() {
        // The dialog is information only: the listener on its single button does nothing.
        new MessageDialog(this).setTitleText(ResourceHelper.getString2(R.string.ninwufaxiugaicishangpindedanwei))
                .setHintText(ResourceHelper.getString2(R.string.ninwufaxiugaicishangpindedanwei_detail))
                .setConfirmText(ResourceHelper.getString2(R.string.zhidaole)).setOnConfirmListener(new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // 无操作
            }
        }).show();
    }

    @Override
    public void openMinUnitList(CommodityUnit minUnit, List<CommodityUnit> units) {
        // The request codes 2, 3, 4 and 1 used in these four methods must match the branches in
        // onActivityResult. The cast requires the list to really be an ArrayList, or it throws
        // ClassCastException.
        CommodityUnitsListActivity.start(this, minUnit, (ArrayList<CommodityUnit>) units, 2);
    }

    @Override
    public void openSub1UnitList(CommodityUnit sub1Unit, List<CommodityUnit> units) {
        CommodityUnitsListActivity.start(this, sub1Unit, (ArrayList<CommodityUnit>) units, 3);
    }

    @Override
    public void openSub2UnitList(CommodityUnit sub2Unit, List<CommodityUnit> units) {
        CommodityUnitsListActivity.start(this, sub2Unit, (ArrayList<CommodityUnit>) units, 4);
    }

    @Override
    public void openSingleUnitList(CommodityUnit singleUnit) {
        // No candidate list is sent for the single unit.
        CommodityUnitsListActivity.start(this, singleUnit, null, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, changes nothing.
        if (data != null && RESULT_OK == resultCode) {
            CommodityUnit newUnit = (CommodityUnit) data.getSerializableExtra("unitTarget");
            if (newUnit != null) {
                // 清空id和名称
                newUnit.setId(null);
                newUnit.setName(null);
                // A request code other than 1 to 4 drops the picked unit.
                if (2 == requestCode) {
                    // 最小单位
                    presenter.setBaseUnit(newUnit);
                } else if (1 == requestCode) {
                    // 单一单位最小单位
                    presenter.setMinUnit(newUnit);
                } else if (3 == requestCode) {
                    // 多单位第一级
                    presenter.setSecondUnit(newUnit);
                } else if (4 == requestCode) {
                    // 多单位第二级
                    presenter.setThirdUnit(newUnit);
                }
            }
        }
    }

    @Override
    public void finishWithResult(String isMultiUnit, String orderUnitSwitch, ArrayList<CommodityUnit> commodityUnits) {
        Intent intent = new Intent();
        // Uses the same extra keys as startForResult, so the caller reads back the same shape it
        // sent in.
        intent.putExtra("commodity_units", commodityUnits);
        intent.putExtra("isMultiUnit", isMultiUnit);
        intent.putExtra("orderUnitSwitch", orderUnitSwitch);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void setMultiUnitSwitchLocked(boolean show) {
        // The parameter means locked: true disables the multi-unit switch.
        ivMultiUnitEnable.setEnabled(!show);
    }

    @Override
    public void setMinUnitLocked(boolean show) {
        // INVISIBLE keeps the icon's space, so the row does not shift when the base unit is
        // locked.
        ivMinUnitSelect.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        tvMinUnitSelect.setEnabled(!show);
    }

    @Override
    public void showEmptyError(String unitName) {
        // The unit name is joined directly to the resource message, with no separator.
        ToastUtils.showToast(this, unitName+ResourceHelper.getString2(R.string.bunengweikong));
    }

    @Override
    public void showDuplicateError(String unitName) {
        ToastUtils.showToast(this, unitName+ResourceHelper.getString2(R.string.chongfutixing));
    }
}

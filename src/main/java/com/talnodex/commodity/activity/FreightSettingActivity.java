/*
 * Shows and edits freight settings: a main on/off switch, a choice of charging by amount or by
 * weight, a list of basis rules with their areas, and a free-freight threshold. A
 * FreightSettingPresenter loads the settings and pushes them in through showFreightConfig,
 * showRules and the other PriceTableView callbacks. Each user edit, from the switches, the
 * checkboxes, the threshold field or an adapter row, is forwarded at once to the presenter. Saving
 * goes through presenter.onSave, and the screen closes when the presenter calls closeView. Picking
 * areas is a round trip through ProvinceCitySelectActivity under request code 101, and the result
 * goes back to the presenter with the rule index.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.adapter.FreightAdapter;
import com.talnodex.commodity.adapter.RecyclerViewNoBugLinearLayoutManager;
import com.talnodex.commodity.entity.AreaTreeItem;
import com.talnodex.commodity.entity.FreightSetting;
import com.talnodex.commodity.presenter.FreightSettingPresenter;
import com.talnodex.commodity.view.PriceTableView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FreightSettingActivity extends BaseActivity implements PriceTableView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.iv_switch_qidongyunfei)
    ImageView ivSwitchQidongyunfei;
    @BindView(R.id.cb_amount)
    CheckBox cbAmount;
    @BindView(R.id.cb_weight)
    CheckBox cbWeight;
    @BindView(R.id.ll_freight)
    LinearLayout llFreight;
    @BindView(R.id.rv_yunfei)
    RecyclerView rvYunfei;
    @BindView(R.id.tvtianjiajifenyiju)
    TextView tvtianjiajifenyiju;
    @BindView(R.id.ll_father)
    LinearLayout llFather;
    @BindView(R.id.iv_free_freight_money)
    CheckBox ivFreeFreightMoney;
    @BindView(R.id.cet_free_freight_money)
    EditText cetFreeFreightMoney;
    private PriceTableView.PriceTablePresenter presenter;
    private FreightAdapter adapter;

    /**
     * Starts the screen without waiting for a result.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FreightSettingActivity.class));
    }

    @Override
    public void initData(Bundle extras) {
        super.initData(extras);
        presenter = new FreightSettingPresenter(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Loading needs the presenter built in initData.
        presenter.loadData();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_freight_setting);
        ButterKnife.bind(this);
        topRightText.setText(R.string.baocun);
        topActivityName.setText(R.string.yunfei);
        cetFreeFreightMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the raw text on every change, including the text written by
                // setFreeFreight, so the presenter gets strings such as "50.0" and has to parse
                // them itself.
                presenter.setFreeFreightBase(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rvYunfei.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FreightAdapter(this);
        rvYunfei.setAdapter(adapter);
        // Each row callback passes its position and, where given, the row's summary TextView, so
        // the presenter can update that row's text directly.
        adapter.setListener(new FreightAdapter.FreightItemListener() {
            @Override
            public void onBasisAreaClick(TextView tvBasisArea, int position, List<FreightSetting.FreightSettingBasis.FreightSettingArea> selectedAreas, TextView tvAll) {
                presenter.onSelectArea(tvBasisArea, position, tvAll);
            }

            @Override
            public void onDelete(int position) {
                presenter.onDeleteBasis(position);
            }

            @Override
            public void onInitialAmountChanged(int position, String amount, TextView initialFreightOverView) {
                presenter.onInitialAmountChanged(position, amount, initialFreightOverView);
            }

            @Override
            public void onInitialFreightChanged(int position, String freight, TextView initialFreightOverView) {
                presenter.onInitialFreightChanged(position, freight, initialFreightOverView);
            }

            @Override
            public void onContinueAmountChanged(int position, String amount, TextView continueFreightOverView) {
                presenter.onContinueAmountChanged(position, amount, continueFreightOverView);
            }

            @Override
            public void onContinueFreightChanged(int position, String freight, TextView continueFreightOverView) {
                presenter.onContinueFreightChanged(position, freight, continueFreightOverView);
            }
        });

        // The free-freight checkbox only switches the feature; the threshold value comes from the
        // text watcher above.
        ivFreeFreightMoney.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setFreeFreightEnabled(isChecked);

            }
        });
        // The two checkboxes act as a pair: checking one selects its basis and unchecking it
        // selects the other. setFreightBasisAmount(true), for example, checks cbAmount, which
        // calls setFreightByAmount. It then unchecks cbWeight, which calls setFreightByAmount
        // again if that box was checked. A listener runs only when its box actually changes state.
        cbAmount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    presenter.setFreightByAmount();
                } else {
                    presenter.setFreightByWeight();
                }
            }
        });
        cbWeight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    presenter.setFreightByWeight();
                } else {
                    presenter.setFreightByAmount();
                }
            }
        });


    }

    /**
     * Clicks on all four views arrive here and are told apart by their view id.
     */
    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.iv_switch_qidongyunfei, R.id.tvtianjiajifenyiju})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                presenter.onSave();
                break;
            case R.id.iv_switch_qidongyunfei:
                presenter.toggleEnableFreight();
                break;
            case R.id.tvtianjiajifenyiju:
                presenter.addBasis();
                break;
            default:
        }
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void showFreightConfig(FreightSetting freightSetting) {
        // The main switch is applied first, then the free-freight values, then the basis choice,
        // which may fire the checkbox listeners and so call back into the presenter.
        setFreightEnabled(freightSetting.isEnableFreight());
        setFreeFreight(freightSetting.isEnableFreeFreight(), freightSetting.getFreeFreightBase());
        setFreightBasisAmount(freightSetting.isFreightBasisAsAmount());
    }

    @Override
    public void setFreightEnabled(boolean enabled) {
        ivSwitchQidongyunfei.setSelected(enabled);
        // INVISIBLE keeps the freight section's space in the layout; the parent is asked to lay
        // out again after the change.
        llFreight.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        llFather.requestLayout();
    }


    public void setFreeFreight(boolean enable, float freeFreightBase) {
        ivFreeFreightMoney.setChecked(enable);
        // The float is turned into text by concatenation, so 50 is shown as "50.0". That text then
        // reaches the presenter through the watcher.
        cetFreeFreightMoney.setText(freeFreightBase + "");
    }

    @Override
    public void setFreightBasisAmount(boolean freightBasisAmount) {
        cbAmount.setChecked(freightBasisAmount);
        cbWeight.setChecked(!freightBasisAmount);
    }

    @Override
    public void setWeightBasisVisible(boolean visible) {
        // Only the hide case is handled: the basis is forced to amount and the weight box is
        // hidden. Passing true leaves both as they are.
        if (!visible) {
            setFreightBasisAmount(true);
            cbWeight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showRules(ArrayList<FreightSetting.FreightSettingBasis> list) {
        adapter.setItems(list);
    }

    @Override
    public void showRegionPicker(int position, List<FreightSetting.FreightSettingBasis.FreightSettingArea> selectedAreas, List<FreightSetting.FreightSettingBasis.FreightSettingArea> allAreas) {
        // Each area is cast to AreaTreeItem, so the presenter must supply areas that are
        // AreaTreeItem instances, or the cast throws.
        ArrayList<AreaTreeItem> selectedItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(selectedAreas)) {
            for (FreightSetting.FreightSettingBasis.FreightSettingArea area : selectedAreas) {
                selectedItems.add((AreaTreeItem) area);
            }
        }

        ArrayList<AreaTreeItem> allItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(allAreas)) {
            for (FreightSetting.FreightSettingBasis.FreightSettingArea area : allAreas) {
                allItems.add((AreaTreeItem) area);
            }
        }
        // The rule position goes to the picker so that its "index" extra can say which rule the
        // chosen areas belong to.
        ProvinceCitySelectActivity.start(this, position, selectedItems, allItems, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data is applied; any other return leaves the rule's areas
        // unchanged.
        if (101 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            ArrayList<AreaTreeItem> selected
                    = (ArrayList<AreaTreeItem>) data.getSerializableExtra("selected");

            // If the picker returns no "index", the areas go to the first rule.
            int index = data.getIntExtra("index", 0);

            ArrayList<FreightSetting.FreightSettingBasis.FreightSettingArea> areas = new ArrayList<>();
            for (AreaTreeItem item : selected) {
                // AreaTreeItem values are added straight into the FreightSettingArea list, so the
                // picker's items are passed on without conversion.
                areas.add(item);
            }

            presenter.onAreasChanged(index, areas);
        }
    }
}

/*
 * Shows the return-process settings: three steps displayed as always on, and three confirmation
 * switches the user can toggle. initData creates the presenter, and initListeners asks it to load
 * the stored settings. Taps on the three switches and on save go to the presenter, and this class
 * never flips a switch itself. Displayed state changes only through the view callbacks. Each of
 * those updates a switch together with its step image in the process diagram, and other callbacks
 * can hide the save button or close the page.
 */
package com.talnodex.commodity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.entity.ReceiptConfirmationSetting;
import com.talnodex.commodity.presenter.ChargebackPresenter3;
import com.talnodex.commodity.view.PriceView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;

public class ChargebackProcessSettingActivity extends BaseActivity implements PriceView {
    /**
     * Uses a plain startActivity, so the caller gets no result back.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChargebackProcessSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created in initData; loading, toggling and saving all go through it.
     */
    private PricePresenter presenter;

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.iv_switch_shouhuoqueren)
    ImageView ivSwitchShouhuoqueren;
    @BindView(R.id.iv_switch_tuikuanqueren)
    ImageView ivSwitchTuikuanqueren;
    @BindView(R.id.iv_switch_kehushoukuanueren)
    ImageView ivSwitchKehushoukuanueren;
    @BindView(R.id.order_process_1)
    ImageView orderProcess1;
    @BindView(R.id.order_process_2)
    ImageView orderProcess2;
    @BindView(R.id.order_process_6)
    ImageView orderProcess6;
    @BindView(R.id.order_process_tuikuanqueren)
    ImageView orderProcessTuikuanqueren;
    @BindView(R.id.order_process_kehushoukuanqueren)
    ImageView orderProcessKehushoukuanqueren;
    @BindView(R.id.iv_switch_kehutijiaotuidan)
    ImageView ivSwitchKehutijiaotuidan;
    @BindView(R.id.iv_switch_tuidanshenhe)
    ImageView ivSwitchTuidanshenhe;
    @BindView(R.id.iv_switch_wancheng)
    ImageView ivSwitchWancheng;
    @BindView(R.id.order_process_7)
    ImageView orderProcess7;
    @BindView(R.id.tv_name_shouhuoqueren)
    TextView tvNameShouhuoqueren;
    @BindView(R.id.more_iv)
    ImageView moreIv;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        presenter = new ChargebackPresenter3(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Loading runs after the layout is bound because the answer updates the switch and diagram
        // views.
        presenter.loadChargebackData();
    }

    @Override
    public void initLayout() {
        this.setContentView(R.layout.activity_chargeback_process_setting);
        ButterKnife.bind(this);

        topRightText.setText(R.string.baocun);
        topActivityName.setText(R.string.tuihuoliuchengshezhi);
        // These three steps have no click handler and stay shown as switched on.
        ivSwitchKehutijiaotuidan.setSelected(true);
        ivSwitchTuidanshenhe.setSelected(true);
        ivSwitchWancheng.setSelected(true);
    }

    /**
     * Tapping a switch only notifies the presenter; its look changes only when one of the setters
     * below is called.
     */
    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.iv_switch_shouhuoqueren, R.id.iv_switch_tuikuanqueren, R.id.iv_switch_kehushoukuanueren})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;

            case R.id.top_right_text:
                presenter.saveChargeback();
                break;

            case R.id.iv_switch_shouhuoqueren:
                presenter.toggleReceiptConfirmation();
                break;

            case R.id.iv_switch_tuikuanqueren:
                presenter.toggleRefundsConfirmation();
                break;

            case R.id.iv_switch_kehushoukuanueren:
                presenter.toggleCustomerReceiptConfirmation();
                break;
        }
    }

    @Override
    public void hideSaveButton() {
        // Leaves only the back button in the top bar.
        topRightText.setVisibility(View.GONE);
    }

    @Override
    public void showSettings(ReceiptConfirmationSetting receiptConfirmationSetting) {
        // Applies all three stored flags through the individual setters, so each switch and its
        // diagram image are set together.
        setReceiptConfirmation(receiptConfirmationSetting.isReceiptConfirmationEnable());
        setRefundsConfirmation(receiptConfirmationSetting.isRefundsConfirmationEnable());
        setCustomerReceiptConfirmation(receiptConfirmationSetting.isCustomerReceiptConfirmationEnable());
    }

    @Override
    public void setReceiptConfirmation(boolean isEnable) {
        // Switch state and diagram image follow the same flag: enabled shows the selected
        // drawable, disabled the unselected one.
        ivSwitchShouhuoqueren.setSelected(isEnable);
        orderProcess6.setImageResource(isEnable ? R.drawable.order_process_6_selected : R.drawable.order_process_6_unselected);
    }

    @Override
    public void setRefundsConfirmation(boolean isEnable) {
        // Same pairing for the refund confirmation switch and its step image.
        ivSwitchTuikuanqueren.setSelected(isEnable);
        orderProcessTuikuanqueren.setImageResource(isEnable ? R.drawable.tuikuanqueren_selected : R.drawable.tuikuanqueren_unselected);
    }

    @Override
    public void setCustomerReceiptConfirmation(boolean isEnable) {
        // Same pairing for the customer receipt confirmation switch and its step image.
        ivSwitchKehushoukuanueren.setSelected(isEnable);
        orderProcessKehushoukuanqueren.setImageResource(isEnable ? R.drawable.kehushoukuanqueren_selected : R.drawable.kehushoukuanqueren_unselected);
    }

    @Override
    public void closePage() {
        // Lets the presenter end the page.
        finish();
    }
}

/*
 * Shows the order-flow settings screen: seven step images, each with a switch, where four of the
 * steps can be turned on or off and then saved. A presenter built with this activity as its view
 * loads the settings and renders them by calling back showProcessConfig and the set...Checked
 * methods. Clicks are only forwarded to the presenter, so a switch's look changes only when the
 * presenter calls back. closePage and hideSaveButton are further callbacks the presenter can use.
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

import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commodity.presenter.OrderAuditPresenter;
import com.talnodex.commodity.view.OrderAuditView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;

/**
 * 订货流程设置
 */

public class OrderProcessSettingActivity extends BaseActivity implements OrderAuditView {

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

    @BindView(R.id.iv_switch_kehutijiaodingdan)
    ImageView ivSwitchKehutijiaodingdan;
    @BindView(R.id.iv_switch_dingdanshenhe)
    ImageView ivSwitchDingdanshenhe;
    @BindView(R.id.iv_switch_caiwushenhe)
    ImageView ivSwitchCaiwushenhe;
    @BindView(R.id.iv_switch_chukushenhe)
    ImageView ivSwitchChukushenhe;
    @BindView(R.id.tv_name_chukushenhe)
    TextView tvNameChukushenhe;
    @BindView(R.id.iv_switch_fahuoqueren)
    ImageView ivSwitchFahuoqueren;
    @BindView(R.id.tv_name_fahuoqueren)
    TextView tvNameFahuoqueren;
    @BindView(R.id.iv_switch_kehushouhuoqueren)
    ImageView ivSwitchKehushouhuoqueren;
    @BindView(R.id.iv_switch_wancheng)
    ImageView ivSwitchWancheng;
    @BindView(R.id.order_process_1)
    ImageView orderProcess1;
    @BindView(R.id.order_process_2)
    ImageView orderProcess2;
    @BindView(R.id.order_process_3)
    ImageView orderProcess3;
    @BindView(R.id.order_process_4)
    ImageView orderProcess4;
    @BindView(R.id.order_process_5)
    ImageView orderProcess5;
    @BindView(R.id.order_process_6)
    ImageView orderProcess6;
    @BindView(R.id.order_process_7)
    ImageView orderProcess7;

    /**
     * Starts the screen with a bare intent that carries no extras or flags, so everything shown
     * comes from the presenter's loadSettings.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, OrderProcessSettingActivity.class));
    }

    /**
     * Created in initData and used by initListeners and onClick, so initData must run before
     * either of them or they will hit a null presenter.
     */
    private OrderAuditView.Presenter presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Passes this activity as the view so that the presenter can call back the rendering
        // methods below.
        presenter = new OrderAuditPresenter(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // The loaded configuration comes back through showProcessConfig.
        presenter.loadSettings();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_order_process_setting);
        // Binding has to follow setContentView, because ButterKnife looks the annotated views up
        // in the inflated layout, and the two setText calls below need the bound fields.
        ButterKnife.bind(this);

        // The right-hand title text acts as the save button, and onClick sends its taps to
        // saveSettings.
        topRightText.setText(R.string.baocun);
        topActivityName.setText(R.string.dinghuoliuchengshezhi);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showProcessConfig(ProcessNodeConfig config) {
        // The four switchable steps go through their setters, so each switch and its step image
        // always change together.
        setFinancialAuditChecked(config.isEnableFinancialAudit());
        setTreasuryAuditChecked(config.isEnableTreasuryAudit());
        setConsignmentConfirmChecked(config.isEnableConsignmentConfirmation());
        setCustomerAcceptanceChecked(config.isEnableCustomerAcceptanceConfirmation());

        // The create, order-review and finished steps only reflect the config here, because their
        // switches are not in the click list.
        ivSwitchKehutijiaodingdan.setSelected(config.getNODE_CODE_DH_CREATE().isProcessNodeSelected());
        ivSwitchDingdanshenhe.setSelected(config.getNODE_CODE_DH_ORDER_EXAMINE().isProcessNodeSelected());
        ivSwitchWancheng.setSelected(config.getNODE_CODE_DH_FINISHED().isProcessNodeSelected());
    }

    @Override
    public void setFinancialAuditChecked(boolean checked) {
        ivSwitchCaiwushenhe.setSelected(checked);
        // The drawable is picked from the flag: checked=true shows order_process_3_selected and
        // false shows order_process_3_unselected. Steps 4 to 6 follow the same pattern.
        orderProcess3.setImageResource(checked ? R.drawable.order_process_3_selected : R.drawable.order_process_3_unselected);
    }

    @Override
    public void setTreasuryAuditChecked(boolean checked) {
        ivSwitchChukushenhe.setSelected(checked);
        orderProcess4.setImageResource(checked ? R.drawable.order_process_4_selected : R.drawable.order_process_4_unselected);
    }

    @Override
    public void setConsignmentConfirmChecked(boolean checked) {
        ivSwitchFahuoqueren.setSelected(checked);
        orderProcess5.setImageResource(checked ? R.drawable.order_process_5_selected : R.drawable.order_process_5_unselected);
    }

    @Override
    public void setCustomerAcceptanceChecked(boolean checked) {
        ivSwitchKehushouhuoqueren.setSelected(checked);
        orderProcess6.setImageResource(checked ? R.drawable.order_process_6_selected : R.drawable.order_process_6_unselected);
    }

    @OnClick({
            R.id.top_left_text,
            R.id.top_right_text,
            R.id.iv_switch_caiwushenhe,
            R.id.iv_switch_chukushenhe,
            R.id.iv_switch_fahuoqueren,
            R.id.iv_switch_kehushouhuoqueren })
    public void onClick(View v) {
        // Only routes the tap. None of these branches changes a switch's selected state itself.
        switch (v.getId()){
            case R.id.top_left_text: {
                // Leaves the screen without calling saveSettings.
                finish();
                break;
            }
            case R.id.top_right_text: {
                presenter.saveSettings();
                break;
            }
            case R.id.iv_switch_caiwushenhe: {
                // The presenter owns the flag, so the switch and image update only if it calls
                // setFinancialAuditChecked back.
                presenter.toggleFinancialAudit();
                break;
            }
            case R.id.iv_switch_chukushenhe: {
                presenter.toggleTreasuryAudit();
                break;
            }
            case R.id.iv_switch_fahuoqueren: {
                presenter.toggleConsignmentConfirmation();
                break;
            }
            case R.id.iv_switch_kehushouhuoqueren: {
                presenter.toggleCustomerAcceptanceConfirmation();
                break;
            }
        }
    }

    @Override
    public void hideSaveButton() {
        // Hides the save text entirely, so the save branch in onClick can no longer be reached by
        // a tap.
        topRightText.setVisibility(View.GONE);
    }
}

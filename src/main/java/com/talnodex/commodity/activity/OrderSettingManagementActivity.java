/*
 * Shows the order management screen. It has switches for several order options, an editable
 * minimum order amount, a choice of how order performance is attributed, and rows that lead to
 * further setting screens. A CommodityOrderSettingPresenter built with this view loads the
 * settings and renders them through showOrderSettingConfig and the set... callbacks. Clicks only
 * forward to the presenter, and other screens open only when it calls one of the open methods. The
 * attribution screen is started for a result, and a successful return asks the presenter to
 * refresh that value.
 */
package com.talnodex.commodity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.OrderSetting;
import com.talnodex.commodity.order.activity.InvoiceActivity;
import com.talnodex.commodity.order.activity.LogisticsTrackingActivity;
import com.talnodex.commodity.presenter.CommodityOrderSettingPresenter;
import com.talnodex.commodity.view.OrderSettingManagementView;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.widget.dialog.InputDialog2;

/**
 * 订单管理
 */

public class OrderSettingManagementActivity extends BaseActivity implements OrderSettingManagementView {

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

    @BindView(R.id.ll_flow_order)
    LinearLayout llFlowOrder;
    @BindView(R.id.ll_flow_refound)
    LinearLayout llFlowRefound;
    @BindView(R.id.iv_switch_tejiadan)
    ImageView ivSwitchTejiadan;
    @BindView(R.id.tv_name_tejiadan)
    TextView tvNameTejiadan;
    @BindView(R.id.tv_comment_tejiadan)
    TextView tvCommentTejiadan;
    @BindView(R.id.iv_switch_dingdanhezhun)
    ImageView ivSwitchDingdanhezhun;
    @BindView(R.id.tv_name_dingdanhezhun)
    TextView tvNameDingdanhezhun;
    @BindView(R.id.tv_comment_dingdanhezhun)
    TextView tvCommentDingdanhezhun;
    @BindView(R.id.rl_wuliugenzong)
    RelativeLayout rlWuliugenzong;
    @BindView(R.id.iv_switch_wuliugenzong)
    ImageView ivSwitchWuliugenzong;
    @BindView(R.id.tv_name_wuliugenzong)
    TextView tvNameWuliugenzong;
    @BindView(R.id.tv_comment_wuliugenzong)
    TextView tvCommentWuliugenzong;
    @BindView(R.id.rl_fapiao)
    RelativeLayout rlFapiao;
    @BindView(R.id.iv_switch_fapiao)
    ImageView ivSwitchFapiao;
    @BindView(R.id.tv_name_fapiao)
    TextView tvNameFapiao;
    @BindView(R.id.tv_comment_fapiao)
    TextView tvCommentFapiao;
    @BindView(R.id.rl_yunfei)
    RelativeLayout rlYunfei;
    @BindView(R.id.iv_switch_yunfei)
    ImageView ivSwitchYunfei;
    @BindView(R.id.tv_name_yunfei)
    TextView tvNameYunfei;
    @BindView(R.id.tv_comment_yunfei)
    TextView tvCommentYunfei;
    @BindView(R.id.iv_switch_jiaohuoriqibitian)
    ImageView ivSwitchJiaohuoriqibitian;
    @BindView(R.id.iv_switch_min_order_money)
    ImageView ivSwitchMinOrderMoney;
    @BindView(R.id.v_line_min_order_money)
    View vLineMinOrderMoney;
    @BindView(R.id.ll_min_order_money)
    LinearLayout llMinOrderMoney;
    @BindView(R.id.tv_name_min_order_money)
    TextView tvNameMinOrderMoney;
    @BindView(R.id.tv_min_order_money)
    TextView tvMinOrderMoney;
    @BindView(R.id.iv_edit_zuidixiadanjine)
    ImageView ivEditZuidixiadanjine;
    @BindView(R.id.ll_kehusuoxiadingdan)
    RelativeLayout llKehusuoxiadingdan;
    @BindView(R.id.tv_name_kehusuoxiadingdan)
    TextView tvNameKehusuoxiadingdan;
    @BindView(R.id.tv_value_kehusuoxiadingdan)
    TextView tvValueKehusuoxiadingdan;
    @BindView(R.id.iv_switch_yunxukehutuihuo)
    ImageView ivSwitchYunxukehutuihuo;
    @BindView(R.id.iv_switch_kehusuoxiadingdan)
    ImageView ivSwitchKehusuoxiadingdan;
    @BindView(R.id.tv_name_yunxukehutuihuo)
    TextView tvNameYunxukehutuihuo;

    /**
     * Created in initData and used by initListeners, onClick, the amount dialog and
     * onActivityResult, so initData must run before any of them.
     */
    private OrderSettingManagementView.Presenter presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Hands this activity to the presenter as its view, so it can call back the methods below.
        presenter = new CommodityOrderSettingPresenter(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // The loaded settings come back through showOrderSettingConfig.
        presenter.loadSettings();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_order_setting_managemant);
        ButterKnife.bind(this);

        // This screen has no save action, so the right-hand title text stays hidden.
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.dingdanguanli);
    }

    @OnClick({
            R.id.top_left_text,
            R.id.ll_flow_order,
            R.id.ll_flow_refound,
            R.id.iv_switch_tejiadan,
            R.id.tv_comment_tejiadan,
            R.id.iv_switch_dingdanhezhun,
            R.id.tv_comment_dingdanhezhun,
            R.id.rl_wuliugenzong,
            R.id.tv_comment_wuliugenzong,
            R.id.rl_fapiao,
            R.id.tv_comment_fapiao,
            R.id.rl_yunfei,
            R.id.tv_comment_yunfei,
            R.id.iv_switch_jiaohuoriqibitian,
            R.id.iv_switch_min_order_money,
            R.id.iv_edit_zuidixiadanjine,
            R.id.ll_kehusuoxiadingdan,
            R.id.iv_switch_yunxukehutuihuo })
    public void onClick(View v) {
        // Every branch only forwards to the presenter. No switch is flipped here, so a switch's
        // look changes only when the presenter calls the matching set...Checked method.
        switch (v.getId()){
            case R.id.top_left_text: {
                finish();
                break;
            }
            // These two rows call showBelongToNone and showBelongToSelf, and what follows a tap is
            // decided inside the presenter.
            case R.id.ll_flow_order:
            {
                presenter.showBelongToNone();
                break;
            }
            case R.id.ll_flow_refound:
            {
                presenter.showBelongToSelf();
                break;
            }
            // Tapping a switch and tapping the comment text beside it call different presenter
            // methods: the switch toggles the option, while the comment selects a numbered setting
            // tab.
            case R.id.iv_switch_tejiadan: {
                presenter.toggleSpecialOrderEnable();
                break;
            }
            case R.id.tv_comment_tejiadan: {
                presenter.selectSettingTab0();
                break;
            }
            case R.id.iv_switch_dingdanhezhun: {
                presenter.toggleOrderApprovalEnable();
                break;
            }
            case R.id.tv_comment_dingdanhezhun: {
                presenter.selectSettingTab1();
                break;
            }
            // For logistics tracking, invoice and freight, the whole row is the click target
            // instead of a switch.
            case R.id.rl_wuliugenzong: {
                presenter.showSettingTabOne();
                break;
            }
            case R.id.tv_comment_wuliugenzong: {
                presenter.selectSettingTab2();
                break;
            }
            case R.id.rl_fapiao: {
                presenter.showSettingTabTwo();
                break;
            }
            case R.id.tv_comment_fapiao: {
                presenter.selectSettingTab3();
                break;
            }
            case R.id.rl_yunfei: {
                presenter.showSettingTabThree();
                break;
            }
            case R.id.tv_comment_yunfei: {
                presenter.selectSettingTab4();
                break;
            }
            case R.id.iv_switch_jiaohuoriqibitian: {
                presenter.toggleRequiredDeliveryDateEnable();
                break;
            }
            case R.id.iv_switch_min_order_money: {
                presenter.toggleMinimumAmountLimitEnable();
                break;
            }
            // Only the edit icon opens the amount dialog, because the amount row itself is not in
            // the click list.
            case R.id.iv_edit_zuidixiadanjine: {
                presenter.showMinimumAmountLimit();
                break;
            }
            case R.id.ll_kehusuoxiadingdan: {
                presenter.showBelongToPage();
                break;
            }
            case R.id.iv_switch_yunxukehutuihuo: {
                presenter.toggleOrderPermitCustomerReturn();
                break;
            }
        }
    }

    @Override
    public void setSpecialOrderChecked(boolean checked) {
        ivSwitchTejiadan.setSelected(checked);
    }

    public void setOrderApprovalChecked(boolean checked) {
        ivSwitchDingdanhezhun.setSelected(checked);
    }

    @Override
    public void setDeliveryDateChecked(boolean checked) {
        ivSwitchJiaohuoriqibitian.setSelected(checked);
    }

    @Override
    public void setMinAmountChecked(boolean checked) {
        ivSwitchMinOrderMoney.setSelected(checked);

        // The divider and the amount row are shown and hidden together, so the amount is visible
        // only while the limit is on.
        if(checked){
            vLineMinOrderMoney.setVisibility(View.VISIBLE);
            llMinOrderMoney.setVisibility(View.VISIBLE);
        }else{
            vLineMinOrderMoney.setVisibility(View.GONE);
            llMinOrderMoney.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMinOrderMoneyText(float minOrderMoney) {
        // Concatenating a float gives its Java string form, so 50 appears as "50.0" and 12.5 as
        // "12.5".
        tvMinOrderMoney.setText(minOrderMoney+"");
    }

    @Override
    public void showOrderSettingConfig(OrderSetting setting) {
        // Each flag goes through its setter, so the minimum-amount row's visibility follows its
        // switch on first load too.
        setSpecialOrderChecked(setting.isSpecialOrderEnable());
        setOrderApprovalChecked(setting.isOrderApprovalEnable());
        setDeliveryDateChecked(setting.isRequiredDeliveryDateEnable());
        setMinAmountChecked(setting.isMinimumAmountLimitEnable());
        setRefundAllowedChecked(setting.isOrderPermitCustomrReturn());
        // Same formatting as setMinOrderMoneyText, done inline.
        tvMinOrderMoney.setText(setting.getMinimumAmountLimit()+"");
        // With no attribution object, the value text is left unchanged.
        if(setting.getOrderBelongTo() != null){
            // isBelongToNone chooses between the two fixed labels: true gives the first label, and
            // anything else gives the second.
            tvValueKehusuoxiadingdan.setText(setting.getOrderBelongTo().isBelongToNone() ?
                    ResourceHelper.getString2(R.string.busuoweigerenyeji) : ResourceHelper.getString2(R.string.suoweikehudiyigenjinrenyeji));
        }
    }

    @Override
    public void openNoteManagement(int type) {
        // Appends the type as the only query parameter: type 2 opens
        // enterprise/noteMgt.html?type=2 under the plugin host.
        PluginManager.openUrl(this, ApiUrls.getPluginHost() + "enterprise/noteMgt.html?type=" + type);
    }

    @Override
    public void openOrderProcessSetting() {
        OrderProcessSettingActivity.start(this);
    }

    @Override
    public void openChargebackSetting() {
        ChargebackProcessSettingActivity.start(this);
    }

    @Override
    public void openLogisticsTracking() {
        LogisticsTrackingActivity.start(this);
    }

    @Override
    public void openInvoice() {
        InvoiceActivity.start(this);
    }

    @Override
    public void openFreightSetting() {
        FreightSettingActivity.start(this);
    }

    @Override
    public void showMinOrderMoneyInput(float minOrderMoney) {
        // Prefills the current amount in the same "50.0" form. The confirm listener below decides
        // whether the dialog may close.
        new InputDialog2(this).setTitleText(ResourceHelper.getString2(R.string.shuruzuidixiadanjine))
                .setInputText(minOrderMoney+"")
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.queren)
                .setOnInputConfirmListener(new InputDialog2.InputDialogListener() {
                    @Override
                    public void onCancel(String val) {
                    }

                    @Override
                    public boolean onConfirm(String val) {
                        try {
                            // Empty input counts as 0 and "12.5" becomes 12.5f. Text such as "abc"
                            // makes Float.valueOf throw NumberFormatException, which the catch
                            // below handles.
                            float minOrderMoney = TextUtils.isEmpty(val) ? 0 : Float.valueOf(val);
                            // An exception thrown by the presenter here is caught the same way, so
                            // it also keeps the dialog open.
                            presenter.setMinimumAmountLimit(minOrderMoney);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unparsable input keeps the dialog open so the user can correct it.
                            return false;
                        }
                        // Returns true for every input that parsed.
                        return true;
                    }
                }).show();
    }

    @Override
    public void setRefundAllowedChecked(boolean checked) {
        ivSwitchYunxukehutuihuo.setSelected(checked);
    }

    @Override
    public void openPerformanceAttribution() {
        // 101 is the request code that onActivityResult checks for.
        PerformaceAttributionActivity.start(this, 101);
    }

    @Override
    public void setBelongToText(String text) {
        tvValueKehusuoxiadingdan.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes only for request 101 with -1, the platform's RESULT_OK value. A cancelled
        // return (0) or any other request leaves the attribution text as it is.
        if((101 == requestCode) && (-1 == resultCode)){
            presenter.refreshOrderBelongTo();
        }
    }

    @Override
    public void dimSwitches() {
        // Lowers the opacity of the five switches and hides the top-right text. The switches are
        // not disabled, so taps still reach onClick and the presenter.
        ivSwitchTejiadan.setAlpha(0.6f);
        ivSwitchDingdanhezhun.setAlpha(0.6f);
        ivSwitchJiaohuoriqibitian.setAlpha(0.6f);
        ivSwitchMinOrderMoney.setAlpha(0.6f);
        ivSwitchYunxukehutuihuo.setAlpha(0.6f);

        topRightText.setVisibility(View.GONE);
    }
}

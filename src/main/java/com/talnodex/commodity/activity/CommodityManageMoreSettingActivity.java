/*
 * Shows and edits product settings as a view for CommoditySettingPresenter: four on/off switches
 * and two decimal-place values. initData creates the presenter, initLayout sets the layout and
 * binds the fields with ButterKnife, and initListeners asks the presenter to load settings. The
 * presenter answers through the show callbacks, which redraw switches and values from a
 * CommoditySetting, dim the switches for read-only use, or open a bottom dialog of numbers. Taps
 * on switches and values go straight to presenter methods, and a picked number goes back to the
 * presenter as the new price or amount decimal.
 */
package com.talnodex.commodity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.entity.CommoditySetting;
import com.talnodex.commodity.presenter.CommoditySettingPresenter;
import com.talnodex.commodity.view.CommoditySettingView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.dialog.BottomSlideDialog;

/**
 *
 * 更多设置
 *
 */

public class CommodityManageMoreSettingActivity extends BaseActivity implements
        CommoditySettingView {
    @BindView(R.id.tv_show_image_des)
    TextView tvShowImageDes;
    @BindView(R.id.iv_show_image)
    ImageView ivShowImage;
    @BindView(R.id.tv_show_qidingliang_des)
    TextView tvShowQidingliangDes;
    @BindView(R.id.iv_show_qidingliang)
    ImageView ivShowQidingliang;
    @BindView(R.id.tv_show_xiangouliang_des)
    TextView tvShowXiangouliangDes;
    @BindView(R.id.iv_show_xiangouliang)
    ImageView ivShowXiangouliang;
    @BindView(R.id.tv_shangpinjiagexiaoweishu)
    TextView tvShangpinjiagexiaoweishu;
    @BindView(R.id.iv_shangpinjiagexiaoweishu)
    ImageView ivShangpinjiagexiaoweishu;
    @BindView(R.id.tv_shangpinjiagexiaoweishu_value)
    TextView tvShangpinjiagexiaoweishuValue;
    @BindView(R.id.tv_shangpinshuliangxiaoweishu)
    TextView tvShangpinshuliangxiaoweishu;
    @BindView(R.id.iv_shangpinshuliangxiaoweishu)
    ImageView ivShangpinshuliangxiaoweishu;
    @BindView(R.id.tv_shangpinshuliangxiaoweishu_value)
    TextView tvShangpinshuliangxiaoweishuValue;
    @BindView(R.id.tv_show_image)
    TextView tvShowImage;
    @BindView(R.id.tv_show_qidingliang)
    TextView tvShowQidingliang;
    @BindView(R.id.tv_show_xiangouliang)
    TextView tvShowXiangouliang;
    @BindView(R.id.iv_enable_barcode_check)
    ImageView ivEnableBarcodeCheck;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;

    /**
     * The presenter is created in initData. It must exist before initListeners calls loadSettings.
     */
    CommoditySettingView.CommoditySettingPresenterContract presenter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, CommodityManageMoreSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The activity passes itself as the view, so presenter callbacks land on the show methods
        // below.
        presenter = new CommoditySettingPresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_commodity_manage_more_setting);
        // Binding must come before any callback, since every show method writes to these bound
        // fields.
        ButterKnife.bind(this);
        topActivityName.setText(R.string.gengduoshezhi);
        topRightText.setText(R.string.baocun);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        presenter.loadSettings();
    }

    /**
     * Each decimal row responds to both its icon and its value text, and both call the same
     * presenter method.
     */
    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.iv_show_image, R.id.iv_show_qidingliang, R.id.iv_show_xiangouliang, R.id.iv_enable_barcode_check, R.id.iv_shangpinjiagexiaoweishu, R.id.tv_shangpinjiagexiaoweishu_value, R.id.iv_shangpinshuliangxiaoweishu, R.id.tv_shangpinshuliangxiaoweishu_value})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                // The right text is labelled with the baocun string, yet a tap only calls
                // showMoreSettingDialog; any saving is left to the presenter.
                presenter.showMoreSettingDialog();
                break;
            case R.id.iv_show_image:
                presenter.toggleImages();
                break;
            case R.id.iv_show_qidingliang:
                presenter.toggleMinOrderAmount();
                break;
            case R.id.iv_show_xiangouliang:
                presenter.toggleMaxOrderAmount();
                break;
            case R.id.iv_enable_barcode_check:
                presenter.toggleBarcodeRepeat();
                break;
            case R.id.iv_shangpinjiagexiaoweishu:
            case R.id.tv_shangpinjiagexiaoweishu_value:
                presenter.selectPriceDecimal();
                break;
            case R.id.iv_shangpinshuliangxiaoweishu:
            case R.id.tv_shangpinshuliangxiaoweishu_value:
                presenter.selectAmountDecimal();
                break;
        }
    }

    @Override
    public void showReadOnly() {
        // Only the four switch icons are dimmed to 60% alpha; the decimal rows keep full alpha.
        // Hiding the right text removes its action.
        ivShowImage.setAlpha(0.6f);
        ivShowQidingliang.setAlpha(0.6f);
        ivShowXiangouliang.setAlpha(0.6f);
        ivEnableBarcodeCheck.setAlpha(0.6f);
        topRightText.setVisibility(View.GONE);
    }

    @Override
    public void showSetting(CommoditySetting setting) {
        ivShowImage.setImageResource(setting.isEnableCommodityImages() ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
        ivShowQidingliang.setImageResource(setting.isEnableCommodityMinOrderAmount() ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
        ivShowXiangouliang.setImageResource(setting.isEnableCommodityMaxOrderAmount() ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
        // Inverted test: the switch shows open when repeated barcodes are allowed and closed when
        // they are not.
        ivEnableBarcodeCheck.setImageResource(!setting.isCommodityBarcodeRepeatAllow() ? R.drawable.icon_switch_close : R.drawable.icon_switch_open);
        // Concatenating with an empty string turns the int into text; passing the raw int to
        // setText would be read as a string resource id.
        tvShangpinjiagexiaoweishuValue.setText("" + setting.getCommodityPriceDecimal());
        tvShangpinshuliangxiaoweishuValue.setText("" + setting.getCommodityAmountDecimal());
    }

    @Override
    public void showPriceDecimal(int priceDecimal) {
        // The picker lists 2 to 4 and lets only values above the current one be chosen, so at 4
        // there is nothing to pick and no dialog opens. Example: current 2 gives rows 2, 3, 4 with
        // only 3 and 4 enabled.
        if(priceDecimal<4) {
            showNumberPicker(0, 2, 4, priceDecimal);
        }
    }
    @Override
    public void showAmountDecimal(int amountDecimal) {
        // Amount picker lists 0 to 2; with current 1, rows 0 and 1 are disabled and only 2 can be
        // picked, and at 2 no dialog opens.
        if(amountDecimal<2) {
            showNumberPicker(1, 0, 2, amountDecimal);
        }
    }

    /**
     * Unlike the home screen's divider, this one has no left margin and spans the full dialog
     * width.
     */
    private void addDivider(LinearLayout container) {
        View divider = new View(this);
        divider.setBackgroundResource(R.color.main_tab_bar_line);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TimeUtils.dpToPx(this, 0.5f));
        container.addView(divider, lp);
    }

    /**
     * type selects which presenter setter receives the picked value: 0 for price, anything else
     * for amount. lower and upper are inclusive bounds.
     */
    private void showNumberPicker(/**0价格，1数量*/final int type, int lower, int upper, int defaultNumber) {
        final BottomSlideDialog dialog = new BottomSlideDialog(this,
                R.layout.dialog_number_select, true);
        View tvCancel = dialog.findContentView(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only hides the dialog; no value reaches the presenter.
                dialog.hide();
            }
        });
        for (int i = lower; i <= upper; i++) {
            // Each row is inflated with the application context and no parent, so its XML root
            // layout params are dropped when it is added to the list.
            View view = LayoutInflater.from(SOSApplication.getAppContext()).inflate(R.layout.list_item_number, null);
            ((TextView)view.findViewById(R.id.tv_data)).setText("" + i);
            // The number is stored as a string tag and parsed back in the click handler, so the
            // listener does not depend on the loop variable.
            view.setTag("" + i);
            // Rows at or below the current value are disabled on both the row and its text, so
            // only larger decimals can be chosen.
            view.setEnabled(i>defaultNumber);
            view.findViewById(R.id.tv_data).setEnabled(i>defaultNumber);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int n = Integer.valueOf((String)view.getTag());
                    if(type==0) presenter.setPriceDecimal(n);
                    else presenter.setAmountDecimal(n);
                    dialog.hide();
                }
            });
            ((LinearLayout)dialog.findContentView(R.id.ll_layout)).addView(view);
            // Dividers go between rows only, none after the row equal to upper.
            if(i!=upper) addDivider((LinearLayout)dialog.findContentView(R.id.ll_layout));
        }
        dialog.show();
    }

    @Override
    public void showMinOrderEnabled() {
        // Finishes the screen when the presenter reports this callback.
        finish();
    }
    @Override
    public void showMaxOrderEnabled() {
        // Shows the tijiaoshibai string as a toast when the presenter reports this callback.
        ToastUtils.showToast(this, R.string.tijiaoshibai);
    }
}

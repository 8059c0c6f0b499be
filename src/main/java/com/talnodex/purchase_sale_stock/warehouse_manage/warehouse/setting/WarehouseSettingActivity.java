/*
 * Lets an administrator view and edit the warehouse rule settings. onCreate creates the presenter,
 * attaches this activity and starts loading. showSetting maps the loaded numeric codes onto the
 * radio groups and the stock check image. The title bar's right button reads the controls back
 * into a new WarehouseRuleConfig and passes it to saveSetting. When ApiUrls.isNotSysAdmin()
 * returns false, the save button is hidden, the groups are dimmed, and the edit paths either do
 * nothing or show a toast.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.common.utils.WindowUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;

public class WarehouseSettingActivity extends BaseActivity implements WarehouseSettingView {
    @BindView(R.id.radio_zongcang)
    RadioButton radioZongcang;
    @BindView(R.id.radio_duiying)
    RadioButton radioDuiying;
    @BindView(R.id.rg_dinghuocangku)
    RadioGroup rgDinghuocangku;
    @BindView(R.id.radio_buxianshi)
    RadioButton radioBuxianshi;
    @BindView(R.id.radio_xianshiyouwu)
    RadioButton radioXianshiyouwu;
    @BindView(R.id.radio_xianshishuliang)
    RadioButton radioXianshishuliang;
    @BindView(R.id.dinghuoxianshi)
    RadioGroup dinghuoxianshi;
    @BindView(R.id.radio_yunxu)
    RadioButton radioYunxu;
    @BindView(R.id.radio_buyunxu)
    RadioButton radioBuyunxu;
    @BindView(R.id.kucunchuku)
    RadioGroup kucunchuku;
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.img_kucuncheck)
    ImageView imgKucuncheck;
    @BindView(R.id.ll_kucun)
    LinearLayout llKucun;
    @BindView(R.id.ll_settins)
    LinearLayout llSettins;
    private WarehouseSettingPresenter presenter;

    /**
     * Starts this screen with an explicit intent, launched through WindowUtil rather than through
     * the context directly.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WarehouseSettingActivity.class);
        WindowUtil.startActivity(context, intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_warehouse_setting);
        ButterKnife.bind(this);

        if (!ApiUrls.isNotSysAdmin()) {
            titleBar.setRightContainerVisible(false);
        }

        // INVISIBLE keeps the space in the layout but hides the controls until showSetting has
        // filled them.
        llSettins.setVisibility(View.INVISIBLE);
        titleBar.setRightClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                if (ApiUrls.isNotSysAdmin()) {
                    WarehouseRuleConfig warehouseRuleConfig = new WarehouseRuleConfig();
                    // The image's selected state holds the flag for refusing orders when stock is
                    // at or below zero.
                    warehouseRuleConfig.setNotAllowOrderWhileStorageLEZero(imgKucuncheck.isSelected());
                    // radio_zongcang maps to 1. Any other state, including no checked button (-1),
                    // maps to 2.
                    warehouseRuleConfig.setCustomerOrderWarehouseRule(rgDinghuocangku.getCheckedRadioButtonId()
                            == R.id.radio_zongcang ? 1 : 2);
                    int code;
                    // Codes 1 and 2 come from their own buttons. Code 3 covers
                    // radio_xianshishuliang and also the case where no button is checked.
                    if (dinghuoxianshi.getCheckedRadioButtonId() == R.id.radio_buxianshi) {
                        code = 1;
                    } else if (dinghuoxianshi.getCheckedRadioButtonId() == R.id.radio_xianshiyouwu) {
                        code = 2;
                    } else {
                        code = 3;
                    }
                    warehouseRuleConfig.setCustomerOrderAppStorageShowMethod(code);
                    // True only when radio_yunxu is the checked button.
                    warehouseRuleConfig.setAllowOutboundWhileStorageNotEnough(
                            kucunchuku.getCheckedRadioButtonId() == R.id.radio_yunxu);
                    presenter.saveSetting(warehouseRuleConfig);
                } else {
                    Toast.makeText(WarehouseSettingActivity.this, ResourceHelper.getString2(R.string.jinqiyeguanliyuankeyibianji), Toast.LENGTH_SHORT).show();
                }

            }
        });

        if (!ApiUrls.isNotSysAdmin()) {//对于不是超级系统管理员的用户要禁用掉层级点击
            // Clicks are turned off only on the group's children; the 0.6 alpha just dims the
            // group to show that.
            disableChildClicks(rgDinghuocangku);
            rgDinghuocangku.setAlpha(0.6f);
            disableChildClicks(dinghuoxianshi);
            dinghuoxianshi.setAlpha(0.6f);
            disableChildClicks(kucunchuku);
            kucunchuku.setAlpha(0.6f);
        }
    }

    //对于不是超级系统管理员的用户要禁用掉层级点击
    private void disableChildClicks(ViewGroup vg) {
        // Only direct children are changed; views nested deeper keep their clickable state.
        for (int i = 0; i < vg.getChildCount(); i++) {
            vg.getChildAt(i).setClickable(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WarehouseSettingPresenter();
        presenter.attachView(this);
        presenter.loadSetting();
    }

    /**
     * Toggles the stock check image, but only when ApiUrls.isNotSysAdmin() returns true; otherwise
     * a tap does nothing.
     */
    @OnClick(R.id.ll_kucun)
    public void clickKucun() {
        if (ApiUrls.isNotSysAdmin()) {
            imgKucuncheck.setSelected(!imgKucuncheck.isSelected());
        }
    }

    @Override
    public void showSetting(WarehouseRuleConfig warehouseRule) {
        llSettins.setVisibility(View.VISIBLE);
        imgKucuncheck.setSelected(warehouseRule.isNotAllowOrderWhileStorageLEZero());

        if (warehouseRule.getCustomerOrderWarehouseRule() == 1) {
            rgDinghuocangku.check(R.id.radio_zongcang);
        } else if (warehouseRule.getCustomerOrderWarehouseRule() == 2) {
            rgDinghuocangku.check(R.id.radio_duiying);
        }

        if (warehouseRule.getCustomerOrderAppStorageShowMethod() == 1) {
            dinghuoxianshi.check(R.id.radio_buxianshi);
        } else if (warehouseRule.getCustomerOrderAppStorageShowMethod() == 2) {
            dinghuoxianshi.check(R.id.radio_xianshiyouwu);
        } else if (warehouseRule.getCustomerOrderAppStorageShowMethod() == 3) {
            dinghuoxianshi.check(R.id.radio_xianshishuliang);
        }

        if (warehouseRule.isAllowOutboundWhileStorageNotEnough()) {
            kucunchuku.check(R.id.radio_yunxu);
        } else {
            kucunchuku.check(R.id.radio_buyunxu);
        }
        if (!ApiUrls.isNotSysAdmin()) {
            showToast3(ResourceHelper.getString2(R.string.ninmeiyouquanxianxiugaibenyeshezhi));
        }
    }

    @Override
    public void hideLoading() {
        hideLoading3();
    }

}

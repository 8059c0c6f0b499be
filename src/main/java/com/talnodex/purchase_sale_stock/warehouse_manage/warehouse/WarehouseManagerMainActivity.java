/*
 * Presents a menu screen with two tappable rows: tapping the first opens WarehouseManagerActivity
 * through start4, and tapping the second opens WarehouseSettingActivity through start. ButterKnife
 * wires the views and click handlers, so the field and handler ids here must match the generated
 * binding.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.manager.WarehouseManagerActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.setting.WarehouseSettingActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.widget.WarehouseMangerItemView;

public class WarehouseManagerMainActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    @BindView(R.id.warehourse_manager)
    WarehouseMangerItemView warehouseMangerView;
    @BindView(R.id.warehourse_setting)
    WarehouseMangerItemView warehouseSettingView;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_warehouse_manager_main);
        // Binding has to follow setContentView, because the required views are looked up in the
        // inflated layout and a missing one throws.
        ButterKnife.bind(this);
        // Each row gets an icon, a title and a subtitle resolved from string resources, plus a
        // flag that is true for this row and false for the next.
        warehouseMangerView.setData(WarehouseMangerItemView.WarehouseItemData.create(R.drawable.warehouse_manage, ResourceHelper.getString2(R.string.cangkuguanli), ResourceHelper.getString2(R.string.guanlinindecangkushezhidizhizhuangtaideng), true));
        warehouseSettingView.setData(WarehouseMangerItemView.WarehouseItemData.create(R.drawable.warehouse_setting, ResourceHelper.getString2(R.string.kucunshezhi), ResourceHelper.getString2(R.string.duikucundegexinghuashezhi), false));
    }

    @OnClick(R.id.warehourse_manager)
    void openWarehouseManagerPage(View view) {
        WarehouseManagerActivity.start4(this);
    }

    @OnClick(R.id.warehourse_setting)
    void openWarehouseSettingPage(View view) {
        WarehouseSettingActivity.start(this);
    }
}

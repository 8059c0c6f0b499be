/*
 * Shows one stock-count record, fetched by the id passed to start, with its header fields and two
 * tabs listing the record's out and in storage details. initData reads the id and creates an
 * InventoryPresenter, and initListeners asks the presenter for the detail. The presenter answers
 * through showDetail, which fills the header, builds the two tab fragments and titles, and sets up
 * the tab strip. A tap on either storage number opens the matching storage record, and a tap on
 * the manager opens their contact page, each only when the needed data is present.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.BMapManager;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.adapter.TabPagerAdapter;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.InOutWarehouseRecordDetailActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.StockTransferRecord;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class WarehouseInventoryDetailActivity extends BaseActivity implements InventoryContract.DetailView {

    /**
     * Puts the record id under "transferId", the key initData reads back; if the extra is missing,
     * initData gets 0.
     */
    public static void start(Context context, long transferId) {
        Intent i = new Intent(context,WarehouseInventoryDetailActivity.class);
        i.putExtra("transferId",transferId);
        context.startActivity(i);
    }

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_inventory_time)
    TextView tvInventoryTime;
    @BindView(R.id.tv_manager)
    TextView tvManager;
    @BindView(R.id.tv_warehouse)
    TextView tvWarehouse;
    @BindView(R.id.tv_in_num)
    TextView tvInSN;
    @BindView(R.id.tv_out_num)
    TextView tvOutSN;
    @BindView(R.id.tv_mark)
    TextView tvMark;

    private Unbinder unbinder;
    private long transferId;
    private InventoryContract.Presenter presenter;
    /**
     * Null until showDetail runs; onViewClicked checks for that before using it.
     */
    StockTransferRecord inventory;
    private Employee manager;
    /**
     * Holds the tab titles shared by the pager adapter and the tab strip; showDetail refills it in
     * the same order as the fragments.
     */
    private List<String> tabTitles = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        transferId = intent.getLongExtra("transferId", 0);
        presenter = new InventoryPresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_inventory_detail);
        unbinder = ButterKnife.bind(this);
        // The title bar's left button and the back key both end in finishPage.
        titleBar.setLeftClickListener(view -> finishPage());
    }

    @Override
    public void initListeners() {
        // Starts the load; the result arrives in showDetail.
        presenter.loadDetail(transferId);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void showDetail(final StockTransferRecord inventory) {
        this.inventory = inventory;

        tvInventoryTime.setText(DateUtils2.formatDateTime(inventory.getInventoryOn()));
        // The manager is looked up by user code. If none is found, the name stays empty and
        // manager stays null, which also makes the manager tap do nothing.
        manager = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, inventory.getManagerCode());
        String managerName = manager == null ? "" : ImMessageUtil.getEmployeeName(manager);
        tvManager.setText(managerName);
        // A deleted employee keeps their name but is shown in the common text colour, and
        // onViewClicked will not open their contact page.
        if (manager != null && manager.isDeleted()) {
            tvManager.setTextColor(ResourceHelper.getColor(R.color.common_text));
        }
        tvWarehouse.setText(ResourceHelper.getString(R.string.pandiancangku_) + inventory.getWarehouseName());
        tvInSN.setText(inventory.getStorageInSn());
        tvOutSN.setText(inventory.getStorageOutSn());
        tvMark.setText(inventory.getRemark());

        ArrayList<Fragment> fragments = new ArrayList<>();
        InventoryDetailTabFragment inFrag = InventoryDetailTabFragment.newInstance();
        InventoryDetailTabFragment outFrag = InventoryDetailTabFragment.newInstance();
        inFrag.setItems(inventory.getStorageInDetail());
        outFrag.setItems(inventory.getStorageOutDetail());
        // Out details go at position 0 and in details at position 1, matching the order in which
        // the titles are added below.
        fragments.add(outFrag);
        fragments.add(inFrag);

        // The adapter is built with this tabTitles field before the titles are cleared and
        // refilled; the tab strip reads the same field.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        tabTitles.clear();
        // Each title is the string followed by the list size in brackets, with a null list counted
        // as 0. For example, three out details give R.string.pankui followed by "(3)".
        String outTitle = ResourceHelper.getString(R.string.pankui) + "(" + (inventory.getStorageOutDetail() == null ? 0 : inventory.getStorageOutDetail().size()) + ")";
        String inTitle = ResourceHelper.getString(R.string.panying) + "(" + (inventory.getStorageInDetail() == null ? 0 : inventory.getStorageInDetail().size()) + ")";
        tabTitles.add(outTitle);
        tabTitles.add(inTitle);
        viewPager.setAdapter(adapter);
        setupMagicIndicator();
    }

    private void setupMagicIndicator() {
        // getCount reads tabTitles, so this has to run after showDetail has filled the titles.
        CommonNavigator commonNavigator = new CommonNavigator(BMapManager.getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(ResourceHelper.getColor(R.color.common_content));
                titleView.setSelectedColor(ResourceHelper.getColor(R.color.common_title));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                titleView.setText(tabTitles.get(index));
                // valueOf("MIDDLE") yields TextUtils.TruncateAt.MIDDLE, so long titles are
                // shortened in the middle.
                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                // The font is loaded from the assets each time a title view is created.
                titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/milanting.ttf"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager to that tab's index.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ResourceHelper.getColor(R.color.top_textColor_red_normal));
                indicator.setLineHeight(CommonUtils.dp2px(SOSApplication.getAppContext(), 2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step as the pager is swiped.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @OnClick({R.id.tv_out_num, R.id.tv_manager, R.id.tv_in_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A tap on either storage number opens the record only when the detail has loaded and
            // its number is not empty. The out record passes 2 and the in record passes 1 to
            // InOutWarehouseRecordDetailActivity.start.
            case R.id.tv_out_num:
                if (inventory != null && !TextUtils.isEmpty(inventory.getStorageOutSn()))
                    InOutWarehouseRecordDetailActivity.start(this, 2, inventory.getStorageOutId(), 0);
                break;
            case R.id.tv_manager:
                if (null != manager && !manager.isDeleted()) {
                    ContactInfoActivity.start(this, manager.getCode());
                }
                break;
            case R.id.tv_in_num:
                if (inventory != null && !TextUtils.isEmpty(inventory.getStorageInSn()))
                    InOutWarehouseRecordDetailActivity.start(this, 1, inventory.getStorageInId(), 0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the views are unbound. unbind clears the bound view fields
        // and listeners, so no view may be touched after this point.
        presenter.onBack();
        unbinder.unbind();
        super.onDestroy();
    }


}

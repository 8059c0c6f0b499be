/*
 * Hosts two CommodityInventoryFragment pages in a ViewPager, 分仓 and 总量, with one tab label for
 * each above it. onCreate first stores the commodity amount decimal setting on StockItem. It then
 * builds both fragments, which differ only in the extra_isEach argument, and hands them to
 * initViewPager. Tab clicks move the pager, and the page listener then calls updateTabSelection so
 * the labels follow currentPosition.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.adapter.FragmentListPagerAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockItem;
import com.talnodex.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品库存
 */
public class CommodityInventoryActivity extends UserTrackActivity {
    @BindView(R.id.viewpager)
    IndexViewPager viewpager;
    @BindView(R.id.tv_fencang)
    TextView tvFencang;
    @BindView(R.id.tv_zongliang)
    TextView tvZongliang;

    private FragmentListPagerAdapter adapter;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    /**
     * Selected page index: 0 is the 分仓 page and 1 the 总量 page. It starts at 0 and changes only in
     * onPageSelected.
     */
    private int currentPosition;// 当前页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_inventory);
        ButterKnife.bind(this);

        // 初始化商品数量小数位数
        StockItem.setCommodityAmountDecimal(PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal());

        // 获取FragmentManager
        fragmentManager = getSupportFragmentManager();
        // 添加fragment

        fragments = new ArrayList<>();
        fragments.clear();
        // Both pages use the same fragment class, and only their arguments decide which mode each
        // one shows.
        CommodityInventoryFragment apportionFragment = new CommodityInventoryFragment();
        CommodityInventoryFragment totalFragment = new CommodityInventoryFragment();

        // 创建bundle设置数据
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();
        // bundle1 carries no extra_isEach, so the first fragment gets the default true from
        // getBoolean("extra_isEach", true). bundle2 puts false, which gives the total view.
        bundle2.putBoolean("extra_isEach", false);

        apportionFragment.setArguments(bundle1);
        totalFragment.setArguments(bundle2);

        fragments.add(apportionFragment);// "分仓"
        fragments.add(totalFragment);// "总量"

        initViewPager(fragments);
    }

    /**
     * Builds the adapter over the given list and restores currentPosition without animation. It
     * then attaches the page listener and syncs the tab labels to that page.
     */
    private void initViewPager(List<Fragment> fragments) {
        adapter = new FragmentListPagerAdapter(fragmentManager, fragments);
        viewpager.setAdapter(adapter);
        if (viewpager.getCurrentItem() != currentPosition) {
            viewpager.setCurrentItem(currentPosition, false);
        }
        viewpager.addOnPageChangeListener(pageChangeListener);
        // With two fragments this is 1, so the page that is off screen stays created and keeps its
        // list and menu state when the user switches back.
        viewpager.setOffscreenPageLimit(fragments.size() - 1);
        viewpager.setScanScroll(true);
        updateTabSelection(currentPosition);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Only the two page indexes are accepted, matching the cases that updateTabSelection
            // handles.
            if (position >= 0 && position <= 1) {
                currentPosition = position;
                updateTabSelection(currentPosition);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Marks exactly one of the two labels as selected. Any index other than 0 or 1 leaves both
     * labels unchanged.
     */
    private void updateTabSelection(int position) {
        switch (position) {
            case 0:
                tvFencang.setSelected(true);
                tvZongliang.setSelected(false);
                break;
            case 1:
                tvFencang.setSelected(false);
                tvZongliang.setSelected(true);
                break;
            default:
                break;
        }
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Tab clicks only move the pager. The label state is updated afterwards by onPageSelected,
     * when the page actually changes.
     */
    @OnClick({R.id.tv_fencang, R.id.tv_zongliang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_fencang:
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_zongliang:
                viewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}

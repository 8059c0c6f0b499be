/*
 * Shows the goods list with a category tree in a sliding menu, two drop-down status filters and a
 * separate filter screen. The activity is the view for GoodsListPresenter. It hands the presenter
 * the tree and list fragments to fill, and it forwards clicks and menu picks to the presenter. The
 * presenter answers through the View2 methods, which open or close windows, set button titles and
 * mark filters active. A GoodsDeleted event, or opening the create page, sets needsRefresh, so the
 * next onResume reloads the data once. Results from the filter screen come back through
 * onActivityResult under request code 602.
 */
package com.talnodex.purchase_sale_stock.goods.page.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.common.page.data.menu.tree.DataTreeFragment;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsPermissionChecker;
import com.talnodex.purchase_sale_stock.goods.data.entity.Goods;
import com.talnodex.purchase_sale_stock.goods.event.GoodsDeleted;
import com.talnodex.purchase_sale_stock.goods.page.search.GoodsSearchActivity;
import com.talnodex.purchase_sale_stock.order.page.select.SelectFlowLauncher;
import com.talnodex.purchase_sale_stock.scan.code_scan.multi_unit.GoodsCodeScanMultiUnitActivity;
import com.talnodex.widget.layout.SlidingMenu;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsListActivity extends UserTrackActivity implements GoodsListContract.View2 {

    /**
     * Labels for the list-status drop-down. The index of a label is the position passed to
     * presenter.onListStatusSelected and read back in selectListStatus, so the order of the
     * entries matters.
     */
    private static final String[] listTypeNames = new String[]{ResourceHelper.getString2(R.string.quanbuzhuangtai),
            ResourceHelper.getString2(R.string.yishangjia),
            ResourceHelper.getString2(R.string.yixiajia)};
    /**
     * Labels for the sales-status drop-down, indexed the same way through onSalesStatusSelected
     * and selectSalesStatus.
     */
    private static final String[] salesTypeNames = new String[]{ResourceHelper.getString2(R.string.quanbuzhuangtai),
            ResourceHelper.getString2(R.string.cuxiaozhong),
            ResourceHelper.getString2(R.string.zhengchang)};

    /**
     * Starts the activity with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GoodsListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created in initFields. initViews relies on it, so it must exist before the fragments are set
     * up.
     */
    private GoodsListContract.Presenter presenter;
    /*
     * 回到页面时是否需要刷新数据
     */
    private boolean needsRefresh;
    /**
     * Kept so the anonymous view holder factory can pass this activity as the holder's context.
     */
    private Activity activity;
    private FragmentManager fragmentManager;
    /**
     * One launcher serves the whole lifetime. showFilterItems prepares it, clearItems launches it
     * and onActivityResult feeds the result back, so all three must use the same instance.
     */
    private FilterLauncher filterHelper;

    /**
     * The view fields below stay null until ButterKnife.bind runs in initViews.
     */
    @BindView(R.id.mlw_list_filter)
    MenuListWindow mlwListFilter;
    @BindView(R.id.mlw_sales_filter)
    MenuListWindow mlwSalesFilter;
    @BindView(R.id.sm_menu)
    SlidingMenu smMenu;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.ll_create)
    LinearLayout llCreate;
    @BindView(R.id.tv_create_good)
    TextView tvCreateGood;
    @BindView(R.id.mb_category_type)
    MenuButton mbCategoryType;
    @BindView(R.id.mb_list_type)
    MenuButton mbListType;
    @BindView(R.id.mb_sales_type)
    MenuButton mbSalesType;
    @BindView(R.id.fb_filter)
    FilterButton fbFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isArgsValid returns true, so finish is never reached here.
        if (!isArgsValid()) finish();
        // Registration lets onEventMainThread receive GoodsDeleted. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        // initFields must run before initViews, because setting up the fragments calls the
        // presenter.
        initFields();
        initViews();
        refreshData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when something flagged a change, then clears the flag so later resumes do
        // not reload again.
        if (needsRefresh) {
            refreshData();
            needsRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. It only sets the flag, so the reload waits until the
     * page is resumed.
     */
    public void onEventMainThread(GoodsDeleted deleted) {
        needsRefresh = true;
    }

    private boolean isArgsValid() {
        return true;
    }

    private void initFields() {
        activity = this;
        presenter = new GoodsListPresenter(this);
        fragmentManager = getSupportFragmentManager();
        filterHelper = new FilterLauncher();
    }

    private void initViews() {
        // The content view must be set and bound before any bound field is touched below.
        setContentView(R.layout.activity_goods_list);
        ButterKnife.bind(this);

        GoodsPermissionChecker permissionChecker = new GoodsPermissionChecker();
        // The create-goods text depends on the goods manage permission, while the create area
        // below depends on the separate CREATE action of F_PSI_ORDER.
        tvCreateGood.setVisibility(permissionChecker.canManage() ? View.VISIBLE : View.GONE);
        mbCategoryType.setTitle(ResourceHelper.getString2(R.string.shangpinfenlei));
        mbListType.setTitle(ResourceHelper.getString2(R.string.shangpingzhuangtai));
        mbSalesType.setTitle(ResourceHelper.getString2(R.string.cuxiaozhuangtai));

        // Attaches each button to the menu or window it belongs to.
        smMenu.setMenuButton(mbCategoryType);
        mlwListFilter.setMenuButton(mbListType);
        mlwSalesFilter.setMenuButton(mbSalesType);
        initCategoryFragment();
        initListFilter();
        initSalesFilter();
        initListFragment();

        // Touch gestures do not open the sliding menu. It moves only through showSearchBar and
        // notifyDataChanged.
        smMenu.setShouldResponseTouch(false);

        boolean canCreate = AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "CREATE");
        llCreate.setVisibility(canCreate ? View.VISIBLE : View.GONE);
    }

    private void initCategoryFragment() {
        // After the activity is recreated, the FragmentManager may already hold the tree fragment.
        // Reusing it avoids adding a second copy to the same container.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_category_list);
        DataTreeFragment treeFragment;
        //如果已经添加过Fragment
        if (fragment != null && fragment instanceof DataTreeFragment) {
            treeFragment = (DataTreeFragment) fragment;
        } else {
            treeFragment = DataTreeFragment.showLoading2();
            fragmentManager.beginTransaction().add(R.id.fl_category_list, treeFragment).commit();
        }
        // Runs whether the fragment is new or reused, so the tree always receives data.
        presenter.loadCategoryTree(treeFragment);
    }

    private void initListFragment() {
        // Reuses a fragment that is already in the container, for the same reason as in
        // initCategoryFragment.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_list_container);
        DataListFragment listFragment;
        //如果已经添加过Fragment
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstanceWithTag("商品列表");
            fragmentManager.beginTransaction().add(R.id.fl_list_container, listFragment).commit();
        }
        // Every row uses the same item layout, and the factory ignores viewType. A row click opens
        // the goods detail and then calls presenter.onRefreshDone.
        DataListAdapter listAdapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_goods_list_item_view)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        GoodsListViewHolder holder = new GoodsListViewHolder(activity, itemView);
                        holder.setItemClickListener(new ItemClickListener<Goods>() {
                            @Override
                            public void onItemClick(int position, Goods goods) {
                                openGoodsDetail(goods);
                                presenter.onRefreshDone();
                            }
                        });
                        return holder;

                    }
                });
        listFragment.setAdapter(listAdapter);
        // Each callback switches fl_status to a different layer for loaded, empty or failed. It
        // then returns the super result, so the fragment's default handling still runs.
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                flStatus.setLayer(0);
                return super.onDataLoaded(data);
            }

            @Override
            protected boolean onLoadError(int errorCode, String errMsg) {
                flStatus.setLayer(2);
                return super.onLoadError(errorCode, errMsg);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }
        });
        presenter.loadGoodsList(listFragment);
    }

    private void initSalesFilter() {
        // Filled from salesTypeNames, so a clicked position indexes that array.
        mlwSalesFilter.setMenuItemsFromArray(salesTypeNames);
        mlwSalesFilter.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                presenter.onSalesStatusSelected(position);
            }
        });
    }

    private void initListFilter() {
        // Filled from listTypeNames, so a clicked position indexes that array.
        mlwListFilter.setMenuItemsFromArray(listTypeNames);

        mlwListFilter.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                presenter.onListStatusSelected(position);
            }
        });
    }

    @Override
    public void showFilterItems(ArrayList<FilterData> datas) {
        // Prepares the launcher with the given filter items under the key goods_list. When the
        // filter changes, the callback passes the new params, together with the launcher's current
        // entity data, to presenter.applyFilter.
        filterHelper.prepareForActivityWithCallback(this, new FilterCallback() {
            @Override
            public void onFilterChanged(Map params) {
                presenter.applyFilter(params, filterHelper.getEntity().getData());
            }
        }, datas, "goods_list");
    }

    private void refreshData() {
        presenter.loadData();
    }

    @OnClick({R.id.iv_back, R.id.mb_category_type, R.id.mb_list_type, R.id.mb_sales_type, R.id.fb_filter,
            R.id.et_search, R.id.ll_create, R.id.iv_scan, R.id.tv_create_good})
    public void onClick(View v) {
        // The three menu buttons do not toggle anything here. Each calls the presenter method
        // shown, and the window changes only through the View2 callbacks below. Search, create
        // order and create goods also call presenter.onRefreshDone after starting their screen.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.mb_category_type) {
            presenter.onStart();
        } else if (id == R.id.mb_list_type) {
            presenter.onError();
        } else if (id == R.id.mb_sales_type) {
            presenter.onEmpty();
        } else if (id == R.id.fb_filter) {
            presenter.reloadFilter();
        } else if (id == R.id.et_search) {
            openSearch();
            presenter.onRefreshDone();
        } else if (id == R.id.ll_create) {
            SelectFlowLauncher.startCustomerSelection(this);
            presenter.onRefreshDone();
        } else if (id == R.id.iv_scan) {
            openScan();
        } else if (id == R.id.tv_create_good) {
            createGoods();
            presenter.onRefreshDone();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 602 matches clearItems. The filter button is enabled again before the result goes
        // to filterHelper, which can fire the FilterCallback. Code 1000 goes to
        // SelectFlowLauncher. The search (100) and scan (200) codes only reach super.
        if (requestCode == 602) {
            setContentVisible(true);
            filterHelper.onFilterResult(requestCode, resultCode, data);
        } else if (1000 == requestCode) {
            SelectFlowLauncher.handleCustomerResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void clearItems() {
        // Opens the filter screen under request code 602, which onActivityResult matches.
        filterHelper.startFilterForResult(602);
    }

    private void openSearch() {
        GoodsSearchActivity.start(this, 100);
    }

    private void createGoods() {
        // The URL variant depends on whether commodity images are enabled in the cached config.
        // Setting needsRefresh makes the list reload when the user returns.
        PluginManager.openUrl(this, ApiUrls.getCommodityPhotoTemplateUrl(PurchaseSaleCache.getCommodityConfig().isEnableCommodityImages()));
        needsRefresh = true;
    }

    private void openGoodsDetail(Goods goods) {
        // The detail is opened by the goods' model id, converted to a string.
        CommodityDetailNavigator.openDetail(this, String.valueOf(goods.getModelId()), null);
    }

    private void openScan() {
        // Opens the multi-unit scanner under request code 200, with the confirm label and 0 as the
        // last argument.
        GoodsCodeScanMultiUnitActivity.start(
                this,
                200,
                ResourceHelper.getString2(R.string.queding),
                0);
    }

    @Override
    public void showSearchBar() {
        // Toggles the category sliding menu, while notifyDataChanged below only opens it.
        smMenu.toggleMenu();
    }

    @Override
    public void notifyDataChanged() {
        smMenu.openMenu();
    }

    @Override
    public void showEmpty() {
        // Expands the list-status window, and hideLoading collapses it.
        mlwListFilter.expand();
    }

    @Override
    public void hideLoading() {
        mlwListFilter.collapse();
    }

    @Override
    public void showNoNetwork() {
        // Expands the sales-status window, and hideEmpty collapses it.
        mlwSalesFilter.expand();
    }

    @Override
    public void hideEmpty() {
        mlwSalesFilter.collapse();
    }

    @Override
    public void selectListStatus(int position) {
        // Position 0 shows the default button title instead of the first label. For example,
        // position 2 sets the title to listTypeNames[2]. A position outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        mbListType.setTitle(position == 0 ? ResourceHelper.getString2(R.string.shangpingzhuangtai) : listTypeNames[position]);
    }

    @Override
    public void selectSalesStatus(int position) {
        // Same rule as selectListStatus, applied to salesTypeNames.
        mbSalesType.setTitle(position == 0 ? ResourceHelper.getString2(R.string.cuxiaozhuangtai) : salesTypeNames[position]);
    }

    @Override
    public void setContentVisible(boolean visible) {
        // Only enables or disables the filter button. onActivityResult turns it back on after a
        // filter result.
        fbFilter.setEnabled(visible);
    }

    @Override
    public void setHasFilter(boolean hasFilter) {
        fbFilter.setFilterActive(hasFilter);
    }

    @Override
    public void setCategoryFilterActive(boolean active) {
        mbCategoryType.setActive(active);
    }

    @Override
    public void setListStatusFilterActive(boolean active) {
        mbListType.setActive(active);
    }

    @Override
    public void setSalesStatusFilterActive(boolean active) {
        mbSalesType.setActive(active);
    }

}

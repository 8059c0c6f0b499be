/*
 * Lists inventory records for a date range and an optional warehouse, pages them into a
 * DataListFragment, and opens a record's detail on tap. The filters live in the shared
 * inventoryQuery and selectedWarehouseIndex: applyDateRange writes the dates and the warehouse
 * menu writes the index. Both then call refreshList, which has DataListPresenter load the first
 * page through InventoryRecordLoader. The loader serializes the query to JSON, sends it, and maps
 * the results into DataItems, while an interceptor switches flStatus between content, empty and
 * error layers. The list also reloads after any activity result and on each InventoryPlaceholder
 * event.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.config.ApiUrls;
import com.talnodex.entity.DateRange;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventoryPlaceholder;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.entity.InventoryRecordQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventoryRecordResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventorySummary;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.hyphenate.util.TimeInfo;
import com.loopj.android.http.RequestParams;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 盘点仓库/点点列表
 */
public class InventoryListActivity extends UserTrackActivity {

    /**
     * One query object is reused by every page load, so filter fields carry over across pages and
     * refreshes.
     */
    private InventoryRecordQuery inventoryQuery = new InventoryRecordQuery();

    @BindView(R.id.mb_list_type)
    MenuButton mbListType;
    @BindView(R.id.mb_repos)
    MenuButton mb_repos;
    @BindView(R.id.mlw_sort)
    MenuListWindow mlwSort;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;


    private Activity activity;
    private FragmentManager fragmentManager;
    private DataListFragment listFragment;
    private FilterLauncher filterHelper;
    private LayoutInflater inflater;
    private DataListPresenter pager;

    /**
     * Offset by one from warehouses: index 0 is the all-warehouses entry, so name i belongs to
     * warehouses.get(i - 1).
     */
    private List<String> warehouseNames;
    private List<Warehouse> warehouses;
    /**
     * 0 means all warehouses. Any other value is an index into warehouseNames.
     */
    private int selectedWarehouseIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the permission check, so the unregister in onDestroy still
        // pairs with it when the activity finishes early.
        EventBus.getDefault().register(this);
        if (!checkPermission()) {
            finish();
            return;
        }
        // The order matters: initViews needs the names from initData, and refreshList needs the
        // pager that initViews creates.
        initData();
        initViews();
        refreshList();
    }

    private boolean checkPermission() {
        return true;
    }

    private void initData() {
        activity = this;
        fragmentManager = getSupportFragmentManager();
        inflater = LayoutInflater.from(this);
        filterHelper = new FilterLauncher();
        // Only warehouses returned for the MANAGE code are offered as filter choices.
        warehouses = WarehouseCache.getInstance().getAuthorized("MANAGE");
        warehouseNames = CollectionUtils.map(warehouses, new CollectionUtils.Converter<Warehouse, String>() {
            @Override
            public String convert(int index, Warehouse warehouse) {
                return warehouse.getName();
            }
        });
        // Prepending the all entry shifts every warehouse name up by one. For example, three
        // warehouses end up at indices 1 to 3.
        warehouseNames.add(0, ResourceHelper.getString(R.string.inventory_warehouse_all));
    }

    private void initViews() {
        setContentView(R.layout.activity_inventory_list);
        ButterKnife.bind(this);

        TimeInfo timeInfo = DateTimeUtils.getCurrentMonthRange();
        // The default range runs from the start of the current month to now. This sets both the
        // query dates and the date button title.
        applyDateRange(new DateRange(timeInfo.getStartTime(), DateUtils2.getNow()));

        mb_repos.setTitleRes(R.string.pandiancangku);

        // A DataListFragment already in the container, such as one restored with the activity, is
        // reused instead of adding a second one.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstanceWithTag(
                    ResourceHelper.getString(R.string.kucunpandianjilu));
            fragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, listFragment)
                    .commit();
        }
        // Running the add now ensures listFragment is attached before its interceptor, adapter and
        // presenter are set.
        fragmentManager.executePendingTransactions();

        // Maps each load outcome to a flStatus layer (0 for data, 1 for empty, 2 for error) and
        // then keeps the default handling.
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> items) {
                flStatus.setLayer(0);
                return super.onDataLoaded(items);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int code, String desc) {
                flStatus.setLayer(2);
                return super.onLoadError(code, desc);
            }
        });
        listFragment.setAdapter(new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_inventory_list_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int type) {
                        InventoryListViewHolder viewHolder = new InventoryListViewHolder(itemView);
                        // Each holder forwards a tapped row's InventorySummary to openDetail.
                        viewHolder.setItemClickListener(new ItemClickListener<InventorySummary>() {
                            @Override
                            public void onItemClick(int position, InventorySummary item) {
                                openDetail(item);
                            }
                        });
                        return viewHolder;
                    }
                }));

        mlwSort.setMenuItems(warehouseNames);
        mlwSort.setMenuButton(mb_repos);
        mlwSort.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                // Index 0 resets the button to its default title and inactive look. Any other
                // index shows the chosen warehouse name.
                InventoryListActivity.this.selectedWarehouseIndex = index;
                if (index == 0) {
                    mb_repos.setActive(false);
                    mb_repos.setTitleRes(R.string.pandiancangku);
                } else {
                    InventoryListActivity.this.mb_repos.setActive(true);
                    InventoryListActivity.this.mb_repos.setTitle(warehouseNames.get(index));
                }
                // Every selection, including picking the current item again, reloads from the
                // first page.
                refreshList();
            }
        });

        // Pages start at 1 with 30 items each. These values arrive in loadPage as pageIndex and
        // pageItemCount.
        pager = new DataListPresenter(1, 30, new InventoryRecordLoader());
        pager.attachView(listFragment);
        listFragment.setPresenter(pager);

    }

    /**
     * Writes both ends of the range into the query and shows the formatted range on the date
     * button, so the query and the title stay in step.
     */
    private void applyDateRange(DateRange dateRange) {
        long s = dateRange.startTime;
        long e = dateRange.endTime;
        String dateString = DateUtils2.formatRange(dateRange.startTime,
                dateRange.endTime);

        inventoryQuery.setStartTime(s);
        inventoryQuery.setEndTime(e);
        mbListType.setTitle(dateString);
    }

    private void openDetail(InventorySummary inventorySummary) {
        WarehouseInventoryDetailActivity.start(this, inventorySummary.getId());
    }

    private class InventoryRecordLoader implements DataSource {
        @Override
        public void loadPage(final int pageIndex, int pageItemCount, DataCallback<List<DataItem>> callback) {
            inventoryQuery.setPageSize(pageItemCount);
            inventoryQuery.setPageNum(pageIndex);
            // Maps the menu index to a warehouse id; for example, index 2 picks warehouses.get(1).
            // Index 0 stores -1, which the exclusion below keeps out of the JSON.
            long aLong = selectedWarehouseIndex == 0 ? -1L : warehouses.get(selectedWarehouseIndex - 1).getId();
            inventoryQuery.setWarehouseId(aLong);
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Without a selected warehouse, the warehouse filter is left out of the request
            gsonBuilder.setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // The match is by field name only, so this depends on InventoryRecordQuery
                    // keeping a field named warehouseId.
                    return selectedWarehouseIndex == 0 && "warehouseId".equals(f.getName());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            });
            Gson gson = gsonBuilder.create();
            String json = gson.toJson(inventoryQuery);
            // The whole query JSON is sent as the single userStr parameter, and the response is
            // parsed as InventoryRecordResponse of InventorySummary.
            HttpResult<InventoryRecordResponse<InventorySummary>> request = SOSApplication.getInstance().getSyncHttpClient()
                    .requestSync(
                            ApiUrls.getEntApiBaseUrl() + "psi/inventory/queryInventoryInventoryRecordsByFilter.do",
                            new RequestParams("userStr", json), new TypeToken<InventoryRecordResponse<InventorySummary>>() {
                            });

            // Both the transport result and the response body must report success. In every other
            // case the callback gets error code -1 with a generic message.
            if (request.isSuccess() && request.data.isSuccess()) {
                List<InventorySummary> items = request.data.getConvertedData().getResult();
                List<DataItem> dataItems = CollectionUtils.map(items, new CollectionUtils.Converter<InventorySummary, DataItem>() {
                    @Override
                    public DataItem convert(int index, InventorySummary from) {
                        // Each summary becomes the raw payload, which InventoryListViewHolder.bind
                        // casts back to InventorySummary.
                        return new DataItem(null, null, from);
                    }
                });
                callback.onSuccess(dataItems);
            } else {
                callback.onError(-1, ResourceHelper.getString(R.string.qingqiushibai_qingshaohouzhongshi));
            }
        }

    }

    @OnClick({R.id.iv_back, R.id.tv_create_order, R.id.mb_list_type, R.id.mb_repos
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_create_order:
                openSelectWarehouse();
                break;
            case R.id.mb_list_type:
                // Closes the warehouse menu before the date picker opens, so only one filter is
                // open at a time.
                mlwSort.collapse();
                mbListType.expandArrow();

                // The picker opens on the current query range. Only a confirmed range updates the
                // query and reloads the list, while a cancel just resets the arrow.
                DatePickerDialogs.showDateIntervalPicker(this, new DateRange(inventoryQuery.getStartTime(), inventoryQuery.getEndTime()), new CompletableCallback<DateRange>() {
                    @Override
                    public void onSuccess(DateRange object) {
                        mbListType.collapseArrow();
                        applyDateRange(object);
                        refreshList();
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onCancel() {
                        mbListType.collapseArrow();
                    }
                });
                break;
            case R.id.mb_repos:
                mlwSort.show();
                break;
        }
    }

    private void refreshList() {
        pager.loadFirstPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after every returned result, whatever its request or result code.
        refreshList();
    }

    private void openSelectWarehouse() {
        // This uses startActivity, not startActivityForResult, so returning from this screen does
        // not go through onActivityResult.
        startActivity(new Intent(this, SelectWarehouseActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(InventoryPlaceholder data) {
        refreshList();
    }
}

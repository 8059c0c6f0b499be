/*
 * Lists stock transfer records page by page, with a sort menu, an advanced filter, search, and a
 * button to start a new transfer. onCreate runs initFields, then initViews, then reloadList.
 * initViews needs the sort names and fragment manager from initFields, and reloadList needs the
 * presenter that initViews creates. queryParams is the shared query state: applySortType writes
 * the sort, applyFilters writes the filters, and TransferRecordLoader writes the page before
 * serialising the whole object as JSON for each request. Each child screen has its own request
 * code (100 add, 200 filter, 300 detail, 301 search, 400 warehouse selection), and
 * onActivityResult uses it to decide whether to reload or to continue to the add page.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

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

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.loopj.android.http.RequestParams;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.TransferRecord;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.StorageFilter;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.TransferRecordResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.transfer.SelectWarehouseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.ImageMenuButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WarehouseTransferActivity extends UserTrackActivity {

    @BindView(R.id.mb_list_type)
    MenuButton mbListType;
    @BindView(R.id.imb_search)
    ImageMenuButton mbSearch;
    @BindView(R.id.fb_filter)
    FilterButton fbFilter;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.mlw_sort)
    MenuListWindow mlwSort;
    private Activity activity;
    private FragmentManager fragmentManager;
    private FilterLauncher filterManager;
    private DataListPresenter pageLoader;
    private DataListFragment listFragment;
    private LayoutInflater layoutInflater;
    private String[] sortTypes;
    /**
     * Index into sortTypes of the current sort choice; it selects the sort field and direction in
     * applySortType.
     */
    private int sortIndex = 0;
    private TransferFilterFactory filterHelper = new TransferFilterFactory();
    /**
     * One instance lives for the whole activity, so sort, filter and paging values stay in it
     * between requests.
     */
    private StorageFilter queryParams = new StorageFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When canOpen reports false, the activity closes before any view or field is set up.
        if (!canOpen()) {
            finish();
            return;
        }
        initFields();

        initViews();

        reloadList();
    }

    private boolean canOpen() {
        return true;
    }

    private void initFields() {
        activity = this;
        fragmentManager = getSupportFragmentManager();
        layoutInflater = LayoutInflater.from(this);
        filterManager = new FilterLauncher();

        sortTypes = getResources().getStringArray(R.array.warehouse_sort_types);
    }

    private void initViews() {
        setContentView(R.layout.activity_warehouse_transfer_list);
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind because it writes the menu button title; index 1 starts the
        // list sorted by out time descending.
        applySortType(1);

        // Reuses a list fragment already held by the fragment manager, such as one restored after
        // recreation, instead of adding a second one into the same container.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstanceWithTag("库存调拨列表页");
            fragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, listFragment)
                    .commit();
        }
        // Runs the add right away, so the fragment is attached before the interceptor, adapter and
        // presenter are set on it.
        fragmentManager.executePendingTransactions();

        // Switches the status frame to layer 0 on data, 1 on an empty result and 2 on an error,
        // then leaves the default handling to the base interceptor.
        listFragment.setInterceptor(new DataListInterceptor() { // fl_status
            @Override
            protected boolean onDataLoaded(List<DataItem> dataItems) {
                flStatus.setLayer(0);
                return super.onDataLoaded(dataItems);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int code, String errorMsg) {
                flStatus.setLayer(2);
                return super.onLoadError(code, errorMsg);
            }
        });
        // Every row uses the default item layout, and every row's click goes to openDetail.
        listFragment.setAdapter(new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_warehouse_list_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View view, int viewType) {
                        WarehouseListViewHolder viewHolder = new WarehouseListViewHolder(view);
                        viewHolder.setItemClickListener(new ItemClickListener<TransferRecord>() {
                            @Override
                            public void onItemClick(int position, TransferRecord entity) {
                                handleItemClick(position, entity);
                            }

                            public void handleItemClick(int position, TransferRecord entity) {
                                openDetail(entity);
                            }
                        });
                        return viewHolder;
                    }
                }));

        mlwSort.setMenuItemsFromArray(sortTypes);
        mlwSort.setMenuButton(mbListType);
        // Choosing a sort updates queryParams and the title, then reloads from the first page so
        // earlier pages in the old order are not mixed in.
        mlwSort.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int i) {
                applySortType(i);
                setListTypeText(sortTypes[i]);
                reloadList();
            }
        });

        // Paging starts at page 1 with 30 records per page, and the pages come from
        // TransferRecordLoader.
        pageLoader = new DataListPresenter(1, 30, new TransferRecordLoader());
        pageLoader.attachView(listFragment);
        listFragment.setPresenter(pageLoader);

        // Prepares the filter page with the built filter list; its callback sends changed values
        // to applyFilters.
        showFilterDialog(filterHelper.buildFilters());
    }

    /**
     * Mapping: 0 out time ascending, 1 out time descending, 2 in time ascending, 3 in time
     * descending, 4 serial number ascending. Any other index that is still within sortTypes
     * updates the title but keeps the previous sort field and direction.
     */
    private void applySortType(int idx) {
        sortIndex = idx;
        setListTypeText(sortTypes[sortIndex]);
        mbListType.setActive(true);
        switch (sortIndex) {
            case 0:
                queryParams.setDesc(false);
                queryParams.setSortType("outTime"); // 调出时间
                break;
            case 1:
                queryParams.setDesc(true);
                queryParams.setSortType("outTime"); // 调出时间
                break;
            case 2:
                queryParams.setDesc(false);
                queryParams.setSortType("inTime"); // 调入时间
                break;
            case 3:
                queryParams.setDesc(true);
                queryParams.setSortType("inTime"); // 调入时间
                break;
            case 4:
                queryParams.setDesc(false);
                queryParams.setSortType("serialNum"); // 单据号
                break;
            default:
                break;
        }
    }

    private void openDetail(TransferRecord record) {
        // Uses request code 300, so returning from the detail page always reloads the list.
        WarehouseTransferDetailActivity.start3(this, 300,record.getRecordId());
    }

    private void reloadList() {
        pageLoader.loadFirstPage();
    }

    /**
     * Filter and search both collapse the sort menu before leaving, so it is not left open behind
     * the new page.
     */
    @OnClick({R.id.iv_back, R.id.tv_create_order, R.id.fb_filter, R.id.mb_list_type, R.id.imb_search})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_create_order) {
            // Starts the first step of creating a transfer, choosing the source warehouse, under
            // request code 400; its result leads to openAddRecord.
            SelectWarehouseActivity.start(this, 400, ResourceHelper.getString2(R.string.xuanzediaochucang), 0, true);
        } else if (i == R.id.fb_filter) {
            mlwSort.collapse();
            openFilterPage();
        } else if (i == R.id.mb_list_type) {
            mlwSort.show();
        } else if (i == R.id.imb_search) {
            mlwSort.collapse();
            openSearch();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the filter button and passes the filter result on to the filter launcher.
        if (requestCode == 200){ // 高级筛选
            setFilterEnabled(true);
            filterManager.onFilterResult(requestCode, resultCode, data);
        } else if (requestCode == 100){
            // The list reloads only when a transfer was created.
            if (resultCode == RESULT_OK) {
                reloadList();
            }
        } else if (requestCode == 300 || requestCode == 301) {
            reloadList();
        } else {
            // After a warehouse selection succeeds, the FROM and TO ids (0 when absent) open the
            // add page under request code 100, whose successful return then reloads the list.
            if (resultCode == RESULT_OK && 400 == requestCode) {
                openAddRecord(data.getLongExtra("FROM", 0), data.getLongExtra("TO", 0));
            }
        }
    }

    private void openSearch() {
        WarehouseTransferSearchActivity.start(this, 301);
    }

    private void openAddRecord(long fromId, long toId) {
        AddWarehouseTransferActivity.start(this, 100, fromId, toId);
    }

    public void setListTypeText(String text) {
        mbListType.setTitle(text);
    }


    public void setFilterEnabled(boolean enabled) {
        fbFilter.setEnabled(enabled);
    }

    public void showFilterDialog(ArrayList<FilterData> expand) {
        filterManager.prepareForActivityWithCallback(this, new FilterCallback() {
            @Override
            public void onFilterChanged(Map data) {
                applyFilters(data);
            }
        }, expand, "order_list");
    }



    /**
     * The filter map is parsed into queryParams; the filter button shows as active exactly when
     * queryParams reports a filter, and the list restarts at page 1.
     */
    private void applyFilters(Map filters) {
        queryParams.setFilters(filterHelper.parseFilter(filters));

        fbFilter.setFilterActive(queryParams.hasFilter());
        reloadList();
    }

    public void openFilterPage() {
        filterManager.startFilterForResult(200);
    }



    /**
     * Supplies pages for the presenter by posting queryParams to the transfer query endpoint. The
     * synchronous client blocks the calling thread until the response arrives.
     */
    private class TransferRecordLoader implements DataSource {
        @Override
        public void loadPage(int pageNum, int pageSize, DataCallback<List<DataItem>> callback) {

            // Page number and size go into the shared queryParams just before serialising, so the
            // JSON sent as userStr holds the current page along with the current sort and filters.
            queryParams.setPageNum(pageNum);
            queryParams.setPageSize(pageSize);
            String loadUrl = ApiUrls.getEntApiBaseUrl() + "psi/inventory/queryTransferRecordsByFilter.do";
            RequestParams params = new RequestBuilder().withParam("userStr", new Gson().toJson(queryParams));
            HttpResult<TransferRecordResponse> loadTask = SOSApplication.getInstance().getSyncHttpClient()
                    .postJson(loadUrl, params, TransferRecordResponse.class);
            // Counts as success only when both the HTTP call and the response body report success;
            // each record becomes a DataItem whose raw value is the record, which the row holder
            // reads through getRaw.
            if (loadTask.isSuccess() && loadTask.data.isSuccess()) {
                List<TransferRecord> response = loadTask.data.getConvertedData().getResult();
                List<DataItem> items = CollectionUtils.convertList(response, new CollectionUtils.Converter<TransferRecord, DataItem>() {
                    @Override
                    public DataItem convert(int index, TransferRecord s) {
                        return toDataItem(index, s);
                    }

                    public DataItem toDataItem(int index, TransferRecord s) {
                        return new DataItem(null, null, s);
                    }
                });
                callback.onSuccess(items);
            } else {
                // Uses the body's desc when a body exists and otherwise the transport message; the
                // HTTP status code is passed to onError unchanged.
                String msg = loadTask.data == null ? loadTask.message : loadTask.data.desc;
                callback.onError(loadTask.statusCode, msg);
            }
        }
    }
}

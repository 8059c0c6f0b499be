/*
 * Shows a paged list of warehouse in/out records, grouped under date headers, with sort and status
 * drop-down menus and a filter screen. Launch extras are read into fields in initData, then
 * initViews builds the list fragment, its adapter and interceptor, the menus and the filter, and
 * the first page is loaded. Every reload goes through the presenter into RecordPageLoader, which
 * calls buildQuery to merge the current sort index, status index, filter result, warehouse ids and
 * model code into the shared queryParams map before querying the repository. Loaded records are
 * turned back into beans to rebuild the date sections and to pick the status layer: list, empty or
 * error.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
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
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.RecordDetailBean;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.QueryParamKeys;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.StorageQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.source.SwitchingRecordDataSource;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.viewholder.RecordViewHolder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.recyclerView.decoration.section.SectionAdapter;
import com.talnodex.widget.recyclerView.decoration.section.SectionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InOutWarehouseDetailsActivity extends UserTrackActivity implements ItemClickListener {
    @BindView(R.id.mb_left)
    MenuButton mbLeft;
    @BindView(R.id.mb_middle)
    MenuButton mbMiddle;
    @BindView(R.id.fb_filter)
    FilterButton fbFilter;
    @BindView(R.id.mlw_left)
    MenuListWindow mlwLeft;
    @BindView(R.id.mlw_middle)
    MenuListWindow mlwMiddle;
    @BindView(R.id.fl_fragment_container)
    FrameLayout flFragmentContainer;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;

    /**
     * Index of the chosen sort menu item; it is sent as index plus one, so the first entry becomes
     * sort type "1".
     */
    private int sortIndex = 0;
    /**
     * Index of the chosen status menu item, sent unchanged; 0 is the default entry, which shows
     * the generic title and leaves the button inactive.
     */
    private int statusIndex = 0; // 入出库状态

    /**
     * -1 when the screen is opened without extras, which shows the search bar and stops the model
     * code from being used as search text.
     */
    private int viewType;
    /**
     * Stays null unless a positive warehouse id was passed, and then no warehouse restriction is
     * added to the query.
     */
    private ArrayList warehouseIds; // 仓库列表
    /**
     * Replaced as a whole by each filter result; buildQuery writes the warehouse ids, search text,
     * sort and status onto it again before each load, so those survive the replacement.
     */
    private StorageQuery queryFilter = new StorageQuery(); // 过滤器

    private InOutStorageFilterFactory filterHelper;

    private String commodityModelCode; // 页面进入多一个物料code

    private FragmentManager fragmentManager;
    private DataListFragment listFragment; // 列表核心 fragment
    private DataListPresenter listLoader; // 列表数据加载器
    private LayoutInflater inflater;
    private Activity activity;
    private SectionAdapter headerAdapter; // 按日期分组的列表头
    private String[] sortTypes; // 排序方式 选项
    private String[] statusTypes; // 状态 选项
    /**
     * A single map that buildQuery clears and refills before every page request.
     */
    private Map<String, Object> queryParams = new HashMap<>();
    private SwitchingRecordDataSource repository; // 通用数据访问对象
    private FilterLauncher filterManager;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, InOutWarehouseDetailsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Puts the three extras that initData reads back; launch() sets none of them, so those reads
     * fall back to -1, -1 and null.
     */
    public static void launchWithParams(Activity activity, int viewType, long warehouseId, String commodityModelCode){
        Intent intent = new Intent(activity, InOutWarehouseDetailsActivity.class);
        intent.putExtra("param_view_type", viewType);
        intent.putExtra("param_warehouseid",warehouseId);
        intent.putExtra("param_commodity_model_code",commodityModelCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isValid returns true, so onCreate goes on to initData, initViews and the first load.
        if (!isValid()) {
            finish();
        } else {
            // The order matters: initViews needs the string arrays and the filter factory from
            // initData, and refreshList needs the presenter that initViews creates.
            initData();
            initViews();
            refreshList();
        }
    }

    private boolean isValid() {
        return true;
    }

    private void initData() {
        viewType = getIntent().getIntExtra("param_view_type", -1);
        long warehouseId = getIntent().getLongExtra("param_warehouseid", -1L); // 初始化物品入出库的Id 作为查询一條件
        commodityModelCode = getIntent().getStringExtra("param_commodity_model_code");
        // 初始化入出库记录的筛选字段
        filterHelper = new InOutStorageFilterFactory(viewType);

        // Ids of zero or less, including the -1 default, leave warehouseIds null, so the query is
        // not limited to any warehouse.
        if (warehouseId > 0) {
            warehouseIds = new ArrayList<>(1);
            warehouseIds.add(warehouseId);
        }

        activity = this;
        // 通用的出入库记录数据访问对象
        repository = SwitchingRecordDataSource.create();

        fragmentManager = getSupportFragmentManager();
        inflater = LayoutInflater.from(this);
        filterManager = new FilterLauncher();

        sortTypes = getResources().getStringArray(R.array.inout_warehouse_sort_types);
        statusTypes = getResources().getStringArray(R.array.inout_warehouse_status);
    }

    private void initViews() {
        setContentView(R.layout.activity_inout_warehouse_list);
        ButterKnife.bind(this);

        mTitleBar.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts on the first sort option, which matches sortIndex 0.
        mbLeft.setTitle(sortTypes[0]);
        mbLeft.setActive(true);
        mbMiddle.setTitle(ResourceHelper.getString2(R.string.churukuzhuangtai));

        // When the activity is recreated, the fragment manager has already restored the list
        // fragment, so it is reused and not added a second time.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstanceWithTag("出入库明细列表页");
            fragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, listFragment)
                    .commit();
        }
        // Runs the add at once, so the fragment is attached before the adapter, headers,
        // interceptor and presenter are set on it below.
        fragmentManager.executePendingTransactions();

        // 入出库明细 数据列表 适配器
        adapterBuilder = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.item_inout_warehouse_record)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View v, int viewType) {
                        return new RecordViewHolder(v, InOutWarehouseDetailsActivity.this);
                    }
                });

        listFragment.setAdapter(adapterBuilder);
        // Only the screen opened without a view type gets the clickable search bar, which opens
        // the separate search activity.
        if (viewType == -1) {  // 未指定页面类型时显示搜索框
            View searchBarView = inflater.inflate(R.layout.view_search_bar, null, false);
            TextView etSearch = (TextView) searchBarView.findViewById(R.id.et_search);
            etSearch.setHint(R.string.churukumingxisousuo_hint);
            searchBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(this, 40)));
            searchBarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearch();
                }
            });
            listFragment.addHeaderView(searchBarView);
        }
        // A single header view is inflated once and handed to every new SectionAdapter, which
        // draws the date headers.
        final View headerView = inflater.inflate(R.layout.item_header_inout_warehouse, null, false);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                // Gets the RecordDetailBean back out of each DataItem; RecordPageLoader stored it
                // there as the raw object.
                final List<RecordDetailBean> list = CollectionUtils.convertList(data,
                        new CollectionUtils.Converter() {
                            @Override
                            public Object convert(int index, Object o) {
                                RecordDetailBean bean = extractBean(index, (DataItem) o);
                                return bean;
                            }

                            public RecordDetailBean extractBean(int index, DataItem item) {
                                return (RecordDetailBean) item.getRaw();
                            }
                        }
                );
                // An empty list skips the section rebuild and returns false.
                if (!CollectionUtils.isEmpty(list)) {
                    // Layer 0 shows the list; onEmpty uses layer 1 and onLoadError uses layer 2.
                    flStatus.setLayer(0);
                    // The old decoration is removed first, so section headers from the previous
                    // load are not drawn on top of the new ones.
                    if (headerAdapter != null) {
                        listFragment.removeItemDecoration(headerAdapter);
                    }
                    headerAdapter = new SectionAdapter(activity, headerView, new SectionAdapter.SectionCallback() {
                        @Override
                        public void buildSections(List<SectionItem> out) {
                            RecordDetailBean prev = null;
                            RecordDetailBean cur = null;
                            // Adds a section only where the storage day changes. For example,
                            // records stored on days A, A, B give sections at list indexes 0 and
                            // 2.
                            for (int i = 0, len = list.size(); i < len; i++) {
                                cur = list.get(i);
                                if (prev == null || !DateUtils2.isSameDay(prev.getStorageOn(), cur.getStorageOn())) {
                                    // The section position is the list index plus two.
                                    SectionItem sectionItem = new SectionItem(i + 2);
                                    long time = cur.getStorageOn();
                                    String dateText = DateUtils2.formatDate(time);
                                    // A header for the current day gets the "today" label
                                    // appended.
                                    if (DateUtils2.isSameDay(DateUtils2.currentTime(), time)) {
                                        dateText += " "+ ResourceHelper.getString2(R.string.jintian);
                                    }
                                    sectionItem.putExtra("text", dateText);
                                    out.add(sectionItem);
                                } else {
                                    cur = prev;
                                }
                                prev = cur;
                            }
                        }

                        @Override
                        public void bindSection(View header, SectionItem item) {
                            ((TextView) header.findViewById(R.id.tv_text)).setText((String) item.getExtra("text"));
                        }
                    });
                    listFragment.addItemDecoration(headerAdapter);
                    return super.onDataLoaded(data);
                }
                return false;
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int code, String message) {
                flStatus.setLayer(2);
                return super.onLoadError(code, message);
            }
        });

        // init menu list
        // 排序按钮列表
        mlwLeft.setMenuItemsFromArray(sortTypes);
        mlwLeft.setMenuButton(mbLeft);
        // Picking a sort entry stores its index, shows its label on the button and reloads from
        // the first page.
        mlwLeft.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int menuWindow) {
                sortIndex = menuWindow;
                setSortLabel(sortTypes[menuWindow]);
                refreshList();
            }
        });

        // 状态 列表
        mlwMiddle.setMenuItemsFromArray(statusTypes);
        mlwMiddle.setMenuButton(mbMiddle);
        mlwMiddle.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int menuWindow) {
                statusIndex = menuWindow;
                // Entry 0 restores the generic status title and makes the button inactive; any
                // other entry shows its own label and makes the button active.
                String title = menuWindow == 0 ? ResourceHelper.getString2(R.string.churukuzhuangtai) :
                        statusTypes[menuWindow];
                mbMiddle.setActive(menuWindow != 0);
                setStatusLabel(title);
                refreshList();
            }
        });

        // The presenter asks RecordPageLoader for each page; attaching the fragment and setting
        // the presenter on it ties the list's refresh and paging to this loader.
        listLoader = new DataListPresenter(1, 30, new RecordPageLoader());
        listLoader.attachView(listFragment);
        listFragment.setPresenter(listLoader);

        // init filter
        showFilter(filterHelper.buildFilters());
    }

    /**
     * The position is not used; only the record decides which detail screen opens.
     */
    public void openDetail(int index, RecordDetailBean item) {
        startRecordDetail(item);
    }

    private void startRecordDetail(RecordDetailBean item) {
        // The detail screen is chosen from the record's type, id and model id.
        InOutWarehouseRecordDetailActivity.start(this,item.getType(),item.getId(),item.getModelId());
    }

    private void refreshList() {
        listLoader.loadFirstPage();
    }

    @OnClick({R.id.mb_left, R.id.mb_middle, R.id.fb_filter, R.id.mlw_left, R.id.mlw_middle})
    public void onViewClicked(View view) {
        // Each menu button collapses the other window before expanding its own, so only one
        // drop-down is open at a time. The filter button closes both. Clicks on the two windows
        // reach the default case and do nothing.
        switch (view.getId()) {
            case R.id.mb_left:
                mlwMiddle.collapse();
                mlwLeft.expand();
                break;
            case R.id.mb_middle:
                mlwLeft.collapse();
                mlwMiddle.expand();
                break;
            case R.id.fb_filter:
                mlwLeft.collapse();
                mlwMiddle.collapse();
                openFilter();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used by openFilter. The filter button is enabled again and the
        // result is passed to the launcher, which may call applyFilter through the callback set in
        // showFilter.
        if (requestCode == 200) {
            setFilterEnabled(true);
            filterManager.onFilterResult(requestCode, resultCode, data);
        }
    }

    private void openSearch() {
        InOutWarehouseDetailsSearchActivity.start(this);
    }

    public void setSortLabel(String label) {
        mbLeft.setTitle(label);
    }

    public void setStatusLabel(String label) {
        mbMiddle.setTitle(label);
    }

    public void setFilterEnabled(boolean enabled) {
        fbFilter.setEnabled(enabled);
    }

    /**
     * Must run before openFilter, because it gives the launcher its callback, the filter
     * definitions and the "order_list" key; initViews calls it at the end.
     */
    public void showFilter(ArrayList<FilterData> filters) {
        filterManager.prepareForActivityWithCallback(this, new FilterCallback() {
            @Override
            public void onFilterChanged(Map map) {
                applyFilter(map);
            }
        }, filters, "order_list");
    }

    private void applyFilter(Map map) {
        // The filter map becomes a new query object. The filter button shows as active only when
        // that query reports a filter, and the list then reloads from the first page.
        queryFilter = filterHelper.buildQuery(map);
        fbFilter.setFilterActive(queryFilter.hasFilter());
        refreshList();
    }

    public void openFilter() {
        filterManager.startFilterForResult(200);
    }

    /**
     * Writes every current setting onto queryFilter and rebuilds queryParams with the page number,
     * page size and filter object. The search text is set only when a view type was passed, and it
     * may be null if no model code was passed.
     */
    private void buildQuery(int pageNum, int pageSize) {
        if (warehouseIds != null) {
            queryFilter.setWarehouseIds(warehouseIds);
        }
        if (viewType != -1) {
            queryFilter.setSearchText(commodityModelCode);
        }
        queryFilter.setSortType(String.valueOf(sortIndex + 1));
        queryFilter.setInOutType(String.valueOf(statusIndex));

        queryParams.clear();
        queryParams.put(QueryParamKeys.PAGE_NUM, pageNum);
        queryParams.put(QueryParamKeys.PAGE_SIZE, pageSize);
        queryParams.put(QueryParamKeys.FILTERS, queryFilter);
    }

    @Override
    public void onItemClick(int pos, Object item) {
        openDetail(pos, (RecordDetailBean) item);
    }

    private class RecordPageLoader implements DataSource {
        @Override
        public void loadPage(int pageNum, int pageSize, final DataCallback<List<DataItem>> dataCallback) {
            // queryParams must be rebuilt before the repository call, since that call reads the
            // shared map.
            buildQuery(pageNum, pageSize);
            repository.queryFiltered(queryParams, new DataCallback<List<RecordDetailBean>>() {
                @Override
                public void onSuccess(List<RecordDetailBean> data) {
                    // Each bean is wrapped as the raw object of a DataItem whose other two fields
                    // are null, which is the shape the list fragment uses.
                    List<DataItem> list = CollectionUtils.convertList(data, new CollectionUtils.Converter() {
                        @Override
                        public Object convert(int index, Object recordDetailBean) {
                            DataItem dataItem = wrapItem(index, (RecordDetailBean) recordDetailBean);
                            return dataItem;
                        }

                        public DataItem wrapItem(int index, RecordDetailBean item) {
                            DataItem dataItem = new DataItem(null, null, item);
                            return dataItem;
                        }
                    });
                    dataCallback.onSuccess(list);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // An empty or null error message is replaced by the generic network error
                    // text, so the error layer always has something to show.
                    dataCallback.onFailure(errorCode, TextUtils.isEmpty(errorMsg) ? ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo) : errorMsg);
                }
            });
        }
    }

    /**
     * Created in initViews; the view holders it makes get this activity as their item click
     * listener.
     */
    private DataListAdapter adapterBuilder;
}

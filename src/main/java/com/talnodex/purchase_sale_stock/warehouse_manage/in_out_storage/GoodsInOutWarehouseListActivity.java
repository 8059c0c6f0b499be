/*
 * Lists goods in-warehouse or out-warehouse records, chosen by the launch extra, with filters for
 * date range, warehouse and record type, and opens a record's detail or a create screen. onCreate
 * calls initData, which builds the labels, type codes and warehouse names, then initViews, which
 * binds views, sets up the list fragment and menus and creates the pager, then loads the first
 * page. Each filter change updates a field and reloads the first page. For every page the pager
 * calls RecordPageLoader, which rebuilds the shared queryParams map from the current filter fields
 * before querying the repository. Rows are bound by RecordViewHolder, and a row click returns to
 * this activity to open the detail screen.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.entity.DateRange;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.RecordDetailBean;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.QueryParamKeys;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.source.SwitchingRecordDataSource;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.EntityViewHolder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils4;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every row: each RecordViewHolder is given this activity, so a
 * row tap goes through onItemClick to onRecordClick and then openDetail.
 */
public class GoodsInOutWarehouseListActivity extends UserTrackActivity implements ItemClickListener<RecordDetailBean> {
    @BindView(R.id.tv_bottom_btn)
    TextView mTvBottomBtn;//底部新增按钮
    @BindView(R.id.mlw_type)
    MenuListWindow mlwType;
    @BindView(R.id.mb_start_end_time)
    MenuButton mbStartEndTime;
    @BindView(R.id.mb_type)
    MenuButton mbType;
    @BindView(R.id.mb_repos)
    MenuButton mbRepos;
    @BindView(R.id.mlw_repos)
    MenuListWindow mlwRepos;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    private Activity activity;
    private FragmentManager fragmentManager;
    private LayoutInflater layoutInflater;
    /**
     * Index into warehouseNames, not warehouses; 0 is the all-warehouses entry, and index k means
     * warehouses.get(k - 1).
     */
    private int selectedReposIndex = 0;//已选择的仓库索引
    private long startTime;
    private long endTime;
    /**
     * 1 selects in-warehouse labels and behaviour; any other value takes the out-warehouse branch
     * everywhere it is tested.
     */
    private int inOutType;
    private String titleText;
    private String typeLabel;

    /**
     * Stays null until a type is picked from the menu; both null and the all-types label are
     * absent from typeCodes, so either sends a null type filter.
     */
    private String selectedType;

    private List<Warehouse> warehouses;
    private List<String> warehouseNames;

    /**
     * Maps each type label to its numeric code 1 to 5, which is sent as the TYPE query value.
     */
    private LinkedHashMap<String, Integer> typeCodes;
    private List<String> typeNames;

    private DataListAdapter adapter;
    private FilterLauncher commonFilter;
    private DataListFragment listFragment;
    private DataListPresenter pager;

    private SwitchingRecordDataSource repository;

    /**
     * One map reused for every page request; fillQueryParams clears and refills it from the
     * current filter fields before each query.
     */
    Map<String, Object> queryParams = new HashMap<>();


    /**
     * Passes the direction as the "param_type" extra, which initData reads back with a default of
     * 1.
     */
    public static void launch(Activity context, int inOutType) {
        Intent intent = new Intent(context, GoodsInOutWarehouseListActivity.class);
        intent.putExtra("param_type", inOutType);
        context.startActivity(intent);
    }

    /**
     * The order matters: initViews reads the labels and lists built by initData, and refreshList
     * needs the pager that initViews creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAvailable()) {
            finish();
            return;
        }

        initData();
        initViews();
        refreshList();
    }

    private boolean isAvailable() {
        return true;
    }

    private void initData() {
        repository = SwitchingRecordDataSource.create();

        // A missing extra falls back to 1, the in-warehouse mode.
        inOutType = getIntent().getIntExtra("param_type", 1);
        titleText = inOutType == 1 ? ResourceHelper.getString2(R.string.shangpinruku) : ResourceHelper.getString2(R.string.shangpinchuku);

        typeLabel = inOutType == 1 ? ResourceHelper.getString2(R.string.rukuleixing) : ResourceHelper.getString2(R.string.chukuleixing);

        activity = this;
        fragmentManager = getSupportFragmentManager();
        layoutInflater = LayoutInflater.from(this);
        commonFilter = new FilterLauncher();

        // The labels depend on direction, but both branches use codes 1 to 5 for the same
        // positions, so the code follows the direction and the label together.
        typeCodes = new LinkedHashMap<>();
        String inOrOut = inOutType == 1 ? ResourceHelper.getString2(R.string.ruku) : ResourceHelper.getString2(R.string.chuku);
        if (inOutType == 1) {
            typeCodes.put(ResourceHelper.getString2(R.string.caigou) + inOrOut, 1);
            typeCodes.put(ResourceHelper.getString2(R.string.xiaoshoutuihuo), 2);
            typeCodes.put(ResourceHelper.getString2(R.string.tiaobo) + inOrOut, 3);
            typeCodes.put(ResourceHelper.getString2(R.string.panying), 4);
            typeCodes.put(ResourceHelper.getString2(R.string.qita) + inOrOut, 5);
        } else {
            typeCodes.put(ResourceHelper.getString2(R.string.caigou) + ResourceHelper.getString2(R.string.tuihuo), 1);
            typeCodes.put(ResourceHelper.getString2(R.string.xiaoshou) + inOrOut, 2);
            typeCodes.put(ResourceHelper.getString2(R.string.tiaobo) + inOrOut, 3);
            typeCodes.put(ResourceHelper.getString2(R.string.pankui), 4);
            typeCodes.put(ResourceHelper.getString2(R.string.qita) + inOrOut, 5);
        }
        // The all-types label is placed at index 0 and is not a key in typeCodes, so choosing it
        // gives a null type code.
        typeNames = CollectionUtils.toKeyList(typeCodes);
        typeNames.add(0, ResourceHelper.getString2(R.string.quanbuleixing));

        // 仓库列表
        warehouses = WarehouseCache.getInstance().getAuthorized("MANAGE");
        // Builds names parallel to warehouses, and the all-warehouses entry inserted at 0 shifts
        // each real warehouse up by one position.
        warehouseNames = CollectionUtils.convertList(warehouses, new CollectionUtils.Converter<Warehouse, String>() {
            @Override
            public String convert(int position, Warehouse warehouse) {
                return warehouse.getName();
            }
        });
        //添加"所有仓库"项到位置0
        warehouseNames.add(0, ResourceHelper.getString2(R.string.inventory_warehouse_all));

        // Sets the initial date range, shown by updateTimeText and sent as START_TIME and
        // END_TIME.
        startTime = DateUtils4.getDefaultStartTime();
        endTime = DateUtils2.getDefaultEndTime();
    }

    private void initViews() {
        setContentView(R.layout.activity_goods_inout_warehouse_list);
        ButterKnife.bind(this);

        mTitleBar.setTitle(titleText);
        mTitleBar.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mbRepos.setTitleRes(R.string.suoshucangku);

        updateTimeText();
        mbType.setTitle(typeLabel);

        String inOrOut = inOutType == 1 ? ResourceHelper.getString2(R.string.ruku) : ResourceHelper.getString2(R.string.chuku);
        mTvBottomBtn.setText(ResourceHelper.getString2(R.string.xinzeng) + inOrOut);//新增入库或新增出库

        //列表
        // Fragment可能被系统恢复
        Fragment fragListRestored = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragListRestored != null && fragListRestored instanceof DataListFragment) {
            listFragment = (DataListFragment) fragListRestored;
        } else {
            String action = inOutType == 1 ? "\u5546\u54c1\u5165\u5e93" : "\u5546\u54c1\u51fa\u5e93";
            listFragment = DataListFragment.newInstanceWithTag(action);
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        }
        // Applies the pending add right away, so the fragment is attached to the activity before
        // the adapter, interceptor and presenter are set on it below.
        fragmentManager.executePendingTransactions();// 立即执行事务

        // Every row uses one layout and a RecordViewHolder that reports clicks to this activity.
        adapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.item_list_goods_warehouse_record)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        return new RecordViewHolder(itemView, GoodsInOutWarehouseListActivity.this);
                    }
                });

        listFragment.setAdapter(adapter);
        // Switches the status frame to layer 0 when data arrives, 1 when the result is empty and 2
        // on a load error, then lets the default handling run.
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                flStatus.setLayer(0);
                return super.onDataLoaded(data);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int errorCode, String errorMsg) {
                flStatus.setLayer(2);
                return super.onLoadError(errorCode, errorMsg);
            }
        });
        mlwRepos.setMenuItems(warehouseNames);
        mlwRepos.setMenuButton(mbRepos);
        // Position 0 clears the warehouse filter and restores the default title; any other
        // position shows that warehouse's name. Both cases reload from the first page.
        mlwRepos.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                selectedReposIndex = position;
                if (position == 0) {
                    mbRepos.setActive(false);
                    setButtonText(mbRepos, ResourceHelper.getString2(R.string.suoshucangku));
                } else {
                    mbRepos.setActive(true);
                    setButtonText(mbRepos, warehouseNames.get(position));
                }
                refreshList();
            }
        });

        mlwType.setMenuItems(typeNames);
        mlwType.setMenuButton(mbType);
        // The chosen label is stored, not the position, and fillQueryParams later looks up its
        // code; for example, picking position 3 stores the third type label, whose code is 3.
        mlwType.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                selectedType = typeNames.get(position);
                if (position == 0) {
                    mbType.setActive(false);
                    setButtonText(mbType, typeLabel);
                } else {
                    mbType.setActive(true);
                    setButtonText(mbType, selectedType);
                }
                refreshList();
            }
        });

        // The presenter requests pages from RecordPageLoader and sends the results to the list
        // fragment it is attached to.
        pager = new DataListPresenter(1, 30, new RecordPageLoader());
        pager.attachView(listFragment);
        listFragment.setPresenter(pager);
    }

    private void updateTimeText() {
        String text = DateUtils2.formatDateRange(startTime, endTime);
        mbStartEndTime.setTitle(text);
    }

    private void openDetail(RecordDetailBean record) {
        InOutWarehouseRecordDetailActivity.start(this, inOutType, record.getId(), record.getModelId());
    }

    /**
     * Every filter change and every successful result from a child screen comes through here, so
     * the list always restarts from the first page under the new filters.
     */
    private void refreshList() {
        pager.loadFirstPage();
    }

    @OnClick({R.id.tv_bottom_btn, R.id.mb_start_end_time, R.id.mb_repos, R.id.mb_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bottom_btn://新增入库或出库
                startCreate();
                break;
            // Closes both menus before the picker opens; the range is applied and the list
            // reloaded only on success, while cancel just resets the arrow.
            case R.id.mb_start_end_time:
                mlwType.collapse();
                mlwRepos.collapse();
                mbStartEndTime.expandArrow();
                DateRange range = new DateRange(startTime, endTime);
                DatePickerDialogs.showDateIntervalPicker(this, range
                        , new CompletableCallback<DateRange>() {
                            @Override
                            public void onSuccess(DateRange result) {
                                mbStartEndTime.collapseArrow();
                                startTime = result.startTime;
                                endTime = result.endTime;
                                updateTimeText();
                                refreshList();
                            }

                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onCancel() {
                                mbStartEndTime.collapseArrow();
                            }
                        });
                break;
            case R.id.mb_repos:
                mlwType.collapse();
                mlwRepos.expand();
                break;
            case R.id.mb_type:
                mlwRepos.collapse();
                mlwType.expand();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads for any request code with RESULT_OK, so both the create screen and any other
        // screen returning OK lead to a refresh.
        if (resultCode == Activity.RESULT_OK) {
            refreshList();
        }
    }

    /**
     * 新增入库或出库
     */
    private void startCreate() {
        //判断网络是否可用
        if (!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            ToastUtils.showToast(this, R.string.wangluobukeyong_qingjianchashe);
        } else {
            // Opened with request code 10001, so onActivityResult reloads the list once a record
            // is created and RESULT_OK comes back.
            NewGoodsInOutWarehouseActivity.start(this, 10001, inOutType);
        }
    }

    public void setButtonText(MenuButton button, String text) {
        button.setTitle(text);
    }

    @Override
    public void onItemClick(int position, RecordDetailBean item) {
        onRecordClick(position, item);
    }

    /**
     * Public entry point for row clicks; opens the detail screen with the activity's direction and
     * the record's id and model id.
     */
    public void onRecordClick(int position, RecordDetailBean record) {
        openDetail(record);
    }

    /**
     * Reads every filter at call time, so a page query always reflects the current selections. For
     * the warehouse, index 0 sends null (all warehouses), and index 2 sends the id of
     * warehouses.get(1).
     */
    private void fillQueryParams(int pageNum, int pageSize) {
        queryParams.clear();

        queryParams.put(QueryParamKeys.INOUT_TYPE, inOutType);
        queryParams.put(QueryParamKeys.PAGE_NUM, pageNum);
        queryParams.put(QueryParamKeys.PAGE_SIZE, pageSize);

        queryParams.put(QueryParamKeys.START_TIME, startTime);
        queryParams.put(QueryParamKeys.END_TIME, endTime);

        // 位置0为全部仓库，其后依次对应仓库列表
        queryParams.put(QueryParamKeys.WAREHOUSEID, selectedReposIndex > 0 ? warehouses.get(selectedReposIndex - 1).getId() : null);
        // Type code lookup by label: null while no type has been chosen or when the all-types
        // entry is selected.
        queryParams.put(QueryParamKeys.TYPE, typeCodes.get(selectedType));
    }

    /**
     * Inner class so that bindEntity can read the activity's inOutType when it asks for the
     * record's type name.
     */
    private class RecordViewHolder extends EntityViewHolder<RecordDetailBean> {

        private TextView tvNum;
        private TextView tvDate;
        private TextView tvWarehouse;
        private TextView tvDesc;

        protected RecordViewHolder(View view, ItemClickListener<RecordDetailBean> itemClickListener) {
            super(view, itemClickListener);

            tvNum = ((TextView) view.findViewById(R.id.tv_num));
            tvDate = ((TextView) view.findViewById(R.id.tv_date));
            tvWarehouse = ((TextView) view.findViewById(R.id.tv_warehouse));
            tvDesc = ((TextView) view.findViewById(R.id.tv_desc));
        }

        /**
         * Shows the serial number, formatted storage date and warehouse. The description is
         * "creator name/type name" when the creator's user code matches a known employee, and only
         * the type name otherwise.
         */
        @Override
        protected void bindEntity(RecordDetailBean entity, int position) {
            tvNum.setText(entity.getSerialNum());
            tvDate.setText(DateUtils2.formatDate(entity.getStorageOn()));
            tvWarehouse.setText(entity.getWarehouseName());

            Employee employee = EmployeeManager.getInstance()
                    .findEmployee(EmployeeField.USER_CODE, entity.getCreateBy());
            // The type name depends on direction, because the same code has different labels for
            // in and out records.
            String type = entity.getTypeName(inOutType);
            String desc = employee != null ?
                    employee.getName() + "/" + type : type;
            tvDesc.setText(desc);
        }
    }

    /**
     * The page source the presenter calls; it turns repository records into list items and passes
     * errors through.
     */
    private class RecordPageLoader implements DataSource {

        @Override
        public void loadPage(int pageNum, int pageSize, final DataCallback<List<DataItem>> callback) {
            fillQueryParams(pageNum, pageSize);

            // Adapts the repository's record callback to the list's DataItem callback, passing
            // error code and message on unchanged.
            DataCallback<List<RecordDetailBean>> repoCallback = new DataCallback<List<RecordDetailBean>>() {
                @Override
                public void onSuccess(List<RecordDetailBean> data) {
                    List<DataItem> result = CollectionUtils.convertList(data, new CollectionUtils.Converter<RecordDetailBean, DataItem>() {
                        @Override
                        public DataItem convert(int position, RecordDetailBean entity) {
                            // Each item carries only the record as its payload; the adapter's
                            // single default layout and view holder render it.
                            return new DataItem(null, null, entity);
                        }
                    });
                    callback.onSuccess(result);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    callback.onError(errCode, errMsg);
                }
            };

            // Uses the shared queryParams just filled above, so the map must not be changed by
            // other code before this call.
            repository.queryList(queryParams, repoCallback);
        }
    }
}

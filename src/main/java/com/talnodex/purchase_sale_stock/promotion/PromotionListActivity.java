/*
 * Shows a paged promotion list filtered by a date range, a status and a type, and opens a
 * promotion's details when a row is tapped. onCreate prepares the data, builds the views and loads
 * the first page. Each filter menu updates a field (dateRange, statusFilter or typeFilter) and
 * then calls reloadList. The pager asks the inner PageLoader for pages, and PageLoader rebuilds
 * the shared params map from those fields through fillParams, queries the repository and wraps
 * each PromotionInfo in a DataItem tagged with its type number so the adapter can pick a layout
 * and a view holder. Returning from the details screen with a changed status may trigger a reload.
 */
package com.talnodex.purchase_sale_stock.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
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
import com.talnodex.common.page.data.custom.list.MultiTypeSupport;
import com.talnodex.entity.DateRange;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.promotion.model.ParamKeys;
import com.talnodex.purchase_sale_stock.promotion.datasource.PromotionDataSourceRouter;
import com.talnodex.purchase_sale_stock.promotion.viewholder.CompactPromotionHolder;
import com.talnodex.purchase_sale_stock.promotion.viewholder.ProductModelPromotionHolder;
import com.talnodex.purchase_sale_stock.promotion.viewholder.ProductPromotionHolder;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.EntityViewHolder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils4;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.hyphenate.util.TimeInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.talnodex.promotion.PromotionInfo;

/**
 * 促销列表
 */
public class PromotionListActivity extends UserTrackActivity
        implements CompletableCallback<DateRange>, ItemClickListener {

    /**
     * These fields are bound by ButterKnife.bind inside initViews, so they are null before that
     * call and after the binding is unbound.
     */
    @BindView(R.id.fl_fragment_container)
    FrameLayout flFragmentContainer;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.mb_left)
    MenuButton mbLeft;
    @BindView(R.id.mb_middle)
    MenuButton mbMiddle;
    @BindView(R.id.mb_right)
    MenuButton mbRight;
    @BindView(R.id.mlw_left)
    MenuListWindow mlwLeft;
    @BindView(R.id.mlw_middle)
    MenuListWindow mlwMiddle;
    @BindView(R.id.mlw_right)
    MenuListWindow mlwRight;
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;

    private Activity activity;
    private FragmentManager fragmentManager;
    private LayoutInflater inflater;

    private FilterLauncher filter;
    private DataListFragment listFragment;
    private DataListPresenter pager;
    private DataListAdapter adapter;

    /**
     * Labels for the date menu. Positions 0 to 4 select the cases in the date menu listener, and
     * the label at the chosen position becomes the button text.
     */
    private String[] dateFilterValues;
    /**
     * Holds the last preset label picked. The date listener writes it, but the custom range path
     * in onSuccess does not update it.
     */
    private String selectedDateFilter;
    private String[] promotionStatusValues;
    private String[] promotionTypeValues;

    /**
     * Starts as today's range. Preset choices overwrite its start and end in place, while a custom
     * pick replaces the whole object in onSuccess. fillParams reads it on every page load.
     */
    private DateRange dateRange;
    private PromotionDataSourceRouter repository;
    /**
     * Set when the details screen is opened, so onActivityResult can compare the returned status
     * with the status the item had.
     */
    private PromotionInfo selectedItem;
    /**
     * Key under which each DataItem stores its promotion type number. The layout provider reads
     * the same key to choose a view type.
     */
    private final String viewTypeKey = "view_type";
    /**
     * Reused for every request. fillParams clears and refills it before each query.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * Empty means no status filter. Otherwise it holds the menu position minus one as a string, so
     * the first entry after "all" sends "0". typeFilter uses the same scheme.
     */
    private String statusFilter = "";
    private String typeFilter = "";


    /**
     * Starts the list with no extras, so every filter begins at its default.
     */
    public static void start(Context context) {

        context.startActivity(new Intent(context, PromotionListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (!checkPreconditions()) {
            finish();
            return;
        }

        // The order matters: initViews reads the arrays and the range that initData sets up, and
        // reloadList needs the pager that initViews creates last.
        initData();
        initViews();
        reloadList();
    }

    private boolean checkPreconditions() {

        return true;
    }

    private void initData() {

        repository = PromotionDataSourceRouter.create();
        activity = this;
        fragmentManager = getSupportFragmentManager();
        inflater = LayoutInflater.from(this);
        filter = new FilterLauncher();

        // The default range is today, which matches the left button being marked active in
        // initViews.
        TimeInfo timeInfo = DateTimeUtils.getTodayRange();
        dateRange = new DateRange(timeInfo.getStartTime(), timeInfo.getEndTime());

        dateFilterValues = getResources().getStringArray(R.array.date_filter_values);
        promotionStatusValues = getResources().getStringArray(R.array.promotion_status);
        promotionTypeValues = getResources().getStringArray(R.array.promotion_types);
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {

        setContentView(R.layout.activity_promotion_list);
        ButterKnife.bind(this);

        mTitleBar.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View view) {
                PromotionListActivity.this.finish();
            }
        });

        mbLeft.setTitleRes(R.string.jinri);
        mbLeft.setActive(true);
        mbMiddle.setTitleRes(R.string.quanbuzhuangtai);
        mbRight.setTitleRes(R.string.quanbuleixing);

        mlwLeft.setMenuButton(mbLeft);
        mlwMiddle.setMenuButton(mbMiddle);
        mlwRight.setMenuButton(mbRight);

        // Reuses a list fragment already in the container, such as one restored by the fragment
        // manager after recreation, so that a second one is not added.
        Fragment f = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (f != null && f instanceof DataListFragment) {//存在就使用
            listFragment = (DataListFragment) f;
        } else {
            listFragment = DataListFragment.newInstanceWithTag("促销列表");
            fragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, listFragment)
                    .commit();
        }
        // Runs the pending add at once, so the fragment is in place before the adapter, header,
        // interceptor and presenter are set on it.
        fragmentManager.executePendingTransactions();

        //列表的不同的类型展示，根据类型来决定
        //商品促销，组合促销，订单促销
        MultiTypeSupport layoutProvider = new MultiTypeSupport() {
            // Reads the type number that PageLoader stored under viewTypeKey.
            @Override public int getItemViewType(List<DataItem> dataItems, int position) {
                DataItem item = dataItems.get(position);
                int viewType = (int) item.getExtra(viewTypeKey);
                return viewType;
            }
        };
        // View types 0, 1 and 2 get the goods, order and compose item layouts respectively.
        layoutProvider.registerLayout(0, R.layout.item_list_promotion_goods)
                .registerLayout(1, R.layout.item_list_promotion_order)
                .registerLayout(2, R.layout.item_list_promotion_compose);

        adapter = new DataListAdapter(activity)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View view, int viewType) {

                        EntityViewHolder<PromotionInfo> holder;
                        // Picks a holder by view type. Type 0 and any unknown type use
                        // ProductModelPromotionHolder, type 1 uses CompactPromotionHolder and type
                        // 2 uses ProductPromotionHolder. Each holder receives this activity.
                        switch (viewType) {
                            case 0:
                                holder = new ProductModelPromotionHolder(view, PromotionListActivity.this);
                                break;
                            case 1:
                                holder = new CompactPromotionHolder(view, PromotionListActivity.this);
                                break;
                            case 2:
                                holder = new ProductPromotionHolder(view, PromotionListActivity.this);
                                break;
                            default:
                                holder = new ProductModelPromotionHolder(view, PromotionListActivity.this);
                                break;
                        }
                        return holder;
                    }
                })
                .setLayoutProvider(layoutProvider);

        listFragment.setAdapter(adapter);

        // The search bar is a 40dp-high list header. Tapping anywhere on it starts
        // PromotionSearchActivity instead of filtering this list.
        View searchBar = inflater.inflate(R.layout.view_search_bar, null, false);
        TextView etSearch = (TextView) searchBar.findViewById(R.id.et_search);
        etSearch.setHint(R.string.cuxiaosousuo_hint);
        searchBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(activity, 40.0F)
        ));
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        listFragment.addHeaderView(searchBar);

        // Switches the status frame to layer 0 when data arrives, layer 1 when the result is empty
        // and layer 2 on a load error. The default handling still decides the return value.
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override protected boolean onDataLoaded(List<DataItem> data) {
                flStatus.setLayer(0);
                return super.onDataLoaded(data);
            }

            @Override protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }

            @Override protected boolean onLoadError(int code, String message) {
                flStatus.setLayer(2);
                return super.onLoadError(code, message);
            }
        });

        mlwLeft.setMenuItemsFromArray(dateFilterValues);
        mlwLeft.setMenuClickListener(new OnMenuClickListener() {
            @Override public void onMenuItemClick(int position) {
                // Example: picking position 2 sets the range to the start and end of the current
                // month, relabels the left button with that label and reloads.
                selectedDateFilter = dateFilterValues[position];
                Date today = new Date();
                // A position outside 0 to 4 leaves the range untouched but still relabels the
                // button and reloads.
                switch (position) {
                    case 0://今日
                        dateRange.startTime = DateUtils4.startOfDay(today);
                        dateRange.endTime = DateUtils4.endOfDay(today);
                        break;
                    case 1://本周
                        dateRange.startTime = DateUtils4.startOfWeek(today);
                        dateRange.endTime = DateUtils4.endOfWeek(today);
                        break;
                    case 2://本月
                        dateRange.startTime = DateUtils4.startOfMonth(today);
                        dateRange.endTime = DateUtils4.endOfMonth(today);
                        break;
                    case 3://本季
                        dateRange.startTime = DateUtils4.startOfQuarter(today);
                        dateRange.endTime = DateUtils4.endOfQuarter(today);
                        break;
                    case 4://自定义
                        // The custom range returns early; the button text and reload happen in
                        // onSuccess once the picker reports a range.
                        DatePickerDialogs.showDateIntervalPickerWithOptions(PromotionListActivity.this,
                                dateRange,
                                true, true, PromotionListActivity.this);
                        return;
                }
                setMenuText(mbLeft, selectedDateFilter, true);
                reloadList();
            }
        });

        mlwMiddle.setMenuItemsFromArray(promotionStatusValues);
        mlwMiddle.setMenuClickListener(new OnMenuClickListener() {
            @Override public void onMenuItemClick(int position) {
                //为空，表示全部
                if (position == 0) {
                    statusFilter = "";
                } else {
                    // Example: position 0 clears the filter and shows the button as inactive.
                    // Position 3 sends status "2" and marks the button active.
                    statusFilter = String.valueOf(position-1);
                }
                setMenuText(mbMiddle, promotionStatusValues[position], position != 0);
                reloadList();
            }
        });

        mlwRight.setMenuItemsFromArray(promotionTypeValues);
        mlwRight.setMenuClickListener(new OnMenuClickListener() {
            @Override public void onMenuItemClick(int position) {
                //为空：表示所有
                if (position == 0) {
                    typeFilter = "";
                } else {
                    // Uses the same mapping as the status menu: position 0 means all types, and
                    // position n sends n minus one.
                    typeFilter = String.valueOf(position-1);
                }
                setMenuText(mbRight, promotionTypeValues[position], position != 0);
                reloadList();
            }
        });

        // The pager is built last in initViews, so reloadList cannot run before this point.
        // PageLoader is its data source, and the fragment both displays the pages and holds the
        // pager.
        pager = new DataListPresenter(1, 30, new PageLoader());
        pager.attachView(listFragment);
        listFragment.setPresenter(pager);
    }

    private void openDetail(PromotionInfo item) {
        selectedItem = item;
        // 8888 is the request code that onActivityResult checks for. The promotion id and the type
        // number are passed to the details screen.
        PromotionDetailsActivtiy.start(activity, 8888, item.getPromotionId(),
                item.getTypeNumber());
    }

    /**
     * Every filter change and every qualifying details result comes through here. The first page
     * is requested again using the current filter fields.
     */
    private void reloadList() {
        pager.loadFirstPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores results from other requests, non-OK results and results without data.
        if (requestCode == 8888 && resultCode == RESULT_OK && data != null) {
            String pass = data.getStringExtra(ParamKeys.STATUS);
            // Reloads only when the returned status differs from the tapped item's status (or no
            // item was recorded) and equals "3" or "4". Example: an item with status "1" that
            // returns "3" causes a reload, while returning "1" or "2" does not.
            if (selectedItem == null || !TextUtils.equals(selectedItem.getStatus(), pass)) {
                if (TextUtils.equals("3", pass) || TextUtils.equals("4", pass)) {
                    reloadList();
                }
            }
        }
    }

    /**
     * 打开搜索界面
     */
    private void openSearch() {

        PromotionSearchActivity.start(this);
    }

    /**
     * Used by all three menus. active is true for every date choice and for any non-zero status or
     * type position.
     */
    public void setMenuText(MenuButton button, String text, boolean active) {

        button.setActive(active);
        button.setTitle(text);
    }

    //选择日期区间
    @Override public void onSuccess(DateRange dateRange) {

        // Replaces the range object and shows the formatted start and end dates on the left button
        // instead of a preset label.
        this.dateRange = dateRange;
        setMenuText(mbLeft, DateUtils2.formatDateRange(dateRange.startTime, dateRange.endTime),
                true);
        reloadList();
    }

    //取消选择日期区间
    @Override public void onCancel() {

    }

    //选择日期区间失败
    @Override public void onFailure() {

    }

    /**
     * 促销列表的适配实现
     */
    private class PageLoader implements DataSource{

        /**
         * Called by the pager for each page. The filter fields are read at this moment, so a
         * reload after a filter change uses the new values. Failures are passed on with their code
         * and message.
         */
        @Override
        public void loadPage(int pageNo, int pageSize, final DataCallback<List<DataItem>> callback) {

            fillParams(pageNo, pageSize);

            repository.queryList(params, new DataCallback<List<PromotionInfo>>() {
                @Override
                public void onFailure(int errorCode, String message) {

                    callback.onError(errorCode, message);
                }

                @Override
                public void onSuccess(List<PromotionInfo> data) {

                    // Wraps each PromotionInfo in a new DataItem, keeping the list order.
                    callback.onSuccess(CollectionUtils.transform(data, new CollectionUtils.Converter() {
                        @Override
                        public Object convert(int position, Object old) {
                            return toDataItem(position, (PromotionInfo) old);
                        }

                        public DataItem toDataItem(int position, PromotionInfo old) {
                            DataItem dataItem = new DataItem(null, null, old);
                            // This type number becomes the view type that the layout provider
                            // reads. Only 0, 1 and 2 have registered layouts and holders.
                            dataItem.putExtra(viewTypeKey, old.getTypeNumber());
                            return dataItem;
                        }
                    }));
                }
            });
        }
    }

    /**
     * Rebuilds the request parameters from scratch: the page number and size come from the pager,
     * plus the current range, status and type. An empty status or type string is still sent.
     */
    private void fillParams(int pageNo, int pageSize) {
        params.clear();
        params.put(ParamKeys.PAGE_NUM, pageNo);
        params.put(ParamKeys.PAGE_SIZE, pageSize);
        params.put(ParamKeys.START_TIME, dateRange.startTime);
        params.put(ParamKeys.END_TIME, dateRange.endTime);
        params.put(ParamKeys.STATUS, statusFilter);
        params.put(ParamKeys.TYPE, typeFilter);
    }

    /**
     * Expands the tapped button's menu window and collapses the other two, so only one of these
     * three is expanded after each tap.
     */
    @OnClick({R.id.mb_left, R.id.mb_middle, R.id.mb_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mb_left:
                mlwLeft.expand();
                mlwMiddle.collapse();
                mlwRight.collapse();
                break;
            case R.id.mb_middle:
                mlwLeft.collapse();
                mlwMiddle.expand();
                mlwRight.collapse();
                break;
            case R.id.mb_right:
                mlwLeft.collapse();
                mlwMiddle.collapse();
                mlwRight.expand();
                break;
        }
    }

    /**
     * 促销列表的条目点击，跳转到详情
     */
    @Override public void onItemClick(int position, Object data) {

        // The row data is expected to be a PromotionInfo.
        onPromotionClick(position, (PromotionInfo)data);
    }

    /**
     * 促销列表的条目点击，跳转到详情
     */
    public void onPromotionClick(int position, PromotionInfo data) {
        // Records the item and opens its details through openDetail.
        openDetail(data);
    }
}

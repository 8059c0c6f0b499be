/*
 * Shows a pull-to-refresh, load-more list of "log" template records, narrowed by a scope menu, a
 * template menu and a separate filter screen. onCreate calls loadData, which queries templates and
 * builds the filter entries on an io thread, and only afterwards runs initViews on the main
 * thread, so every view field and the manager stay null until that callback runs. Refresh and
 * load-more requests go to DailyManager, and replies arriving in handleMessage are merged into
 * templateItems, which is turned into dailyItems for the adapter. EventBus template-change events
 * edit the same two lists, and one DailyFilter carries scope, template id and filter conditions
 * between the menus, the filter screen and every request.
 */
package com.talnodex.userdefined.daily;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.data.AppInfo;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.handler.MessageHandler;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.view.impl.IMSearchActivity;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.splash.SplashActivity;
import com.talnodex.userdefined.daily.adapter.DailyListAdapter;
import com.talnodex.userdefined.daily.entity.DailyFilter;
import com.talnodex.userdefined.daily.entity.DailyItem;
import com.talnodex.userdefined.daily.entity.DailyScope;
import com.talnodex.userdefined.daily.entity.DailyWrapper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.work.common.WorkUtils;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for clicks, filter results, handler messages, load-more and
 * pull-to-refresh, so all of these callbacks share the fields below.
 */
public class DailyActivity extends UserTrackActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, FilterCallback, MessageHandler.HandlerListener,
        DailyMarker, LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {

    private PtrClassicDefaultFrameLayout refreshLayout;
    private ClassicLoadMoreListView listView;
    private ViewGroup searchHeader;
    private RelativeLayout emptyView;
    private ServerUpdatingView serverView;  //服务升级中view

    /**
     * Value of the "PARAM_FLAG_FROM" extra; when it equals "param_flag_widget", the login is
     * checked on entry and going back opens MainFragmentActivity before finishing.
     */
    private CharSequence fromFlag;

    /**
     * Clicked programmatically after a 300 ms delay when the "quick" extra is true, so that path
     * takes the same server check as a user tap.
     */
    public RelativeLayout startButton;
    private TextView rightText;

    private MenuButton statusButton;
    private MenuButton typeButton;
    private FilterButton filterButton;

    private MenuListWindow statusWindow;
    private MenuListWindow typeWindow;

    private DailyListAdapter adapter;
    private String allLabel = ResourceHelper.getString2(R.string.quanbu);
    private String sentLabel = ResourceHelper.getString2(R.string.wofachude);
    private String receivedLabel = ResourceHelper.getString2(R.string.woshoudaode);

    private DailyManager manager;
    /**
     * Merged source records; refreshCommittedEmployees changes it on a cached-executor thread
     * while holding its monitor, which is why handleMessage also locks it before clearing it.
     */
    private List<TemplateItem> templateItems = new ArrayList<TemplateItem>();
    /**
     * The list handed to the adapter; it is cleared and refilled in place rather than replaced, so
     * the adapter keeps reading the same instance.
     */
    private List<DailyItem> dailyItems = new ArrayList<DailyItem>();

    private FilterLauncher filterLauncher;
    private DailyFilterBuilder filterBuilder;
    private DailyFilter filter;
    /**
     * Replaced in loadData by a fixed-size list of the enum values, whose order sets the status
     * menu order and whose first entry gives the default button title.
     */
    private List<DailyScope> scopes = new ArrayList<DailyScope>();
    /**
     * After loadData's background step, the first entry is always the "all" template with id "-1",
     * followed by whatever the query returned.
     */
    private List<TemplateEntity> templates = new ArrayList<TemplateEntity>();
    /**
     * Entries read from filterLauncher's entity; they are cast to ArrayList when passed to
     * markSelected, so they must stay an ArrayList.
     */
    private List<FilterData> filterData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData comes before setContentView, but initViews is delivered through the main-thread
        // scheduler, so it runs in a later loop pass after the layout is already set.
        loadData();
        setContentView(R.layout.activity_daily);
        DesktopWidgetUpdater.refresh(WidgetType.DAILY_RECORD);
    }

    private void loadData() {
        // 跳转Intent
        fromFlag = getIntent().getStringExtra("PARAM_FLAG_FROM");
        // 1.AppInfo校验
        if (TextUtils.equals("param_flag_widget", fromFlag)) {
            // 从widget跳转过来
            if (!AppInfo.getInstance().isLoginAvailable()) {
                Intent intent = new Intent(DailyActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // 2.初始化
        scopes = Arrays.asList(DailyScope.values());
        filterLauncher = new FilterLauncher();
        filter = DailyFilter.createDefault();
        // The template query and the filter setup run on an io thread; templates is filled there
        // before onNext, and the main thread reads it only in initViews, which runs after onNext.
        Observable.create(new ObservableOnSubscribe<List<TemplateEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TemplateEntity>> emitter) throws Exception {
                // 准备 template data
                List<TemplateEntity> data = TemplateManager.getInstance().queryTemplates("log");
                templates.clear();
                // The "all" entry goes first so position 0 of the type menu, and the default type
                // title, always refer to it.
                templates.add(createAllTemplate());
                if (data != null) {
                    templates.addAll(data);
                }
                // The builder needs the finished templates list, and filterData can only be read
                // after prepareForActivity has built the entity under the "daily_filter" key.
                filterBuilder = new DailyFilterBuilder(scopes, templates);
                filterLauncher.prepareForActivity(DailyActivity.this, filterBuilder.createFilters(), "daily_filter");
                filterData = filterLauncher.getEntity().getData();
                emitter.onNext(templates);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<TemplateEntity>>() {
            @Override
            public void accept(List<TemplateEntity> templateEntities) throws Exception {
                initViews();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * With F_JOURNEL authority the right-hand "bumen" entry and the search header are left out;
     * without it both are shown.
     */
    private void initViews() {
        boolean hasAuthority = WorkUtils.hasFunctionAuthority("F_JOURNEL");
        // 3.基本控件
        manager = new DailyManager(uiHandler);

        TextView label = (TextView) findViewById(R.id.top_activity_name);
        label.setText(getResources().getString(R.string.daily_title));

        findViewById(R.id.top_left_text).setOnClickListener(this);

        rightText = (TextView) findViewById(R.id.top_right_text);
        if (!hasAuthority) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(ResourceHelper.getString2(R.string.bumen));
            rightText.setOnClickListener(this);
        } else {
            rightText.setVisibility(View.GONE);
        }

        // 4.下拉刷新
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        refreshLayout.setOnRefreshListener(this);
        emptyView = (RelativeLayout) findViewById(R.id.nodata);

        // 5.LoadMore and Search header
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        if (!hasAuthority) {
            // The search header is only added for users without F_JOURNEL authority, and the list
            // is then scrolled by 35 dp, converted to pixels by dp2px.
            searchHeader = (ViewGroup) getLayoutInflater().inflate(R.layout.daily_search_head_layout, null);
            searchHeader.findViewById(R.id.im_search).setOnClickListener(this);
            listView.addHeaderView(searchHeader);
            listView.scrollBy(0, CommonUtils.dp2px(this, 35.0F));
        }
        adapter = new DailyListAdapter(this, dailyItems, R.layout.daily_sended_item);
        listView.setAdapter(adapter);
        // No load-more until the first page shows whether a full page of 20 came back.
        listView.setHasMore(false);
        listView.setOnMoreRefreshListener(this);

        // 6.开始记录按钮
        startButton = (RelativeLayout) findViewById(R.id.start);
        startButton.setOnClickListener(this);

        // 7.过滤项按钮
        statusButton = (MenuButton) findViewById(R.id.mb_status);
        typeButton = (MenuButton) findViewById(R.id.mb_type);
        filterButton = (FilterButton) findViewById(R.id.fb_filter);

        statusButton.setOnClickListener(this);
        typeButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        // 8.过滤项菜单按钮
        statusWindow = (MenuListWindow) findViewById(R.id.mlw_status);
        typeWindow = (MenuListWindow) findViewById(R.id.mlw_type);

        statusWindow.setMenuButton(statusButton);
        typeWindow.setMenuButton(typeButton);
        // The status menu lists every scope name with index 0 selected, matching the default title
        // set further down.
        statusWindow.setMenuItems(CollectionUtils.convertAll(scopes, new CollectionUtils.Converter<DailyScope, String>() {

            @Override
            public String convert(int index, DailyScope item) {
                return item.getName();
            }
        }), 0);
        // A status choice updates the filter, then the menu titles, then marks the same choice in
        // the filter screen's entries so both stay in step, and reloads from the first page.
        statusWindow.setMenuClickListener(position -> {
            DailyScope scope = scopes.get(position);
            filter.setDailyStatus(scope.getCode());

            updateMenus();
            filterBuilder.markSelected((ArrayList<FilterData>) filterData, filter);
            resetHasMore();
            refreshList();
        });
        if (!CollectionUtils.isEmpty(scopes)) {
            statusButton.setTitle(scopes.get(0).getName());
        }

        typeWindow.setMenuItems(CollectionUtils.convertAll(templates, new CollectionUtils.Converter<TemplateEntity, String>() {

            @Override
            public String convert(int index, TemplateEntity item) {
                return item.getTemplateName();
            }
        }));
        // A template choice stores the template id; picking the "all" entry stores "-1", which
        // updateMenus treats as inactive.
        typeWindow.setMenuClickListener(position -> {
            TemplateEntity templateEntity = templates.get(position);
            filter.setTemplateId(templateEntity.getTemplateId());

            updateMenus();
            filterBuilder.markSelected((ArrayList<FilterData>) filterData, filter);
            refreshList();
        });
        if (!CollectionUtils.isEmpty(templates)) {
            typeButton.setTitle(templates.get(0).getTemplateName());
        }

        // 9.处理带参跳转
        boolean quick = getIntent().getBooleanExtra("quick", false);
        if (quick) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startButton.performClick();
                }
            }, 300L);
        }

        // 10.处理初始化状态
        EventBus.getDefault().register(this);
        refreshOnStart();
        CardManager.markReadByType("work", 6);

        // 11.初始化权限相关View
        updateRightVisibility();
        updateStartVisibility();

        // 12.初始化服务升级中相关View
        this.serverView = (ServerUpdatingView) findViewById(R.id.no_service_view);
        // Kept off by default; it is made visible by message 12 and hidden again by message 5.
        this.serverView.setRefreshEnable(false);
    }

    /**
     * Only hides the start button; nothing shown here makes it visible again.
     */
    private void updateStartVisibility() {
        if (!WorkUtils.canCreate("F_JOURNEL")) {
            startButton.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the hiding already done in initViews when F_JOURNEL authority is present.
     */
    private void updateRightVisibility() {
        if (WorkUtils.hasFunctionAuthority("F_JOURNEL")) {
            rightText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.top_left_text) {
            goBack();
        } else if (viewId == R.id.top_right_text) {
            // When isServerAvailable returns true for "M_JOURNEL" a server state dialog is shown
            // instead of opening the next screen; the start button below follows the same rule.
            if (WorkUtils.isServerAvailable("M_JOURNEL")) {
                WorkUtils.showServerStateDialog(DailyActivity.this);
            } else {
                Intent intent = new Intent();
                intent.setClass(DailyActivity.this, DailyOrganizationActivity.class);
                startActivity(intent);
            }

        } else if (viewId == R.id.start) {
            if (WorkUtils.isServerAvailable("M_JOURNEL")) {
                WorkUtils.showServerStateDialog(DailyActivity.this);
            } else {
                Intent intent = new Intent(this, SelectTemplateActivity.class);
                intent.putExtra("templateType", "log");
                startActivity(intent);
            }
        } else if (viewId == R.id.mb_status) {
            // Each menu button collapses the other window first, so at most one drop-down is open.
            typeWindow.collapse();
            statusWindow.expand();
        } else if (viewId == R.id.mb_type) {
            statusWindow.collapse();
            typeWindow.expand();
        } else if (viewId == R.id.fb_filter) {
            typeWindow.collapse();
            statusWindow.collapse();
            // Request code 2 must match the check in onActivityResult, which hands the result back
            // to filterLauncher.
            filterLauncher.startFilterForResult(2);
        } else if (viewId == R.id.im_search) {
            // 人员搜索
            Intent intent = new Intent(this, IMSearchActivity.class);
            // Opens the organization search with the "use_orgpriv" flag set to "1".
            intent.putExtra("search_what", "search_organization");
            intent.putExtra("use_orgpriv", "1");
            startActivity(intent);
        }
    }

    private void resetHasMore() {
        listView.setHasMore(false);
    }

    /**
     * From the widget there is no earlier screen in the stack, so MainFragmentActivity is opened
     * without animation before this one finishes.
     */
    private void goBack() {
        // 从widget跳转过来，按back键时再跳转到MainActivity
        if (TextUtils.equals("param_flag_widget", fromFlag)) {
            Intent intent = new Intent(DailyActivity.this, MainFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Syncs the adapter's list type with the status filter, resets the paging id to "0" so the
     * next request starts from the first page, and starts the pull-to-refresh whose listener calls
     * manager.reload.
     */
    private void refreshList() {
        adapter.setListType(filter.getDailyStatus());
        manager.setLastMaxId("0");
        refreshLayout.autoRefresh();
    }

    /**
     * The autoRefresh is posted rather than called so it runs after initViews returns; unlike
     * refreshList it leaves the adapter's list type unchanged.
     */
    private void refreshOnStart() {
        manager.setLastMaxId("0");
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public <T> void onResult(T result) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Asks for the next page with the current filter; the reply is appended by handleMessage
     * without clearing templateItems.
     */
    @Override
    public void onLoadMore() {
        manager.loadMore(filter);
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    /**
     * Rebuilds both menus from the filter: the status scope is looked up by its code, and the
     * template by its id. For example, a filter holding template id "-1" finds the "all" entry, so
     * its name becomes the title and the type button is inactive.
     */
    private void updateMenus() {
        final String status = filter.getDailyStatus();
        DailyScope currentStatus = CollectionUtils.find(scopes, new CollectionUtils.Predicate<DailyScope>() {
            @Override
            public boolean test(int index, DailyScope item) {
                return item.getCode().equals(status);
            }
        });
        // The status button only shows as active when the chosen scope is not ALL_DAILY.
        statusButton.setActive(currentStatus != DailyScope.ALL_DAILY);
        statusButton.setTitle(currentStatus.getName());
        statusWindow.setMenuItems(CollectionUtils.convertAll(scopes, new CollectionUtils.Converter<DailyScope, String>() {

            @Override
            public String convert(int index, DailyScope item) {
                return item.getName();
            }
        }), scopes.indexOf(currentStatus));

        TemplateEntity currentTemplate = CollectionUtils.find(templates, new CollectionUtils.Predicate<TemplateEntity>() {
            @Override
            public boolean test(int index, TemplateEntity item) {
                return item.getTemplateId().equals(filter.getTemplateId());
            }
        });
        // When no template matches the stored id, the type button and menu are left as they were.
        if (currentTemplate != null) {
            typeButton.setTitle(currentTemplate.getTemplateName());
            typeButton.setActive(!"-1".equals(currentTemplate.getTemplateId()));
            typeWindow.setMenuItems(CollectionUtils.convertAll(templates, new CollectionUtils.Converter<TemplateEntity, String>() {

                @Override
                public String convert(int index, TemplateEntity item) {
                    return item.getTemplateName();
                }
            }), templates.indexOf(currentTemplate));
        }

        // The filter button's active state comes only from filter.hasFilter().
        filterButton.setFilterActive(filter.hasFilter());
        Logs.info("DailyActivity", filter.toString());
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        manager.reload(filter);
    }

    /**
     * The filter screen's selection is parsed into conditions and merged into the shared filter;
     * filterData is reread first so later markSelected calls use the current entries.
     */
    @Override
    public void onFilterChanged(Map selected) {
        filterData = filterLauncher.getEntity().getData();
        filter.update(filterBuilder.parseCondition(selected));
        updateMenus();
        resetHasMore();
        refreshList();

    }

    private void updateEmptyView() {
        if (dailyItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Edits the list in place from template change events, except while the received scope is
     * shown or when the event is not of type "log".
     */
    public void onEventMainThread(TemplateChangeMessage msg) {
        if (DailyScope.RECEIVE_DAILY.getCode().equals(filter.getDailyStatus())) {
            return;
        }
        if (msg.type == null || !msg.type.equals("log")) {
            return;
        }
        List<TemplateItem> templateItemList = msg.getAsList(TemplateItem.class);
        // A delete removes matching records from both lists directly and returns without touching
        // the empty view or the paging state.
        if (msg.isDelete()) {
            delete(templateItems, templateItemList);
            removeItems(dailyItems, templateItemList);
            adapter.notifyDataSetChanged();
            return;
        }
        if (msg.isAdd()) {
            Logs.debug("DailyActivity", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~增加一个");
        }
        if (msg.isUpdate()) {
            Logs.debug("DailyActivity", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~更新一个");
        }
        // Records are about to appear on an empty list, so the empty view is hidden here because
        // showRecords is called with updateEmpty false.
        if (dailyItems.isEmpty() && !templateItemList.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        }
        showRecords(templateItemList, false);
    }

    /**
     * Each event item matches by detailId when it has one, otherwise by id. For example, an event
     * item with an empty detailId and id "a" removes every stored record whose id is "a".
     */
    private void delete(List<TemplateItem> items, List<TemplateItem> updated) {
        if (updated == null || updated.isEmpty()) {
            return;
        }
        for (Iterator<TemplateItem> iterator = items.iterator(); iterator.hasNext(); ) {
            TemplateItem item = iterator.next();
            for (TemplateItem updatedItem : updated) {
                if (TextUtils.isEmpty(updatedItem.detailId)) {
                    if (updatedItem.id.equals(item.id)) {
                        iterator.remove();
                    }
                } else {
                    if (updatedItem.detailId.equals(item.detailId)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Same matching as delete, applied to the template record inside each row, so rows leave the
     * adapter's list without a reload.
     */
    private void removeItems(List<DailyItem> items, List<TemplateItem> updated) {
        if (updated == null || updated.isEmpty()) {
            return;
        }
        for (Iterator<DailyItem> iterator = items.iterator(); iterator.hasNext(); ) {
            DailyItem item = iterator.next();
            for (TemplateItem updatedItem : updated) {
                if (TextUtils.isEmpty(updatedItem.detailId)) {
                    Logs.debug("DailyActivity", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~删除一个草稿");
                    if (updatedItem.id.equals(item.getTemplateRecord().id)) {
                        iterator.remove();
                    }
                } else {
                    if (updatedItem.detailId.equals(item.getTemplateRecord().detailId)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Merges a page of records on a cached-executor thread under the templateItems lock, builds
     * the row list there, and posts only the finished list to the main thread.
     */
    private void refreshCommittedEmployees(final List<TemplateItem> items,
                                           final boolean updateEmpty) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {

            @Override
            public void run() {
                synchronized (templateItems) {
                    for (TemplateItem item : items) {
                        // Only records whose templateType is "log" are merged; other records in
                        // the reply are dropped.
                        if (item.templateType.equals("log")) {
                            addOrReplace(templateItems, item);
                        }
                    }
                    // makeOrders runs on the whole merged list before conversion, so the rows
                    // follow whatever order it leaves.
                    DailyWrapper.makeOrders(templateItems);
                    final List<DailyItem> result = new ArrayList<DailyItem>();
                    for (TemplateItem item : templateItems) {
                        if (item != null) {
                            result.add(new DailyItem(item));
                        }
                    }
                    // The posted runnable reads only its own result list, never templateItems, so
                    // the main thread needs no lock there.
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            dailyItems.clear();
                            dailyItems.addAll(result);
                            adapter.notifyDataSetChanged();
                            if (!dailyItems.isEmpty()) {
                                // 每页20条，不足一页说明没有更多
                                if (items.size() < 20) {
                                    listView.onNoMoreData();
                                } else if (items.size() == 20) {
                                    listView.setHasMore(true);
                                }
                            }
                            if (updateEmpty) {
                                updateEmptyView();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Main-thread counterpart of refreshCommittedEmployees used for events; here any size of 20 or
     * more enables load-more, and the work runs at once without the executor.
     */
    private void showRecords(List<TemplateItem> items, boolean updateEmpty) {
        for (TemplateItem item : items) {
            if (item.templateType.equals("log")) {
                addOrReplace(templateItems, item);
            }
        }
        DailyWrapper.makeOrders(templateItems);

        final List<DailyItem> result = new ArrayList<DailyItem>();
        for (TemplateItem info : templateItems) {
            if (info != null) {
                result.add(new DailyItem(info));
            }
        }

        dailyItems.clear();
        dailyItems.addAll(result);
        adapter.notifyDataSetChanged();
        if (items.size() < 20) {
            listView.onNoMoreData();
        } else {
            listView.setHasMore(true);
        }
        if (updateEmpty) {
            updateEmptyView();
        }
    }

    /**
     * Position is found by wrapping each record in DailyWrapper and using its equality, so a match
     * is replaced at the same index while a new record is appended at the end.
     */
    private void addOrReplace(List<TemplateItem> templateItems, TemplateItem item) {
        int index = DailyWrapper.getWrapperList(templateItems).indexOf(new DailyWrapper(item));
        if (index == -1) {
            templateItems.add(item);
        } else {
            templateItems.remove(index);
            templateItems.add(index, item);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Replies 5 and 9 stop the refresh indicator and are used only when their "type"
            // bundle entry equals the current status code; a reply for another scope is logged and
            // dropped. A used reply clears templateItems first and then updates the empty view; 5
            // also hides the server view.
            case 5:
                refreshLayout.refreshComplete();
                if (filter.getDailyStatus().equals(msg.getData().get("type"))) {
                    synchronized (templateItems) {
                        templateItems.clear();
                    }
                    refreshCommittedEmployees((List<TemplateItem>) msg.obj, true);
                    serverView.setVisibility(View.GONE);
                } else {
                    Logs.info("DailyActivity", ResourceHelper.getString2(R.string.fanhuijieguohedangqianyemianbu));
                }
                break;

            case 6:
                // Replies 6 and 10 are merged into the records already held, without clearing, and
                // leave the empty view unchanged.
                refreshCommittedEmployees((List<TemplateItem>) msg.obj, false);
                break;
            case 9:
                refreshLayout.refreshComplete();
                if (filter.getDailyStatus().equals(msg.getData().get("type"))) {
                    synchronized (templateItems) {
                        templateItems.clear();
                    }
                    refreshCommittedEmployees((List<TemplateItem>) msg.obj, true);
                } else {
                    Logs.info("DailyActivity", ResourceHelper.getString2(R.string.fanhuijieguohedangqianyemianbu));
                }
                break;
            case 10:
                refreshCommittedEmployees((List<TemplateItem>) msg.obj, false);
                break;
            case 12:
                // When isServerAvailable returns true the server view replaces the empty view;
                // otherwise a short network toast is shown.
                boolean availabe = WorkUtils.isServerAvailable("M_JOURNEL");
                if (availabe) {
                    serverView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo1), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2, the one passed to startFilterForResult, is forwarded to
        // filterLauncher.
        if (requestCode == 2) {
            filterLauncher.onFilterResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the "all" template whose id "-1" makes updateMenus show the type button as inactive.
     */
    private TemplateEntity createAllTemplate() {
        TemplateEntity entity = new TemplateEntity();
        entity.setTemplateId("-1");
        entity.setTemplateName(ResourceHelper.getString2(R.string.quanbu));
        return entity;
    }
}

/*
 * Shows a paged, pull-to-refresh list of projects and lets the user filter, search, create and
 * open them. Setup in onSyncPrepare reads an employee code and an optional customer from the
 * intent, wires the adapter and starts either a query-based load or a keyword load through the
 * presenter, which reports back by posting Messages that handleMessage dispatches on msg.what. Two
 * loading paths share one list: the default path uses presenter page calls keyed by empCode and
 * topMode, while the query path pages by rewriting the WorkListQuery page index; isDefaultMode
 * picks between them in onRefresh and onLoadMore. Project operations chosen in onItemSelected go
 * through confirmation dialogs, and their result messages reload the first page. EventBus is
 * registered during setup and unregistered in onDestroy.
 */
package com.talnodex.work.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Project;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.usercenter.security.DemoModeManager;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.work.common.FilterFactory;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.entity.WorkListQuery;
import com.talnodex.work.items.ProjectLogicManager;
import com.talnodex.work.mvp.view.impl.ProjectSearchActivity;
import com.talnodex.work.ui.adapter.ProjectListAdapter;
import com.talnodex.work.ui.entity.ProjectChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 我的项目列表
 */
public class MyProjectActivity extends BaseActivity implements View.OnClickListener,
        FilterCallback,
        DialogManager.ItemSelectListener,
        LoadMoreListView.OnMoreRefreshListener,
        PtrFrameLayout.OnRefreshListener {

    /**
     * Consulted by markNotOperation to decide whether a tapped project gets its operations hidden;
     * assigned near the end of onSyncPrepare.
     */
    private DemoModeManager userRole;

    /**
     * Built with uiHandler, so every load and operation result comes back as a Message to
     * handleMessage.
     */
    private ProjectLogicManager presenter;

    private ProjectListAdapter adapter;

    /**
     * Prepared in onSyncPrepare with filter items built from the customer, started from the
     * top-right button, and given its results through onActivityResult request code 1.
     */
    private FilterLauncher filterManager;

    //标记当前列表是置顶的还是归档的
    private boolean topMode = true;

    /**
     * True when WorkUtils.isOtherEmployee accepts the intent's empCode; it hides search, create
     * and filter entries and forces the query-based loading path.
     */
    private boolean isOwnProjects = false;

    /**
     * Chooses how refresh and load-more fetch data: true uses presenter page calls keyed by
     * empCode and topMode, false re-issues the stored query. Cleared by the other-employee or
     * customer setup and by filtered results; set again by a ProjectChangedEvent whose key is not
     * 1.
     */
    private boolean isDefaultMode = true;

    /**
     * Options for a project while topMode is true; onItemSelected indexes it by the selected
     * position and matches the text against string resources.
     */
    private List<String> menuItems;

    /**
     * Options used while topMode is false, loaded from a string array in onCreate; Arrays.asList
     * makes this a fixed-size list.
     */
    private List<String> archiveMenuItems;

    private TextView topLeftText;

    private TextView topRightText;

    private TextView countText;

    private TextView titleText;

    private PtrClassicDefaultFrameLayout ptrLayout;

    private ClassicLoadMoreListView listView;

    private FrameLayout noDataLayout;

    private RelativeLayout newProjectLayout;

    private LinearLayout searchLayout;

    private ServerUpdatingView serverUpdatingView;

    private int selectedIndex;

    /**
     * Set on each list tap; the operation handlers and the status updates in handleMessage cases
     * 8, 9 and 19 act on it, so a project must have been tapped before those run.
     */
    private Project selectedProject;

    private boolean isEnabled = true;

    private String empCode;

    /**
     * When non-null, every query built here is limited to this customer's code and filtered
     * results are titled with its name.
     */
    private CustomerDetail customer;

    /**
     * Query for the non-default path; replaced on each filter change and paged by onLoadMore,
     * which parses its page index as an integer.
     */
    private WorkListQuery query;

    /**
     * Guards the autoRefresh in showProjects so it fires only for the first default-path result.
     */
    private boolean pageLoaded;

    @Override
    public void handleMessage(Message msg) {
        // Every message closes a showing progress dialog first, so a loading indicator from
        // showLoading ends whatever the outcome.
        dismissDialog();

        // Codes are posted by the presenter; any code not listed falls to default and is ignored.
        switch (msg.what) {
            case 0:
                showProjects(msg);
                break;
            case 2:
                showMessageDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.wangluoweilianjie_qingjianchawang),
                        ResourceHelper.getString2(R.string.queding), false);
                break;
            case 3:
                appendList(msg);
                break;
            case 7:
            case 10:
            case 20:
            case 32:
            case 20001:
            case 20002:
                showMessageDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.wangluoxinhaocha_qingshaohouzai),
                        ResourceHelper.getString2(R.string.queding), false);
                break;
            case 8:
                // Cases 8, 9 and 19 each write a different status (3, 2, 1) onto the tapped
                // project and reload page one in the current topMode; only case 8 also shows a
                // dialog.
                selectedProject.setStatus(3);
                presenter.loadFirstPage(empCode, topMode);
                showMessageDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.shanchuchenggong),
                        ResourceHelper.getString2(R.string.queding), false);
                break;
            case 9:
                selectedProject.setStatus(2);
                presenter.loadFirstPage(empCode, topMode);
                break;
            case 19:
                selectedProject.setStatus(1);
                presenter.loadFirstPage(empCode, topMode);
                break;
            case 21:
                showMessageDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.shanchushibai),
                        ResourceHelper.getString2(R.string.queding), false);
                break;
            case 24:
                showMessageDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.huifushibai),
                        ResourceHelper.getString2(R.string.queding), false);
                break;
            case 30:
                // Resetting the presenter's page index before loadFirstPage makes later load-more
                // calls continue from page one.
                presenter.resetPageIndex();
                presenter.loadFirstPage(empCode, topMode);
                break;
            case 31:
                showMessageDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.caozuoshibai),
                        ResourceHelper.getString2(R.string.queding), false);
                break;
            case 200:
                // Re-enables pull-to-refresh and ends the header's spinner before reloading, so
                // the header does not stay in its refreshing state.
                ptrLayout.setPullRefreshEnable(true);
                ptrLayout.refreshComplete();
                presenter.resetPageIndex();
                presenter.loadFirstPage(empCode, topMode);
                break;
            case 201:
            case 202:
            case 203:
                ptrLayout.setPullRefreshEnable(true);
                ptrLayout.refreshComplete();
                // When this check returns true the list and empty view are swapped for the server
                // status view and the count shows zero; otherwise only the spinner is stopped.
                if (WorkUtils.isServerAvailable("M_PROJECT")) {
                    ptrLayout.setVisibility(View.GONE);
                    serverUpdatingView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    countText.setText(buildCountText(0));
                }
                break;
            case 2001:
                // A null list leaves the count text unchanged; a 12-item list sets it to the text
                // built from 12.
                List<Project> myProjectList = (List<Project>) msg.obj;
                if (myProjectList != null) {
                    int currentMYQuantity = myProjectList.size();
                    countText.setText(buildCountText(currentMYQuantity));
                }
                break;
            case 20000:
                showFilteredResult(msg);
                break;
            case 30000:
                showMoreResult(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 往列表中追加项目
     *
     * @param msg
     */
    private void appendList(final Message msg) {
        // A null page counts as zero rows, which turns load-more off; the adapter still receives
        // the list as given.
        List<Project> temp = (List<Project>) msg.obj;

        updateHasMore(temp != null ? temp.size() : 0);

        adapter.appendItems(temp);
    }

    private void showProjects(final Message msg) {
        // Default-path results always reset topMode to true, so later operations read from
        // menuItems.
        topMode = true;

        List<Project> temp = (List<Project>) msg.obj;

        // isDefaultMode is passed to the adapter alongside the rows, so the same list renders
        // differently on the two loading paths.
        adapter.setItemsWithFlag(temp, isDefaultMode);

        updateEmptyView(temp);

        updateHasMore(temp != null ? temp.size() : 0);

        // On the first default-path result only, a pull-to-refresh is started programmatically;
        // later results skip this.
        if (!pageLoaded) {
            pageLoaded = true;
            ptrLayout.autoRefresh();
        }
    }

    private void updateEmptyView(List<Project> temp) {
        // Null and empty results are treated alike: the list is hidden and the placeholder shown.
        if (temp == null || temp.isEmpty()) {
            listView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSyncPrepare reads listView, searchLayout and other views, so initView must already
        // have bound them when this runs.
        onSyncPrepare();
        String[] tempArr = getResources().getStringArray(R.array.myproject_operate_archive_items);

        archiveMenuItems = Arrays.asList(tempArr);
    }

    @Override
    public void onSyncPrepare() {
        empCode = getIntent().getStringExtra("myproject_intent_empcode");
        customer = (CustomerDetail) getIntent().getParcelableExtra("myproject_intent_customer");

        // For another employee's list, search, create and filter entries are hidden and default
        // mode is turned off.
        isOwnProjects = WorkUtils.isOtherEmployee(empCode);

        if (isOwnProjects) {
            isDefaultMode = false;
            searchLayout.setVisibility(View.GONE);
            newProjectLayout.setVisibility(View.GONE);
            topRightText.setVisibility(View.GONE);
        }

        // The adapter is attached before any load starts, so results reaching handleMessage always
        // have a list to fill.
        adapter = new ProjectListAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedProject = adapter.getItemAt(position);
                // The demo flag is applied before the project is put into the intent, so the
                // detail screen receives it.
                markNotOperation(selectedProject);
                Intent intent = new Intent(MyProjectActivity.this, ProjectInfoDetailActivity.class);
                intent.putExtra("myproject_intent_project", selectedProject);
                // Request code 5; onActivityResult only logs for this code.
                startActivityForResult(intent, 5);
            }
        });

        topMode = WorkUtils.isDisabledStatus(query);
        presenter = new ProjectLogicManager(uiHandler);
        filterManager = new FilterLauncher();
        filterManager.prepareForActivity(this, FilterFactory.createFilterItems(customer), "project_filter");
        // Both query branches start at page "1" with page size "10", status "1" and isSub "2" for
        // empCode; the customer branch adds the customer's code. Without either, the logged-in
        // user's employee code drives a keyword load instead.
        if (isOwnProjects) {
            query = new WorkListQuery();
            query.setIsSub("2");
            query.setPageSize("10");
            query.setPageIndex("1");
            query.setStatusStr("1");
            query.setEmpCode(empCode);
            presenter.loadProjectList(query, false);
        } else {
            if (customer != null) {
                isDefaultMode = false;
                query = new WorkListQuery();
                query.setIsSub("2");
                query.setPageSize("10");
                query.setPageIndex("1");
                query.setStatusStr("1");
                query.setEmpCode(empCode);
                query.setCustomerList(customer.getCode());
                presenter.loadProjectList(query, false);
            } else {
                presenter.loadByKeyword(UserInfo.getUserInfo().getEmpCode());
            }
        }
        // Despite its name, showEmpty only hides the create entry when WorkUtils.canCreate rejects
        // "F_PROJECT".
        showEmpty();
        userRole = new DemoModeManager();
        // Registration comes last, so an event handler always finds the presenter and views set
        // up; onDestroy balances it.
        EventBus.getDefault().register(this);
    }

    /**
     * 取得需要隐藏操作的运营数据
     *
     * @param p
     */
    private void markNotOperation(Project p) {
        if (p != null) {
            String name = p.getProjectName();
            // Only in demo mode and only for these two exact names is the flag set; other projects
            // are left untouched and the flag is never cleared here.
            if (userRole.isDemoMode()
                    && ("企业文化宣传第二期".equals(name) || "第五届科技会展活动".equals(name))) {
                p.setNotOperation(true);
            }
        }
    }

    private void showEmpty() {
        if (!WorkUtils.canCreate("F_PROJECT")) {
            newProjectLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText(R.string.my_project);
        titleText.setOnClickListener(this);

        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setOnClickListener(this);

        noDataLayout = (FrameLayout) findViewById(R.id.layout_no_data);
        // The placeholder stays hidden until a result decides between list and placeholder in
        // updateEmptyView.
        noDataLayout.setVisibility(View.GONE);

        newProjectLayout = (RelativeLayout) findViewById(R.id.new_project);
        newProjectLayout.setOnClickListener(this);
        ptrLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        ptrLayout.setOnRefreshListener(this);

        listView = (ClassicLoadMoreListView) findViewById(R.id.myproject_listview);
        listView.setOnMoreRefreshListener(this);

        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);

        countText = (TextView) findViewById(R.id.search_tv);

        serverUpdatingView = (ServerUpdatingView) findViewById(R.id.no_service_view);
        serverUpdatingView.setRefreshEnable(false);
    }

    @Override
    public void onFilterChanged(Map filterItems) {
        // Each filter change builds a fresh query, dropping earlier paging. Filter groups are read
        // by index: 0 status, 1 customer codes, 2 both departments and users, 3 the time range.
        query = new WorkListQuery();

        String selectedStatus = FilterFactory.getArchiveStatus(filterItems, 0);
        String departments = FilterFactory.getSelectedCustomerCodes(filterItems, 2);

        query.setStatusStr(selectedStatus);
        query.setDirectOrgList(departments);
        // A fixed customer overrides whatever customers the filter selected.
        if (customer != null) {
            query.setCustomerList(customer.getCode());
        } else {
            query.setCustomerList(FilterFactory.joinItemCodes(filterItems, 1));
        }
        query.setStartTime(FilterFactory.getStartTimestamp(filterItems, 3));
        query.setEndTime(FilterFactory.getEndTimestamp(filterItems, 3));
        query.setIsSub("2");
        query.setPageSize("10");
        query.setPageIndex("1");
        query.setEmpCode(FilterFactory.getSelectedUserCodes(filterItems, 2));

        // The progress dialog opened here is closed by handleMessage when the result message
        // arrives.
        showLoading("请稍候...");
        presenter.loadProjectList(query, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_project;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                // When isServerAvailable returns true a status dialog is shown instead of the
                // filter.
                if (WorkUtils.isServerAvailable("M_PROJECT")) {
                    WorkUtils.showServerStateDialog(this);
                } else {
                    filterManager.startFilter();
                }
                break;
            case R.id.top_activity_name:
                break;
            case R.id.search_layout:
                openSearch();
                break;
            case R.id.new_project:
                if (WorkUtils.isServerAvailable("M_PROJECT")) {
                    WorkUtils.showServerStateDialog(this);
                } else {
                    Intent intent = new Intent(this, NewProjectActivity.class);
                    if (customer != null) {
                        // The Parcelable cast selects that putExtra overload; onSyncPrepare reads
                        // the customer back the same way with getParcelableExtra.
                        intent.putExtra("customerDetail", (Parcelable) customer);
                    }
                    // Request code 0; onActivityResult reloads the list for it whatever the result
                    // code.
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    //打开项目搜索界面
    private void openSearch() {
        Intent intent = new Intent();
        intent.setClass(this, ProjectSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        if (isDefaultMode) {
            // Default path: stamps the header with the current time as "yyyy-MM-dd HH:mm:ss",
            // restarts paging and lets the presenter reload through sendNotification.
            ptrLayout.setRefreshTime(TimeUtils.formatMillis(new Date().getTime(), "yyyy-MM-dd HH:mm:ss"));
            presenter.resetPageIndex();
            presenter.sendNotification(empCode);
        } else {
            // Query path: the stored query is reset to page 1 and loaded without appending,
            // replacing the list.
            query.setPageIndex("1");
            presenter.loadProjectList(query, false);
        }

    }

    @Override
    public void onItemSelected(int positon) {
        // topMode picks which option list the position indexes into.
        if (topMode) {
            String currentOption = menuItems.get(positon);
            // Options are matched by their text, so reordering the arrays does not change which
            // action runs.
            if (getString(R.string.operate_revoke).equals(currentOption)) {
                //撤销项目
                DialogManager.getInstance(this).showAlertWithButtons(getResources().getString(R.string.project_revoke),
                        getResources().getString(R.string.project_revoke_msg),
                        getResources().getString(R.string.common_confirm), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                showLoading(ResourceHelper.getString2(R.string.zhengzaishanchuxiangmu));
                                // The presenter is called only from the confirm button; the second
                                // button does nothing.
                                presenter.revokeProject(selectedProject);
                            }
                        }, getResources().getString(R.string.temporary_not), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                return;
                            }
                        });
            } else if (getString(R.string.operate_arvhive).equals(currentOption)) {
                //归档
                DialogManager.getInstance(this).showAlertWithButtons(getResources().getString(R.string.project_archive),
                        getResources().getString(R.string.project_archive_msg),
                        getResources().getString(R.string.common_confirm), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                showLoading(ResourceHelper.getString2(R.string.zhengzaiguidangxiangmu));
                                presenter.archiveProject(selectedProject);
                            }
                        }, getResources().getString(R.string.temporary_not), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                return;
                            }
                        });
            } else if (getString(R.string.operate_top).equals(currentOption)) {
                showLoading(ResourceHelper.getString2(R.string.zhengzaizhidingxiangmu));
                // Pinning and unpinning run at once with no confirmation, passing "add" or
                // "cancel".
                presenter.setTop(selectedProject, "add");
            } else if (getString(R.string.operate_cancel_top).equals(currentOption)) {
                showLoading(ResourceHelper.getString2(R.string.zhengzaiquxiaozhiding));
                presenter.setTop(selectedProject, "cancel");
            }
        } else {
            // Outside topMode only removal and recovery are handled; other option texts do
            // nothing.
            String stringArchive = archiveMenuItems.get(positon);
            if (getString(R.string.operate_revoke).equals(stringArchive)) {
                //撤销项目
                DialogManager.getInstance(this).showAlertWithButtons(getResources().getString(R.string.project_revoke),
                        getResources().getString(R.string.project_revoke_msg),
                        getResources().getString(R.string.common_confirm), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                showLoading(ResourceHelper.getString2(R.string.zhengzaishanchuxiangmu));
                                presenter.revokeProject(selectedProject);
                            }
                        }, getResources().getString(R.string.temporary_not), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                return;
                            }
                        });
            } else if (getString(R.string.operate_recover).equals(stringArchive)) {
                //恢复
                DialogManager.getInstance(this).showAlertWithButtons(getResources().getString(R.string.project_recover),
                        getResources().getString(R.string.project_recover_msg),
                        getResources().getString(R.string.common_confirm), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                showLoading(ResourceHelper.getString2(R.string.zhengzaihuifuxiangmu));
                                presenter.recoverProject(selectedProject);
                            }
                        }, getResources().getString(R.string.temporary_not), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                return;
                            }
                        });
            }
        }
    }

    /**
     * 更新是否有更多状态
     *
     * @param pageSize
     */
    private void updateHasMore(int pageSize) {
        // A page of 7 rows turns load-more off and a page of 10 turns it on, so a last page of
        // exactly 10 rows leads to one more request.
        if (pageSize < 10) {
            listView.setHasMore(false);
        } else {
            listView.setHasMore(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (isDefaultMode) {
            // Default path delegates paging to the presenter, keyed by employee and topMode.
            presenter.loadNextPage(empCode, topMode);
        } else {
            String currentPageIndexStr = query.getPageIndex();
            // Example: page index "2" becomes "3", and the query is re-sent with the append flag
            // true so rows are added rather than replaced.
            int pageIndex = Integer.valueOf(currentPageIndexStr);
            currentPageIndexStr = String.valueOf(pageIndex + 1);
            query.setPageIndex(currentPageIndexStr);
            presenter.loadProjectList(query, true);
        }
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent responseData) {
        super.onActivityResult(requestCode, resultCode, responseData);
        switch (requestCode) {
            case 0:
                // Both the paged reload and the keyword load run, so both default-path data sets
                // are refreshed after creating a project.
                presenter.resetPageIndex();
                presenter.loadFirstPage(empCode,topMode);
                presenter.loadByKeyword(UserInfo.getUserInfo().getEmpCode());
                break;
            case 1:
                // Request code 1 goes to the filter launcher, which may call back into
                // onFilterChanged.
                filterManager.onFilterResult(requestCode, resultCode, responseData);
                break;
            case 5:
                // Result code 1 from the detail screen is only logged; the list is not reloaded
                // here.
                if (resultCode == 1) {
                    Logs.info("MyProjectActivity", "resultCode == MyProjectDetailMoreActivity.RESULTCODE_PROJECT_REVOKE");
                }
                break;
        }
    }

    public void showLoading(String tip) {
        // When this activity is embedded in a parent, getParent returns that parent and the dialog
        // is attached to it.
        Activity activity = this;
        if (getParent() != null) {
            activity = getParent();
        }
        DialogManager.getInstance(activity).showCancelableProgress(ResourceHelper.getString2(R.string.qingshaohou___),
                tip, null);
        // The progress dialog can be cancelled by the user; no cancel listener is given, so a
        // cancel leaves the request running.
        DialogManager.getInstance(activity).setDialogCancelable(true);
    }

    @Override
    public void dismissDialog() {
        Activity activity = this;
        // Dismissal runs only while a progress dialog shows, and uses the same parent lookup so it
        // targets the same dialog showLoading opened.
        if (isProgressShowing()) {
            if (getParent() != null) {
                activity = getParent();
            }
            DialogManager.getInstance(activity).dismissProgressDialog();
        }
    }

    public boolean isProgressShowing() {
        Activity activity = this;
        if (getParent() != null) {
            activity = getParent();
        }
        return DialogManager.getInstance(activity).isProgressShowing();
    }

    public void showMessageDialog(String title, String content, String buttonText, final boolean finishActivity) {
        Activity activity = this;
        // Unlike the progress methods this always attaches to this activity, never its parent.
        DialogManager.getInstance(activity).showAlert(title, content, buttonText, new DialogManager.DialogButtonListener() {
            @Override
            public void onDialogBottomButtonClick() {
                // Passing true makes the single button close this screen; every call in this class
                // passes false.
                if (finishActivity) {
                    MyProjectActivity.this.finish();
                }
            }
        });
    }

    /**
     * 此方法用于展示按照条件筛选后的结果，需要更改TopTitle来反映当前的筛选内容
     *
     * @param msg
     */
    private void showFilteredResult(final Message msg) {
        // topMode follows the current query's status, so the operation menu matches the filtered
        // data.
        topMode = WorkUtils.isDisabledStatus(query);

        isDefaultMode = false;

        if (customer != null) {
            titleText.setText(customer.getName() + ResourceHelper.getString2(R.string.dexiangmu));
        } else {
            titleText.setText(ResourceHelper.getString2(R.string.shaixuanjieguo));
        }
        // Clearing before setting ensures no rows from an earlier list survive a filtered result.
        adapter.clear();
        List<Project> temp = (List<Project>) msg.obj;
        updateEmptyView(temp);
        adapter.setItemsWithFlag(temp, isDefaultMode);

        if (isOwnProjects) {
            // For another employee's list this replaces the title set above with that employee's
            // name.
            titleText.setText(WorkUtils.getEmployeeNameByUserCode(empCode) + ResourceHelper.getString2(R.string.dexiangmu));
        }

        updateHasMore(temp != null ? temp.size() : 0);

        ptrLayout.setPullRefreshEnable(true);
        ptrLayout.refreshComplete();

        // arg2 carries the total count rather than the page length: arg2 25 with 10 rows shows the
        // text built from 25.
        countText.setText(buildCountText(msg.arg2));
    }

    private String buildCountText(int count) {
        // Example: a count of 5 gives the gong resource, then "5", then the ge resource.
        return String.valueOf(getString(R.string.gong) + count + getString(R.string.ge));
    }

    private void showMoreResult(final Message msg) {
        List<Project> temp = (List<Project>) msg.obj;
        // Rows are appended and load-more is updated from this page's size alone.
        adapter.appendItems(temp);

        updateHasMore(temp != null ? temp.size() : 0);

        ptrLayout.setPullRefreshEnable(true);
        ptrLayout.refreshComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, including the first show after creation, triggers a refresh
        // on the current path.
        onRefresh(null);
    }

    public void onEventMainThread(ProjectChangedEvent event) {
        // Key 1 refreshes in the current mode; any other key switches back to default mode before
        // refreshing.
        if (event.getKey() == 1) {
            onRefresh(null);
        } else {
            isDefaultMode = true;
            onRefresh(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching an activity being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

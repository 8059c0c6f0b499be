/*
 * Shows the details of one visit route: its name, visit order, department, employees, remark, map
 * picture, customer list and history log, plus actions on the route. onCreate reads the route id
 * and optional route code from the launching intent and builds a VisitRouteDetailPresenter with
 * them. Each onResume asks the presenter to load, and the presenter calls back through the
 * RouteContract.RouteView methods here to fill the screen, show or hide the loading dialog, or
 * open other pages. Clicks, customer taps and EventBus events are handed to the presenter, and the
 * last loaded route is kept so later menu and delete checks can use its permissions.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.debugsetting.base.BaseHolder;
import com.talnodex.debugsetting.base.BaseListAdapter;
import com.talnodex.im.view.dialog.ItemsInfoDialog;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.adapter.ScheduleDebugAdapter;
import com.talnodex.visit.contract.RouteContract;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.presenter.VisitRouteDetailPresenter;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.widget.dialog.ConfirmDialog2;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.dialog.MessageDialog;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面名称：路线详情（一条路线的详情，包含客户列表）
 */
public class VisitRouteDetailListModeActivity extends UserTrackActivity implements AdapterView.OnItemClickListener, RouteContract.RouteView {

    /**
     * Views are filled by ButterKnife.bind in initViews, so they are null until setContentView and
     * bind have run.
     */
    @BindView(R.id.lv_customers) ListViewForScrollView lvCustomers;
    @BindView(R.id.lv_visit_history) ListViewForScrollView lvVisitHistory;
    @BindView(R.id.tv_department) TextView tvDepartment;
    @BindView(R.id.tv_users) AutoEllipsisTextView tvUsers;
    @BindView(R.id.tv_description) ClickableLinksTextView tvDescription;
    @BindView(R.id.iv_menu) ImageView ivMenu;
    @BindView(R.id.tv_new_visit) TextView tvNewVisit;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_visit_route_name) TextView tvVisitRouteName;
    @BindView(R.id.tv_visit_order) TextView tvVisitOrder;
    @BindView(R.id.iv_map_picture) ImageView ivMapPicture;
    @BindView(R.id.view_history_divider) View viewHistoryDivider;
    @BindView(R.id.customer_list_info) TextView tvCustomerListInfo;

    /**
     * Required: onCreate finishes the page when the intent has no route id.
     */
    private String routeId;
    /*路线编码*/
    private String routeCode;

    /**
     * The activity itself, used where a dialog or another page needs an Activity rather than the
     * application context.
     */
    private Activity activity;
    private Context context;
    private RouteContract.RoutePresenterView presenter;
    private LoadingDialog loadingDialog;

    /**
     * The backing list owned by customerAdapter; updateCustomers clears and refills this same
     * instance so the adapter keeps its reference.
     */
    private List<VisitRouteDetail.Customer> customers;
    private CustomerListAdapter customerAdapter;

    /**
     * The backing list owned by historyAdapter, refilled in place by updateHistory.
     */
    private List<HistoryLog> historyLogs;
    private ScheduleDebugAdapter historyAdapter;

    /**
     * The last route given to showRouteDetail; it stays null until the first load succeeds, and
     * the menu and delete checks read it.
     */
    private VisitRouteDetail routeDetail = null;

    /**
     * Starts this page for a result with only the route id, so the presenter gets a null route
     * code.
     */
    public static void start(FragmentActivity activity, int resultCode, String routeId) {
        Intent intent = new Intent();
        intent.putExtra("route_id", routeId);
        intent.setClass(activity, VisitRouteDetailListModeActivity.class);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * Same as start but also passes the route code read back in onCreate.
     */
    public static void startWithCode(final FragmentActivity activity, int requestCode, String routeId, String routeCode) {
        Intent intent = new Intent();
        intent.putExtra("route_id", routeId);
        intent.putExtra("route_code", routeCode);
        intent.setClass(activity, VisitRouteDetailListModeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the route id check, so onDestroy must unregister even when
        // the page finishes at once.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        routeId = intent.getStringExtra("route_id");
        // Finishing inside onCreate makes Android skip onResume, so the presenter, which is never
        // built on this path, is not used.
        if (TextUtils.isEmpty(routeId)) {
            ToastUtil.showToast(this, ResourceHelper.getString2(R.string.wufahuoquluxianid));
            finish();
            return;
        }

        routeCode = getIntent().getStringExtra("route_code");
        // Order matters: the adapters must exist before initViews attaches them to the lists.
        initFields();
        initViews();
        initData();
    }

    private void initFields() {
        activity = this;
        // The application context is used for adapters and image loading so they do not hold this
        // activity.
        context = getApplicationContext();
        presenter = new VisitRouteDetailPresenter(this, routeId, routeCode);

        customers = new ArrayList<>();
        customerAdapter = new CustomerListAdapter(context, customers);

        historyLogs = new ArrayList<>();
        historyAdapter = new ScheduleDebugAdapter(context, historyLogs);
    }

    private void initViews() {
        setContentView(R.layout.activity_visit_plan_detail_list_mode);
        ButterKnife.bind(this);

        // Making the list views not focusable keeps them from taking focus inside the scrolling
        // layout.
        lvCustomers.setFocusable(false);
        lvCustomers.setFocusableInTouchMode(false);
        lvCustomers.setAdapter(customerAdapter);
        lvCustomers.setOnItemClickListener(this);

        lvVisitHistory.setFocusable(false);
        lvVisitHistory.setFocusableInTouchMode(false);
        lvVisitHistory.setAdapter(historyAdapter);

        // The new visit button is hidden for users without schedule creation rights; the menu
        // starts hidden and showRouteDetail decides whether to show it.
        if (!VisitPermissions.canCreateSchedule()) {
            tvNewVisit.setVisibility(View.GONE);
        }
        //隐藏更多按钮
        ivMenu.setVisibility(View.GONE);
    }

    private void initData() {
        // do not init data here.
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on each resume refreshes the details after returning from any page this one
        // opened.
        presenter.onLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps a showing dialog from outliving the activity window.
        dismissLoading();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Every bound click arrives here and is sent to one presenter method per view id.
     */
    @OnClick({R.id.tv_back, R.id.iv_menu, R.id.rl_history, R.id.tv_new_visit, R.id.iv_map_picture})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            presenter.onShowLoading();
        } else if (id == R.id.iv_menu) {
            if (!VisitPermissions.isRouteDetailServerDown()) {
                showServerStateDialog();
            } else {
                presenter.onShowContent();
            }
        } else if (id == R.id.rl_history) {
            presenter.onEdit();
        } else if (id == R.id.tv_new_visit) {
            presenter.onShowDetail();
        } else if (id == R.id.iv_map_picture) {
            presenter.onAdd();
        }
    }

    /**
     * Delivered by EventBus on the main thread; only objects whose type is 1014 reach the
     * presenter, and others are ignored.
     */
    public void onEventMainThread(EventBusObject object) {
        if (object == null) {
            return;
        }
        if (object.getType() == 1014) {
            presenter.handleEvent(object);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is passed as is, so it maps to the customer at that index in the
        // presenter's data.
        presenter.onCustomerClick(position);
    }

    @Override
    public void showRouteDetail(VisitRouteDetail routeDetail) {
        // Stored before the null check, so a null result also clears the route used by the menu
        // and delete permission checks.
        this.routeDetail = routeDetail;

        if (routeDetail == null) {
            return;
        }

        tvTitle.setText(routeDetail.getName()); // title
        tvVisitRouteName.setText(routeDetail.getName()); // visit route name

        StringBuilder sb = new StringBuilder();
        // The order text is joined with the lock text by a comma, for example "A" and "B" give
        // "A,B"; an empty lock text leaves just "A".
        sb.append(routeDetail.getVisitOrderWayText());
        String lockVisitOrderText = routeDetail.getLockVisitOrderText();
        if (!TextUtils.isEmpty(lockVisitOrderText)) {
            sb.append(",").append(lockVisitOrderText);
        }
        tvVisitOrder.setText(sb.toString()); // visit order

        tvDepartment.setText(routeDetail.getDepartmentName());
        // users
        tvUsers.setAutoEllipsisData(routeDetail.getEmployeeArray());

        // show or hide description
        String remark = routeDetail.getRemark();
        if (TextUtils.isEmpty(remark)) {
            tvDescription.setVisibility(View.GONE);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            // The remark is shown as clickable link text only when it is not empty; otherwise the
            // view is removed from the layout.
            tvDescription.setLinkText(remark, 15, true);
        }

        // map picture
        ImageLoader.with(context).load(routeDetail.getPicURL()).placeholder(R.drawable.img_map_void).into(ivMapPicture);

        // count
        String countInfo = String.format(getString(R.string.kehuliebiao_gong_d_jia_wudingwei_d_jia),
                routeDetail.getCustomerCount(), routeDetail.getCustomerNoMarkCount());
        tvCustomerListInfo.setText(countInfo);

        updateCustomers(routeDetail.getCustomerArray()); // customers
        updateHistory(routeDetail.getHistoryLogs()); // history logs.

        //设置右上角菜单状态
        if(VisitPermissions.canUpdateRoute(routeDetail) || VisitPermissions.canDeleteRoute(routeDetail)) {
            ivMenu.setVisibility(View.VISIBLE);
        } else {
            ivMenu.setVisibility(View.GONE);
        }
    }

    private void updateHistory(List<HistoryLog> logs) {
        // A null or empty log list leaves the backing list empty.
        historyLogs.clear();
        if (!CollectionUtils.isEmpty(logs)) {
            historyLogs.addAll(logs);
        }

        // This only makes the divider and history list visible; an empty list leaves their
        // visibility as it was.
        if (!CollectionUtils.isEmpty(historyLogs)) {
            viewHistoryDivider.setVisibility(View.VISIBLE);
            lvVisitHistory.setVisibility(View.VISIBLE);
        }

        historyAdapter.notifyDataSetChanged();
    }

    private void updateCustomers(List<VisitRouteDetail.Customer> customerList) {
        // A null or empty customer list clears the shown customers.
        this.customers.clear();
        if (!CollectionUtils.isEmpty(customerList)) {
            this.customers.addAll(customerList);
        }

        customerAdapter.notifyDataSetChanged();
    }

    /**
     * Show loading dialog.
     */
    @Override
    public void showLoading() {
        // One dialog is created lazily and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }

        // If it is already showing, it is dismissed and shown again rather than stacked.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog.show();
    }

    /**
     * Hide loading dialog.
     */
    @Override
    public void hideLoading() {
        // The dialog instance is kept so showLoading can reuse it; dismissLoading drops it on
        // destroy.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showToast(activity, toast);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void showMoreMenu() {
        // Items are added only if allowed, so the delete item sits at index 0 when editing is not
        // allowed and at index 1 otherwise.
        List<String> itemNames = new ArrayList<>();
        if (VisitPermissions.canUpdateRoute(routeDetail)) {
            itemNames.add(ResourceHelper.getString2(R.string.bianji));
        }
        if (VisitPermissions.canDeleteRoute(routeDetail)) {
            itemNames.add(ResourceHelper.getString2(R.string.shanchu));
        }
        // With no allowed items no dialog is shown.
        if (itemNames.size() > 0) {
            ItemsInfoDialog dialog = ItemsInfoDialog.newInstance(itemNames);
            dialog.setOnItemClickListener(new ItemsInfoDialog.ItemClickListener() {
                @Override
                public void onItemClick(int position, String content, View view) {
                    switch (position) {
                        case 0:
                            // Index 0 is the edit item only if editing is allowed; otherwise index
                            // 0 is the delete item, so the same permission check resolves which
                            // one was tapped.
                            if (VisitPermissions.canUpdateRoute(routeDetail)) {
                                presenter.onShowMap();
                            } else {
                                presenter.onDetailRefresh();
                            }
                            break;
                        case 1:
                            presenter.onDetailRefresh();
                            break;
                    }
                }
            });
            FragmentManager fragmentManager = getSupportFragmentManager();
            dialog.show(fragmentManager, "more");
        }
    }

    @Override
    public void saveRoute(String id, String code) {
        // Opens the history page with request code 0.
        VisitRouteHistoryActivity.start(activity, 0, id, code);
    }

    @Override
    public void editSchedule(VisitRouteDetail routeDetail) {
        AddOrEditScheduleActivity.startWithRoute(activity, routeDetail);
    }

    @Override
    public void openCustomerDetail(String customerCode) {
        // Opened for a result so this page resumes and reloads after the customer page closes.
        CustomerDetailActivity.startForResult(activity, customerCode);
    }

    @Override
    public void newVisit(VisitRouteDetail routeDetail) {
        NewVisitLineActivity.startEdit(activity, routeDetail);
    }

    @Override
    public void confirmDelete() {
        // The dialog appears only when the route may be deleted. The right button deletes and
        // the left button only closes the dialog.
        if (VisitPermissions.canDeleteRoute(routeDetail)) {
            // Button text order is cancel on the left, delete on the right, which the callback
            // below relies on.
            ConfirmDialog2 dialog = new ConfirmDialog2(
                    activity,
                    ResourceHelper.getString2(R.string.shanchucibaifangluxian),
                    ResourceHelper.getString2(R.string.shanchuhou_zaiichengzhongjiang),
                    ResourceHelper.getString2(R.string.quxiao),
                    ResourceHelper.getString2(R.string.shanchu));
            dialog.setOnTwoButtonListener(new ConfirmDialog2.ConfirmCallback() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    presenter.delete();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void updateRoute(String id, String code) {
        // The cast relies on this activity, a UserTrackActivity, being a FragmentActivity.
        VisitRouteDetailMapModeActivity.start((FragmentActivity)activity, 0, id, code);
    }

    @Override
    public void showErrorAndExit(String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Confirming closes the dialog and then finishes this page.
        final MessageDialog dialog = new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), message);
        dialog.setOnConfirmListener(new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });

        if (activity == null || activity.isFinishing()) {
            return;
        }

        dialog.show();
    }

    private void showServerStateDialog() {
        new UpdatingDialog(VisitRouteDetailListModeActivity.this).show();
    }

    public static class CustomerListAdapter extends BaseListAdapter {

        public CustomerListAdapter(Context context, List list) {
            super(context, list);
        }

        /**
         * Creation goes through newViewHolder so a subclass can supply a different row view.
         */
        @Override protected BaseHolder createHolder(Context context) {
            return newViewHolder(context);
        }

        protected CustomerItemView newViewHolder(Context context) {
            return new CustomerItemView(context);
        }
    }

    /**
     * One customer row: initViews looks up three text views from the row layout and bindData fills
     * them from the customer.
     */
    public static class CustomerItemView extends BaseHolder<VisitRouteDetail.Customer> {

        private TextView nameView;
        private TextView addressView;
        private TextView timeView;

        public CustomerItemView(Context context) {
            super(context);
        }

        @Override public int getLayoutId() {
            return R.layout.listview_item_customer_list_in_visit_route_detail;
        }

        @Override public void initViews() {
            nameView = (TextView) findView(R.id.tv_customer_name);
            addressView = (TextView) findView(R.id.tv_address);
            timeView = (TextView) findView(R.id.tv_visit_time);
        }

        /**
         * Position and count are not used; each row shows the customer's name, address and time
         * texts.
         */
        @Override public void bindData(VisitRouteDetail.Customer data, int position, int count) {
            nameView.setText(data.getNameText());
            addressView.setText(data.getAddressText());
            timeView.setText(data.getTimeText());
        }
    }
}

/*
 * Shows a horizontal strip of followed employees above a schedule list fragment, and loads the
 * schedules of whichever employee is selected. The activity, its EmployeeAdapter and
 * FollowersSchedulePresenter all hold the same employees list. The presenter fills or replaces
 * that list's contents and then calls back through the view contract, and the activity only
 * refreshes the adapter and the fragment. The bound views and the adapter are created in initView,
 * so it must have run before onCreate calls setListeners. An edit tile heads the strip when real
 * employees exist; otherwise the presenter fills the list with placeholder entries and the empty
 * view is shown.
 */
package com.talnodex.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.support.NetworkUtils;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;
import com.talnodex.schedule.edit.EditFollowersAcitvity;
import com.talnodex.schedule.entity.Employee;
import com.talnodex.schedule.follower.EmployeeAdapter;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.visit.fragment.ScheduleListFragment;
import com.talnodex.widget._dialogactivity.DialogCloseListener;
import com.talnodex.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class FollowersScheduleActivity extends BaseActivity implements FollowersContract.View2,DialogCloseListener {

    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;

    @BindView(R.id.titlename)
    TextView titlename;

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    @BindView(R.id.rv_followers)
    RecyclerView rvFollowers;

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @BindView(R.id.iv_creat_schedule)
    ImageView ivCreatSchedule;

    /**
     * Shared by reference with the adapter and the presenter, so change its contents in place and
     * never reassign it, or the other two stop seeing updates.
     */
    private List<Employee> employees =  new ArrayList<>();

    private EmployeeAdapter employeeAdapter;

    private FollowersSchedulePresenter presenter;

    /**
     * The employee whose schedules the fragment shows; null when nothing has been chosen or when a
     * placeholder entry was tapped.
     */
    private Employee selectedEmployee;

    private ScheduleListFragment listFragment;

    private LoadingDialog loadingDialog;

    /**
     * Edit tile created in initView and added to the adapter as a header; clicking it opens the
     * edit screen with the current list.
     */
    private View footerView;

    private TextView nameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before loadEmployees runs, and setListeners needs the adapter
        // and the footer view that initView already created.
        initPresenter();
        setListeners();
        loadEmployees();
    }

    @Override
    protected void onDestroy() {
        // Detach the view from the presenter before teardown, and dismiss the loading dialog so it
        // does not outlive the activity.
        if (presenter != null) {
            presenter.detachView();
        }
        hideLoading();
        super.onDestroy();
    }

    private void loadEmployees() {
        // The offline check only shows a toast here; the load is requested either way, and the
        // presenter's failure path handles the outcome.
        checkNetworkAvailable();
        presenter.loadEmployees();
    }

    /**
     * Returns false and shows a long toast when there is no network; each caller decides whether
     * to continue.
     */
    private boolean checkNetworkAvailable() {
        boolean isAvailable = true;
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showLongToast(FollowersScheduleActivity.this,
                    ResourceHelper.getString2(R.string.wangluolianjiebukeyong_qingjian));
            isAvailable = false;
        }
        return isAvailable;
    }

    private void initPresenter() {
        presenter = new FollowersSchedulePresenter(this, employees);
    }

    private void setListeners() {
        // A tap switches the fragment to that employee's schedules, but only when the code parses
        // to a positive long. For a placeholder code of "-3", parseLong gives -3, so the selection
        // is set to null and nothing loads.
        employeeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Employee employee = (Employee)adapter.getItem(position);
                if (employee != null) {
                    String code = employee.getCode();
                    if (!TextUtils.isEmpty(code) && Long.parseLong(code) > 0) {
                        // The flag is set even on a repeat tap, but the reload below runs only
                        // when the tapped entry differs by equals from the current one, so tapping
                        // the selected employee again does not refetch.
                        employee.setSelected(true);
                        // 之前没有选中项或者选中项与当前项不同的时候
                        if (selectedEmployee == null ||
                                !selectedEmployee.equals(employee)) {
                            if (selectedEmployee != null) {
                                // Clear the old highlight before moving the selection, so the
                                // previous entry no longer shows as selected.
                                selectedEmployee.setSelected(false);
                            }
                            selectedEmployee = employee;
                            employeeAdapter.notifyDataSetChanged();
                            // Point the fragment at the new employee code, then let it check
                            // whether to load.
                            listFragment.setProjectIdWithLog(selectedEmployee.getCode());
                            listFragment.checkAndLoad();
                        }
                    } else {
                        selectedEmployee = null;
                    }

                }
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditActivity();
            }
        };
        // The footer is not part of the adapter data, so its click needs its own listener instead
        // of the item listener.
        footerView.setOnClickListener(listener);
    }

    @Override
    public void initView() {
        // Binding comes first because the lines below use the bound views.
        ButterKnife.bind(this);
        // Reuses the employee item layout for the edit tile, with an edit icon and label swapped
        // in. It is inflated without a parent so it can be added as an adapter header.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_follower_schedule,null);
        ImageView imageView = ((ImageView) footerView.findViewById(R.id.iv_head));
        imageView.setImageResource(R.drawable.employee_edit);
        nameView = ((TextView) footerView.findViewById(R.id.tv_name));
        nameView.setText(getResources().getString(R.string.bianji));

        rvFollowers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        // The adapter wraps the shared list, so changes made by the presenter only need
        // notifyDataSetChanged.
        employeeAdapter = new EmployeeAdapter(employees);
        rvFollowers.setAdapter(employeeAdapter);
        initFragment();
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_followers_schedule;
    }


    @OnClick({R.id.tv_top_left, R.id.ll_empty, R.id.iv_creat_schedule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_top_left:
                finish();
                break;
            case R.id.ll_empty:
                // The empty view opens the employee picker, but only when the network is
                // available.
                if (checkNetworkAvailable()){
                    showEmployeePicker();
                }

                break;
            case R.id.iv_creat_schedule:
                ScheduleQuickOperationActivity.start(this ,0L);
                break;
            default:
                break;
        }
    }

    private void showEmployeePicker() {
        List<String> currentFuctions = new ArrayList<>();
        currentFuctions.add("F_CONTACT");
        currentFuctions.add("F_SCHEDULE");
        // Multi-select picker with departments not selectable and the current user excluded,
        // rooted at the user's org code; it is launched with request code 300.
        PickerState build = DataPickerBuilder.create()
                .setTitle(ResourceHelper.getString2(R.string.xuanzeguanzhurenyuan)).setHasSelf(false)
                .setShowDepTCode(UserInfo.getUserInfo().getOrgCode()).setMultiple(true)
                .setCanSelectDept(false).setNeedChooseOrgButton(true).setStyle(0).setBizCode(34).setFunctionCodeList(currentFuctions)
                .build();
        DataPickerLauncher.launch(this, 300, build);
    }

    private void openEditActivity() {
        Intent intent = new Intent(FollowersScheduleActivity.this, EditFollowersAcitvity.class);
        // Passes the list as a Serializable extra, so the Employee entries must be serializable;
        // onNewIntent reads a list back under the same DATAS key.
        intent.putExtra("DATAS", (ArrayList)employees);
        startActivity(intent);
    }

    @Override
    public void close() {

    }

    @Override
    public Employee getMapType2() {
        return selectedEmployee;
    }

    @Override
    public void onEmployeesLoaded(List<Employee> employees) {
        // The argument is ignored: the adapter already holds this same list instance, so a refresh
        // is enough.
        employeeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Shows the loading dialog, which is created once and reused. A dialog that is already
        // showing is dismissed and shown again, and nothing happens once the activity is no longer
        // alive.
        if (isActivityAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showEmptyView() {
        llEmpty.setVisibility(View.VISIBLE);
        // INVISIBLE hides the fragment container but keeps its space in the layout.
        flContent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showListView() {
        llEmpty.setVisibility(View.GONE);
        flContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectFirstEmployee() {
        // Requires a non-empty list, and the presenter calls this only after checking. It marks
        // entry 0 selected without clearing other flags, which callers reset first, then loads
        // entry 0's schedules.
        rvFollowers.scrollToPosition(0);
        selectedEmployee = employees.get(0);
        selectedEmployee.setSelected(true);
        employeeAdapter.notifyDataSetChanged();
        listFragment.setProjectIdWithLog(selectedEmployee.getCode());
        listFragment.checkAndLoad();
    }

    @Override
    public void setFooterVisible(boolean visible) {
        if (employeeAdapter == null) {
            return;
        }
        // The edit tile goes in as header index 0, so it appears first in the horizontal strip.
        // The count check stops it being added twice, and hiding removes all headers.
        if (visible == false) {
            employeeAdapter.removeAllHeaderView();
        } else if (employeeAdapter.getHeaderLayoutCount() < 1) {
            employeeAdapter.addHeaderView(footerView, 0, LinearLayout.HORIZONTAL);
        }
    }

    private void initFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created once with its progress indicator already on, then placed into
        // fl_content. commitAllowingStateLoss avoids an exception if the state has already been
        // saved.
        if (listFragment == null) {
            listFragment = ScheduleListFragment.createWithoutFooter();
            listFragment.showProgress();
        }
            fragmentTransaction.replace(R.id.fl_content, listFragment);
        fragmentTransaction.show(listFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An ONLY_FINISH extra of true leaves the list untouched; otherwise the DATAS list
        // replaces the followers through the presenter.
        boolean onlyFinish = intent.getBooleanExtra("ONLY_FINISH", false);
        if (!onlyFinish) {
            List<Employee> employees = (ArrayList<Employee>)intent.getSerializableExtra("DATAS");
            presenter.updateEmployees(employees);
        }
    }
}

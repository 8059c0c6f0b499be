/*
 * Lists recent send histories so one can be reused as the receiver set, and offers an entry into
 * the employee picker. Each onResume cancels any running ReceiverLoadTask and starts a new one. On
 * a pool thread the task turns each history's comma-separated code string into MenuItems, a
 * display string and a receiver count, then hands the list to the adapter on the UI thread.
 * Tapping an entry puts its MenuItems into ReviewReceiversActivity.selectedReceivers and starts
 * that screen in selected mode, which reads the field when it is created.
 */
package com.talnodex.duang;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.DuangSendHistory;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.repository.DuangSendHistoryManager;
import com.talnodex.duang.adapter.RecentReceiverAdapter;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人
 */
@Deprecated
public class SelectReceiverActivity extends UserTrackActivity implements BaseListAdapter.OnItemClickListener<DuangSendHistory> {

    private TextView backButton;
    private RelativeLayout selectEmpLayout;
    private RecyclerView recentReceiversView;

    private RecentReceiverAdapter adapter;
    /**
     * The load in flight; replaced on every resume and cancelled on destroy.
     */
    private ReceiverLoadTask loadTask;

    private boolean ingaoguanModel = false;

    /**
     * Empty list given to the adapter at creation; loaded histories reach the adapter through
     * setItems, not through this field.
     */
    private List<DuangSendHistory> recentReceivers = new ArrayList<>();

    public static void launch(Activity activity, boolean isIngaoguan) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("isIngaoguanModel", isIngaoguan);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_receiver);
        // Kept so the picker and the review screen get the same senior flag.
        ingaoguanModel = getIntent().getBooleanExtra("isIngaoguanModel", false);

        bindViews();
        setListeners();
        initList();
    }

    private void bindViews() {
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        selectEmpLayout = (RelativeLayout) findViewById(R.id.rl_select_emp);
        recentReceiversView = (RecyclerView) findViewById(R.id.rv_recent_receivers);
    }

    private void setListeners() {
        selectEmpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmployeePicker();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    private void closePage() {
        finish();
    }

    private void initList() {
        adapter = new RecentReceiverAdapter(recentReceivers);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recentReceiversView.setLayoutManager(layoutManager);
        recentReceiversView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, not only at creation, so the list is rebuilt each time the screen
        // returns to the front.
        startLoadingTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AsyncTask does not run onPostExecute for a cancelled task, so a load that finishes after
        // destroy never touches the adapter.
        cancelLoadingTask();
    }

    private void openEmployeePicker() {
        List<String> filters = new ArrayList<String>();
        filters.add("F_CONTACT");
        // Same picker request as in ReviewReceiversActivity, with request code 100, but no current
        // selection is stored first.
        DataPickerLauncher.startForResult(
                SelectReceiverActivity.this,
                100,
                DataPickerBuilder.create()
                        .setNeedChooseOrgButton(true)
                        .setSeniorWrapper(ingaoguanModel)
                        .setHasChecked(true)
                        .setStyle(1)
                        .setBizCode(7)
                        .setFunctionCodeList(filters)
                        .build());
    }

    @Override
    public void onItemClick(View view, int position, DuangSendHistory item) {
        // The static field must be set before launch, because the review screen reads it in
        // initList during its onCreate.
        ReviewReceiversActivity.selectedReceivers = item.getReceviers();
        ReviewReceiversActivity.launchSelected(SelectReceiverActivity.this, ingaoguanModel);
    }

    private void startLoadingTask() {
        // Cancelling the previous task first means only the newest task delivers its result, so an
        // older load cannot overwrite a newer list.
        cancelLoadingTask();
        loadTask = new ReceiverLoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void cancelLoadingTask() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    private class ReceiverLoadTask extends AsyncTask<Void, Void, List<DuangSendHistory>> {
        @Override
        protected List<DuangSendHistory> doInBackground(Void... params) {
            return loadRecentReceivers(params);
        }

        @Override
        protected void onPostExecute(List<DuangSendHistory> duangSendHistories) {
            showRecentReceivers(duangSendHistories);
        }

        protected List<DuangSendHistory> loadRecentReceivers(Void... params) {
            List<DuangSendHistory> list = new DuangSendHistoryManager().findRecent();
            if (list != null && list.size() > 0) {
                for (DuangSendHistory recent : list) {
                    String sendHistoryCode = recent.getSendHistoryCode();
                    String[] codes = sendHistoryCode.split(",");
                    if (codes != null && codes.length > 0) {
                        int count = 0;
                        ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
                        StringBuilder sendHistoryStringBuilder = new StringBuilder();
                        for (int i = 0; i < codes.length; i++) {
                            // Each code is tried as a department first and only then as an
                            // employee by user code; a code that is neither is skipped and adds
                            // nothing to the count.
                            Department dept = DepartmentProviderFactory.createDepartmentRepository().getDepartment(codes[i]);
                            if (dept == null) {//为员工
                                Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, codes[i]);
                                if (emp != null) {
                                    MenuItem menuItem = new MenuItem();
                                    menuItem.setCode(emp.getCode());
                                    menuItem.setName(emp.getName());
                                    menuItem.setName_py(emp.getName_py());
                                    //所属部门
                                    menuItem.setParentCode(emp.getDeptCode());
                                    // An employee counts as one receiver.
                                    count += 1; //单个人
                                    menuItem.setChildCount(1);
                                    //创建拼音头
                                    DepartmentProviderFactory.createDepartmentService().fillSortKey(menuItem, menuItem.getName_py());

                                    menuItems.add(menuItem);
                                    String displayName = ImMessageUtil.getEmployeeDisplayName(emp);
                                    sendHistoryStringBuilder.append(displayName);
                                    // The separator is appended after every code except the one at
                                    // the last index.
                                    if (i < codes.length - 1) {
                                        sendHistoryStringBuilder.append("、");
                                    }
                                }
                            } else {
                                MenuItem menuItem = new MenuItem();
                                menuItem.setCode(dept.getCode());
                                menuItem.setName(dept.getName());
                                menuItem.setName_py(dept.getName_py());
                                menuItem.setParentCode(dept.getParentCode());
                                menuItem.setHasChild(true);
                                // A department counts as all its employees, so codes naming a
                                // department of 5 and one employee give a count of 6 and the two
                                // names joined by "、".
                                int count2 = DepartmentProviderFactory.createDepartmentRepository().countEmployees(dept.getCode());
                                count += count2;
                                menuItem.setChildCount(count2);
                                //创建拼音头
                                DepartmentProviderFactory.createDepartmentService().fillSortKey(menuItem, menuItem.getName_py());

                                menuItems.add(menuItem);
                                String displayName = dept.getName();
                                sendHistoryStringBuilder.append(displayName);
                                if (i < codes.length - 1) {
                                    sendHistoryStringBuilder.append("、");
                                }
                            }
                        }
                        // The built items, display string and count replace what the history entry
                        // held; the count is stored as text.
                        recent.setReceviers(menuItems);
                        recent.setSendHistoryString(sendHistoryStringBuilder.toString());
                        recent.setReceiverNum(count + "");
                    }

                }
            }
            return list;
        }

        protected void showRecentReceivers(List<DuangSendHistory> recentReceivers) {
            // A null result leaves the adapter's current items on screen.
            if (recentReceivers != null) {
                SelectReceiverActivity.this.adapter.setItems(recentReceivers);
            }
        }
    }
}

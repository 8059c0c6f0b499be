/*
 * Searches one attendance list by keyword inside a fixed department, day and attendance status
 * read from the launching intent. initLayout wires the views, reads the extras and hosts a
 * SignManageCategoryListFragment seeded with the day. A search click with a non-empty keyword asks
 * AttendListPresenter to load results, which come back through the SignMapView callbacks:
 * showSummary fills the fragment and toggles the no-data layout, and showError shows a toast. The
 * presenter exists only after initListeners has run.
 */
package com.talnodex.report.module.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.entity.EmployeeInfo;
import com.talnodex.report.module.sign.entity.EmployeeList;
import com.talnodex.report.module.sign.presenter.AttendListPresenter;
import com.talnodex.report.module.sign.view.SignMapView;

import java.util.List;

public class SignManageListSearchActivity extends BaseActivity implements View.OnClickListener, SignMapView {

    private String deptCode;
    private String day;
    private String attendStatus;

    private EditText keywordInput;
    private FrameLayout noDataLayout;
    private SignManageCategoryListFragment categoryFragment;

    private AttendListPresenter presenter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_sign_manage_search);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        Button btnSearch = (Button) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);

        keywordInput = (EditText) findViewById(R.id.et_keyword);
        noDataLayout = (FrameLayout) findViewById(R.id.layout_no_data);

        readIntent();
        setupFragment();
    }

    /**
     * The search keeps to the list's day, department and attendance state.
     */
    private void readIntent() {
        // getStringExtra returns null for an absent extra, and those nulls are passed on to the
        // presenter unchanged.
        Intent intent = getIntent();
        deptCode = intent.getStringExtra("deptCode");
        day = intent.getStringExtra("day");
        attendStatus = intent.getStringExtra("attendStatus");
    }

    private void setupFragment() {
        // A fragment the manager already holds, for example one restored after re-creation, is
        // reused so a second copy is not added on top.
        categoryFragment = (SignManageCategoryListFragment) getSupportFragmentManager().findFragmentById(R.id.employee_fragment);
        if (categoryFragment == null) {
            categoryFragment = new SignManageCategoryListFragment();
            Bundle bundle = new Bundle();
            // The fragment receives the day under the key "dataStr".
            bundle.putString("dataStr", day);
            categoryFragment.setArguments(bundle);
        }
        if (!categoryFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.employee_fragment, categoryFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void initListeners() {
        presenter = new AttendListPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.btn_search) {
            // Trimming makes a keyword of only spaces count as empty, which shows the prompt toast
            // instead of searching.
            String keyword = keywordInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showToast(this, R.string.qingshuruguanjianzi);
            } else {
                // No filtering is done here; results arrive later through showSummary or
                // showError.
                presenter.loadAttendList(day, deptCode, attendStatus, keyword);
            }
        }
    }

    @Override
    public void showSummary(EmployeeList result) {
        List<EmployeeInfo> employeeList = result.getEmployeeList();
        // The employee list must be non-null; an empty list shows the no-data layout but still
        // reaches the fragment, so earlier rows are cleared.
        updateEmptyView(employeeList);

        categoryFragment.setEmployees(employeeList);
        // Needed after setEmployees so the fragment's adapter redraws with the new list.
        categoryFragment.refreshAdapter();
    }

    private void updateEmptyView(List<EmployeeInfo> list) {
        if (list.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(this, message);
    }

}

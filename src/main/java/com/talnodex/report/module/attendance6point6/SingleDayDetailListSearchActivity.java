/*
 * Searches for employees by keyword within the day, department and status passed in by the list
 * screen, and shows the matches in the same list fragment. Nothing is fetched when the screen
 * opens. The presenter is created in initListeners, and each search button press with a non-empty
 * keyword fetches once. Results come back through showList or showError.
 */
package com.talnodex.report.module.attendance6point6;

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
import com.talnodex.report.module.attendance6point6.model.EmployeeAttendanceReport;

import java.util.List;

public class SingleDayDetailListSearchActivity extends BaseActivity
    implements View.OnClickListener, AttendanceListPresenter.ListView2 {
  private SignDayDetailListFragment listFragment;
  private AttendanceListPresenter presenter;
  private String deptCode;
  private long day;
  private String attendStatus;
  private EditText keywordEdit;
  private FrameLayout noDataLayout;

  @Override
  public void initLayout() {
    setContentView(R.layout.activity_sign_manage_search);
    ImageView backButton = (ImageView) this.findViewById(R.id.iv_back);
    backButton.setOnClickListener(this);
    Button searchButton = (Button) this.findViewById(R.id.btn_search);
    searchButton.setOnClickListener(this);
    keywordEdit = (EditText) this.findViewById(R.id.et_keyword);
    noDataLayout = (FrameLayout) this.findViewById(R.id.layout_no_data);

    initData();

    initFragment();
  }

  private void initData() {
    Intent intent = getIntent();
    deptCode = intent.getStringExtra("deptCode");
    // day is 0 when the extra is absent, and the same value goes into the fragment arguments.
    day = intent.getLongExtra("day", 0);
    attendStatus = intent.getStringExtra("attendStatus");
  }

  private void initFragment() {
    listFragment =
        (SignDayDetailListFragment) getSupportFragmentManager().findFragmentById(R.id.employee_fragment);
    if (listFragment == null) {
      listFragment = new SignDayDetailListFragment();
      Bundle bundle = new Bundle();
      bundle.putLong("dataStr",day);
      listFragment.setArguments(bundle);
    }
    if (!listFragment.isAdded()) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.employee_fragment, listFragment)
          .commitAllowingStateLoss();
    }
  }

  @Override
  public void initListeners() {
    presenter = new AttendanceListPresenter(this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_back) {
      finish();
    } else if (id == R.id.btn_search) {
      String searchedName = keywordEdit.getText().toString().trim();
      // trim runs first, so a keyword that is empty or only whitespace gets a toast and no request
      // is made.
      if (TextUtils.isEmpty(searchedName)) {
        ToastUtils.showToast(SingleDayDetailListSearchActivity.this, R.string.qingshuruguanjianzi);
        return;
      }
      presenter.fetchList(day, deptCode, attendStatus, searchedName);
    }
  }

  private void updateNoDataView(List<EmployeeAttendanceReport> dataList) {
    if (dataList.size() == 0 ) {
      noDataLayout.setVisibility(View.VISIBLE);
    } else {
      noDataLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void showList(List<EmployeeAttendanceReport> list) {
    // An empty result shows the no-data view, and passing that empty list to the fragment also
    // clears the rows shown before.
    updateNoDataView(list);
    listFragment.setData(list);
    listFragment.refresh();
  }

  @Override
  public void showError(String err) {
    // Only a toast is shown, so the results of the previous search stay on screen.
    ToastUtils.showToast(SingleDayDetailListSearchActivity.this, err);
  }
}

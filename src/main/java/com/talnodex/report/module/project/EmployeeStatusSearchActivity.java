/*
 * Lets the user search employees by keyword and shows their schedule-status rows in a list.
 * onCreate builds a ProjectEmployeeListPresenter from the launch intent, then the views, the row
 * listeners and finally the first load. The search button hands the keyword to the presenter, and
 * the presenter reports back through the SearchView callbacks: loading, results, keyword hints and
 * the disabled state. Tapping a row opens either the employee's contact page or their schedule
 * list, chosen by the row's hasSchedule value. One lazily inflated empty view is shared by the
 * no-result state and the network-error state.
 */
package com.talnodex.report.module.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.BMapManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.adapter.EmpScheduleStatusAdapter;
import com.talnodex.report.module.project.presenter.ProjectEmployeeListPresenter;
import com.talnodex.report.module.project.stats.EmployeeReportRow;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class EmployeeStatusSearchActivity extends UserTrackActivity implements ScheduleSearchContract.SearchView {

    @BindView(R.id.rl_list)
    RecyclerView rlList;
    private Unbinder unbinder;

    /**
     * Created in initData and attached to rlList in initView, so initData has to run first.
     */
    EmpScheduleStatusAdapter adapter;
    @BindView(R.id.et_keyword)
    EditText etKeyword;

    private LoadingDialog loadingDialog;
    private ProjectEmployeeListPresenter presenter;
    /**
     * The launch intent is kept so row clicks can pass the same sort, type and filter extras on to
     * the schedule list screen.
     */
    private Intent intent;
    /**
     * Inflated on first need and then reused; setEmptyView is called on the adapter only when it
     * is first inflated.
     */
    private View emptyView;
    private LinearLayoutManager layoutManager;

    /**
     * The extra keys written here must match the ones read back in onItemClick. The ReportFilter
     * is read back with getSerializableExtra, so it has to travel as a Serializable.
     */
    public static void start(Activity from, String employeeSearchParam, String employeeTypeParam, String employeeSortParam, ReportFilter reportFilter) {
        Intent intent = new Intent(from, EmployeeStatusSearchActivity.class);
        intent.putExtra("INTENT_PARAM_STATUS", employeeSearchParam);
        intent.putExtra("INTENT_PARAM_SCHEDULETYPE", employeeTypeParam);
        intent.putExtra("INTENT_PARAM_SORTTYPE", employeeSortParam);
        intent.putExtra("INTENT_PARAM_SIFI", reportFilter);
        from.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView needs the layout manager and adapter built by initData,
        // bindListeners needs the adapter, and loadData runs last so presenter callbacks find
        // bound views.
        initData();
        initView();
        bindListeners();
        loadData();
    }

    private void loadData () {
        presenter.start();
    }

    private void initData () {
        intent = getIntent();
        presenter = new ProjectEmployeeListPresenter(this, intent);
        // Catches IndexOutOfBoundsException thrown during child layout and only prints it, so a
        // mismatch between adapter data and RecyclerView state does not end the activity. The
        // application context comes from BMapManager.
        layoutManager =new LinearLayoutManager(BMapManager.getContext()){
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        adapter = new EmpScheduleStatusAdapter(this);
        // Bar animation and load-more are both switched off, so scrolling to the end never asks
        // for another page.
        adapter.setAnimateBars(false);
        adapter.setEnableLoadMore(false);
    }

    private void bindListeners() {

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Both avatar views open the contact page, and only when the authority check
                    // allows contact access for that row's employee code; otherwise the tap does
                    // nothing.
                    case R.id.relative_head_i:
                    case R.id.iv_head_icon_ii: {
                        String employeeCode = ((EmpScheduleStatusAdapter) adapter).getItem(position)
                                .getEmployeeCode();
                        if (AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", employeeCode)) {
                            ContactInfoActivity.start(EmployeeStatusSearchActivity.this, employeeCode);
                        }
                        break;
                    }
                    // Shares a single employee by wrapping that employee's code in a one-element
                    // list.
                    case R.id.iv_bida_ii: {
                        EmployeeReportRow employeeReportRow = ((EmpScheduleStatusAdapter) adapter).getItem(position);
                        ArrayList<String> employeerList=new ArrayList();
                        employeerList.add(employeeReportRow.getEmployeeCode());
                        ReportShareHelper.shareEmployeeCodes(EmployeeStatusSearchActivity.this,employeerList);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EmployeeReportRow employeeReportRow=((EmpScheduleStatusAdapter) adapter).getItem(position);
                String employeeCode = employeeReportRow.getEmployeeCode();
                // Only the exact string "0" sends the tap to the contact page. Any other value,
                // including null (TextUtils.equals("0", null) is false), goes to the schedule
                // list, and only if schedule access is allowed.
                if(TextUtils.equals("0",employeeReportRow.getHasSchedule())) {
                    if (AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", employeeCode)) {
                        ContactInfoActivity.start(EmployeeStatusSearchActivity.this, employeeCode);
                    }
                }
                else {
                    if (VisitPermissions.canAccessSchedule(employeeCode)) {
                        String employeeName = ((EmpScheduleStatusAdapter) adapter).getItem(position).getEmployeeName();
                        // Re-reads the extras written by start() so the next screen gets the same
                        // sort, type and filter.
                        String employeeSortParam=intent.getStringExtra("INTENT_PARAM_SORTTYPE");
                        String employeeTypeParam=intent.getStringExtra("INTENT_PARAM_SCHEDULETYPE");
                        ReportFilter reportFilter=(ReportFilter) intent.getSerializableExtra("INTENT_PARAM_SIFI");
                        EmpOrDepScheduleListActivity.start(EmployeeStatusSearchActivity.this, employeeCode, employeeName,
                                employeeSortParam, employeeTypeParam, reportFilter);
                    }
                }
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_emp_schedule_status_search);
        unbinder = ButterKnife.bind(this);

        rlList.setLayoutManager(layoutManager);
        rlList.setAdapter(adapter);
    }


    @Override
    protected void onDestroy () {
        // The presenter is notified before the bindings are cleared. A second unbind would throw
        // IllegalStateException.
        presenter.onBack();
        unbinder.unbind();
        super.onDestroy();
    }


    @Override
    public void showLoading() {
            // The dialog is created once and reused, and it is shown only while isActivityAlive()
            // holds and it is not already showing.
            if(isActivityAlive()) {
                if(loadingDialog == null) {
                    loadingDialog=new LoadingDialog(this);
                }
                if(!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
    }

    @Override
    public void hideLoading() {
        // Safe to call before showLoading ever ran, because the null check covers a dialog that
        // was never created.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void showSearchResult(String queryword, int pageIndex, boolean hasMore, List<EmployeeReportRow> list) {
        // The empty state appears only when there are no more pages and the list is null or empty.
        // For example, hasMore=false with an empty list clears the adapter, while hasMore=true
        // with an empty list still goes to updateList. On reuse, the image and text are reset to
        // the no-data look, since setSearchEnabled may have set the network-error look.
        if (!hasMore && CollectionUtils.isEmpty(list)) {
            if(emptyView==null) {
                emptyView = View.inflate(EmployeeStatusSearchActivity.this, R.layout.data_empty_erro_layout, null);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                adapter.setEmptyView(emptyView);
            }
            else {
                ((ImageView) emptyView.findViewById(R.id.noimage)).setImageResource(R.drawable.android_novisit);
                ((TextView) emptyView.findViewById(R.id.tv_notip)).setText(R.string.meiyouzhaodaoxiangguanshuju);
            }
            adapter.clearList();
        } else {
            adapter.updateList(pageIndex, list);
        }
    }

    @Override
    public void showKeywordHint(String hint) {
        ToastUtils.showToast(EmployeeStatusSearchActivity.this, hint);
    }

    @Override
    public void setSearchEnabled(boolean enable) {
        // enable=true does nothing here. The network-error image, text and empty view are applied
        // only when the empty view has not been inflated yet.
        if(!enable){
            if(emptyView==null) {
                emptyView = View.inflate(EmployeeStatusSearchActivity.this, R.layout.data_empty_erro_layout, null);
                ((ImageView) emptyView.findViewById(R.id.noimage)).setImageResource(R.drawable.empty_net);
                ((TextView) emptyView.findViewById(R.id.tv_notip)).setText(R.string.net_error);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                adapter.setEmptyView(emptyView);
                adapter.setEnableLoadMore(false);
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_search, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_search:
                // The keyword is trimmed first, so input made only of whitespace triggers the
                // "cannot be empty" toast and is never sent to the presenter.
                String keyword = etKeyword.getText().toString().trim();
                if(TextUtils.isEmpty(keyword)){
                    ToastUtils.showToast(getBaseContext(), ResourceHelper.getString2(R.string.bunengweikong));
                }
                else {
                    presenter.loadEmployeeSchedules(keyword);
                }
                break;
            case R.id.iv_delete:
                // Only clears the text box; the results already in the list stay.
                etKeyword.setText("");
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the current user's work rules in a list. initLayout binds the views, creates a
 * WorkRulePresenter and immediately asks it to load. The presenter answers through the
 * AttendanceDialogView callbacks: setDialogPresenter with a WorkConfig, or showDialogMessage with
 * a message that is toasted. Both callbacks write to the bound views, so loading only starts after
 * every view has been looked up. A header row opens the attendance detail screen for the current
 * employee code.
 */
package com.talnodex.location.page.newattendance;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.location.page.newattendance.adapter.WorkRuleAdapter;
import com.talnodex.location.page.newattendance.model.entity.WorkConfig;
import com.talnodex.location.page.newattendance.model.entity.WorkDayInfo;
import com.talnodex.location.page.newattendance.presenter.WorkRulePresenter;
import com.talnodex.location.page.newattendance.view.AttendanceDialogView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.view.impl.AttendDetailActivity;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class WorkRuleActivity extends BaseActivity implements View.OnClickListener,AttendanceDialogView {
    private RecyclerView recyclerView;
    private LinearLayout loadRestLayout;
    private RelativeLayout noDataLayout;
    private TextView noTipText;
    private WorkRulePresenter presenter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_work_rule);

        RelativeLayout historyRule = (RelativeLayout) findViewById(R.id.history_rule_rl);
        historyRule.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
        TextView backText = (TextView) findViewById(R.id.top_left_text);
        backText.setOnClickListener(this);

        loadRestLayout = (LinearLayout) findViewById(R.id.load_rest_linear);
        noDataLayout = (RelativeLayout) findViewById(R.id.nodata_rl);
        noTipText = (TextView) findViewById(R.id.tv_notip);
        // Created last, so any callback from loadWorkRules finds all view fields set.
        presenter = new WorkRulePresenter(this);
        presenter.loadWorkRules();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.history_rule_rl) {
            AttendDetailActivity.startByCode(this, UserInfo.getUserInfo().getEmpCode());
        } else if (i == R.id.top_left_text) {
            finish();
        }
    }

    @Override
    public void setDialogPresenter(WorkConfig configInfo) {
        // A null config changes nothing, and the screen keeps its layout defaults.
        if (configInfo != null) {
            // The isWhite flag is checked first, so it wins over the group check. Such configs
            // show the rest layout with its default tip text.
            if(configInfo.isWhite()){

                loadRestLayout.setVisibility(View.VISIBLE);
            }else if(!configInfo.isGroup()){
                loadRestLayout.setVisibility(View.VISIBLE);
                noTipText.setText(ResourceHelper.getString(R.string.shangweipeizhikaoqin));
            }else {

                // Only grouped configs fill the list. An empty or null work list then also reveals
                // the no-data view.
                WorkRuleAdapter workRuleAdapter = new WorkRuleAdapter(this, configInfo.getWorkInfo());
                recyclerView.setAdapter(workRuleAdapter);
                updateNoDataVisibility(configInfo.getWorkInfo());
            }
        }
    }

    private void updateNoDataVisibility(List<WorkDayInfo> workInfoList) {
        // This only ever makes the no-data view visible and never hides it again, even if a later
        // call passes data.
        if(CollectionUtils.isEmpty(workInfoList)){

            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDialogMessage(String message) {
        // Passing null always counts as empty, so any message also shows the no-data view.
        updateNoDataVisibility(null);
        ToastUtils.showToast(this,message);

    }
}

/*
 * Shows the quick-operation panel as a grid and turns a tapped entry into the matching screen
 * launch. A QuickOperationPresenter is created with this activity as its view. showLoading builds
 * the adapter around the presenter's item list, and showQuickOperations later refills that same
 * list in place, so showLoading must run first. The presenter is refreshed on every resume and
 * destroyed with the activity. Tapping an entry, the close icon or any area no child view consumes
 * ends the activity, while the settings area opens QuickOperationSettingsActivity.
 */
package com.talnodex.quickoperation.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.customer.page.search.CustomerSearchActivity;
import com.talnodex.exreport.widget.GridView;
import com.talnodex.im.view.impl.IMSearchActivity;
import com.talnodex.location.attendance.AttendanceManageActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.quickoperation.model.QuickOperationItem;
import com.talnodex.quickoperation.presenter.IQuickOperationPresenter;
import com.talnodex.quickoperation.presenter.QuickOperationPresenter;
import com.talnodex.quickoperation.view.QuickOperationListView;
import com.talnodex.quickoperation.view.QuickOperationSettingsActivity;
import com.talnodex.quickoperation.view.adapter.OperationAdapter;
import com.talnodex.userdefined.approve.ApproveActivity;
import com.talnodex.userdefined.daily.DailyActivity;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.visit.ScheduleNavigator;

import java.util.ArrayList;
import java.util.List;

public class QuickOperationActivity extends UserTrackActivity implements View.OnClickListener, QuickOperationListView {

    private ImageView closeButton;
    private View settingsContainer;
    private IQuickOperationPresenter presenter;
    private GridView gridView;
    private OperationAdapter adapter;
    /**
     * This is the same list object the adapter holds; after showLoading it is changed in place,
     * never replaced.
     */
    private List<QuickOperationItem> operations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_operation);
        // The grid is looked up in initViews before presenter.init() runs, and showLoading needs
        // that grid to set its adapter.
        presenter = new QuickOperationPresenter(this);
        initViews();
        presenter.init();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.quick_operation_close);
        settingsContainer = findViewById(R.id.quick_operation_settings_container);
        gridView = (GridView) findViewById(R.id.operationTable);
        closeButton.setOnClickListener(this);
        settingsContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            closeActivity();
            return;
        }

        if (v == settingsContainer) {
            openSettings();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, such as taps outside
        // the grid, so these close the panel. Returning true marks the event as handled.
        closeActivity();
        return true;
    }

    @Override
    public void showLoading() {
        // The adapter wraps the presenter's own list, so later in-place edits to operations appear
        // after notifyDataSetChanged.
        operations = presenter.getItems();
        adapter = new OperationAdapter(getApplicationContext(), operations);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OperationAdapter stored the row's item under R.id.data. A row never bound to an
                // item yields null, which handleOperation ignores.
                QuickOperationItem item = (QuickOperationItem) v.getTag(R.id.data);
                handleOperation(item);
                finish();
            }
        });
        gridView.setAdapter(adapter);
    }

    @Override
    public void showQuickOperations(List<QuickOperationItem> operations) {
        // Assumes showLoading already ran; before that, operations and adapter are still null. A
        // null or empty argument leaves the grid empty.
        this.operations.clear();
        if (operations != null && operations.size() > 0) {
            this.operations.addAll(operations);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings screen opened by
        // openSettings.
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // Cleared so the destroyed activity no longer holds the presenter.
        presenter = null;
    }

    private void closeActivity() {
        finish();
    }

    private void openSettings() {
        Intent intent = new Intent(this, QuickOperationSettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Maps the item's type code to a screen launch and then finishes. A null item does nothing,
     * and an unknown code only finishes.
     */
    private void handleOperation(QuickOperationItem item) {
        if (item != null) {
            String key = item.getKey();
            if (!TextUtils.isEmpty(key)) {
            }

            // Dispatch by the operation's type code
            switch (item.getType()) {
                case 1001:
                    // Schedule-creation entries pass 0L as the time, whereas
                    // ScheduleQuickOperationActivity passes the time it was started with.
                    ScheduleNavigator.startAddSchedule(this, 1, 0L);
                    break;
                case 1002:
                    ScheduleNavigator.startAddSchedule(this, 2, 0L);
                    break;
                // 新建客户
                case 1003:
                    CustomerCreateOrUpdateActivity.startNew(this);
                    break;
                // 考勤管理
                case 1004:
                    AttendanceManageActivity.start(this);
                    break;
                // 审批
                case 1005:
                    ApproveActivity.launch(this);
                    break;
                case 1006:
                    // 日报/周报/月报
                    Intent intent = new Intent();
                    intent.putExtra("quick", true);
                    intent.setClass(this, DailyActivity.class);
                    startActivity(intent);
                    break;
            case 1007:
                CustomerSearchActivity.start(this);
                break;
            case 1008:
                IMSearchActivity.startContactSearch(this);
                break;
                case 1009:
                    // The picker is limited to the single function code F_CONTACT and shows the
                    // organisation-choice button.
                    List<String> fnCode = new ArrayList<>();
                    fnCode.add("F_CONTACT");
                    DataPickerLauncher.launch(this, 1, DataPickerBuilder
                            .create()
                            .setNeedChooseOrgButton(true)
                            .setStyle(0)
                            .setBizCode(13)
                            .setFunctionCodeList(fnCode)
                            .build());
                    break;
                case 1010:
                    ScheduleNavigator.startAddSchedule(this, 4, 0L);
                    break;
                case 1011:
                    ScheduleNavigator.startAddSchedule(this, 3, 0L);
                    break;
                case 1012:
                    //新建项目
                    startActivity(PageRouter.getInstance().newIntent(this, "com.talnodex.hqcrm.project.ui.ProjectNewOrEditActivity"));
                    break;
                default:
                    break;
            }

            // Runs for every non-null item, even when no case matched.
            finish();
        }
    }
}

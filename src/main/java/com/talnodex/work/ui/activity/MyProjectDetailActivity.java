/*
 * Shows one project's schedule list and lets the user start a new visit, task, meeting or training
 * for it. onCreate reads the Project from the launching intent first; the views initView finds and
 * fills are then wired by initListeners, and onSyncPrepare sets the add button's visibility and
 * attaches the ScheduleListFragment. Tapping the add button opens a drop-down menu. Each menu item
 * launches AddOrEditScheduleActivity with request code 10005. When that screen returns result
 * 1005, onActivityResult passes its update time to the fragment so the list can refresh.
 */
package com.talnodex.work.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.Project;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CommonUtils;
import com.talnodex.visit.fragment.ScheduleListFragment;

/**
 * 项目详情页，显示项目下的日程列表，并可新建拜访、任务、会议或培训。
 */
public class MyProjectDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView topLeftText;
    private TextView topRightText;
    private TextView activityNameText;
    private FrameLayout listContainer;

    private ScheduleListFragment scheduleListFragment;

    private PopupWindow popupMenu;
    private Project project;

    /**
     * Defaults to true, so the add button shows unless the launching intent passes "intent_isself"
     * as false.
     */
    private boolean isSelf = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, because initView reads project for the title and
        // initListeners and onSyncPrepare, which run right after, use the views initView finds.
        project = (Project) getIntent().getSerializableExtra("myproject_intent_project");


        super.onCreate(savedInstanceState);

        initListeners();

        onSyncPrepare();

    }

    @Override
    public void onSyncPrepare() {
        // The add button shows only for the user's own projects, and the status check below can
        // hide it again.
        isSelf = getIntent().getBooleanExtra("intent_isself", true);

        if (isSelf) {
            topRightText.setVisibility(View.VISIBLE);
        } else {
            topRightText.setVisibility(View.GONE);
        }

        // 状态为2的项目不显示新建入口
        if (2 == project.getStatus()) {
            topRightText.setVisibility(View.GONE);
        }

        // The fragment manager restores an existing fragment into this container when the activity
        // is re-created, so looking it up first keeps a second list from being added on top of it.
        scheduleListFragment = (ScheduleListFragment) getSupportFragmentManager().findFragmentById(R.id.project_detail_listview);
        if (scheduleListFragment == null) {
            // The numeric project id is turned into a string, for example 42 becomes "42", because
            // the fragment is created from a string id.
            scheduleListFragment = ScheduleListFragment.createForProject("" + project.getProjectId());
            getSupportFragmentManager().beginTransaction().add(R.id.project_detail_listview, scheduleListFragment).show(scheduleListFragment).commit();
        }
    }

    @Override
    public void initView() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setText(R.string.back);

        activityNameText = (TextView) findViewById(R.id.top_activity_name);
        activityNameText.setText(project.getProjectName());

        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setText("");
        // The add icon is drawn to the right of the empty text. setCompoundDrawables draws nothing
        // unless the bounds are set first, so they are set from the drawable's minimum size.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.common_add_drawable);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        topRightText.setCompoundDrawables(null, null, drawable, null);

        listContainer = (FrameLayout) findViewById(R.id.project_detail_listview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_project_detail;
    }

    @Override
    public void onClick(View v) {
        // Handles both the title bar buttons and the popup items, since showPopupMenu registers
        // this activity as the click listener for every menu entry.
        int i = v.getId();
        if (i == R.id.top_left_text) {
            finish();

        } else if (i == R.id.top_right_text) {
            showPopupMenu(v);

        } else if (i == R.id.project_detail_new_visit) {
            // The menu is closed before launching, so it is gone when the user comes back.
            dismissPopupMenu();
            Intent intent = new Intent();
            intent.setClass(this, AddOrEditScheduleActivity.class);
            intent.putExtra("type", 1);
            // For a project in status 2 the new entry is started without a project: proCode and
            // proName are sent empty. Otherwise the id is sent as text, for example id 42 becomes
            // "42".
            intent.putExtra("proCode", project.getStatus() == 2 ? "" : "" + project.getProjectId());
            intent.putExtra("proName", project.getStatus() == 2 ? "" : project.getProjectName());
            intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinzengbaifang));
            startActivityForResult(intent, 10005);

        } else if (i == R.id.project_detail_new_task) {
            dismissPopupMenu();
            Intent intent = new Intent();
            intent.setClass(this, AddOrEditScheduleActivity.class);
            intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianrenwu));
            // The type extra tells the editor which kind of entry to create: 1 visit, 2 task, 3
            // meeting, 4 training, matching the menu item tapped.
            intent.putExtra("type", 2);
            intent.putExtra("proCode", project.getStatus() == 2 ? "" : "" + project.getProjectId());
            intent.putExtra("proName", project.getStatus() == 2 ? "" : project.getProjectName());
            startActivityForResult(intent, 10005);

        } else if (i == R.id.project_detail_new_meeting) {
            dismissPopupMenu();
            Intent intent = new Intent();
            intent.setClass(this, AddOrEditScheduleActivity.class);
            intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianhuiyi));
            intent.putExtra("type", 3);
            intent.putExtra("proCode", project.getStatus() == 2 ? "" : "" + project.getProjectId());
            intent.putExtra("proName", project.getStatus() == 2 ? "" : project.getProjectName());
            startActivityForResult(intent, 10005);

        } else if (i == R.id.project_detail_new_train) {
            dismissPopupMenu();
            Intent intent = new Intent();
            intent.setClass(this, AddOrEditScheduleActivity.class);
            intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianpeixun));
            intent.putExtra("type", 4);
            intent.putExtra("proCode", project.getStatus() == 2 ? "" : "" + project.getProjectId());
            intent.putExtra("proName", project.getStatus() == 2 ? "" : project.getProjectName());
            startActivityForResult(intent, 10005);

        }
    }

    private void initListeners() {
        topLeftText.setOnClickListener(this);
        topRightText.setOnClickListener(this);
    }

    private void showPopupMenu(View v) {

        // The menu view is inflated again on each tap, and its four items are wired to onClick.
        View popView = LayoutInflater.from(this).inflate(R.layout.project_detail_popmenu, null);
        popView.findViewById(R.id.project_detail_new_visit).setOnClickListener(this);
        popView.findViewById(R.id.project_detail_new_task).setOnClickListener(this);
        popView.findViewById(R.id.project_detail_new_meeting).setOnClickListener(this);
        popView.findViewById(R.id.project_detail_new_train).setOnClickListener(this);
        showPopup(v, popView);

    }

    private void showPopup(View v, View popView) {
        if (popupMenu == null) {
            popupMenu = new PopupWindow(MyProjectDetailActivity.this);
        }
        popupMenu = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus a non-null background and outside-touchable lets a tap outside the menu
        // or the back key close it.
        popupMenu.setFocusable(true);
        popupMenu.setBackgroundDrawable(new ColorDrawable());
        popupMenu.setOutsideTouchable(true);
        // The menu is shifted 100 dp to the left of the add button so it stays on screen below the
        // right edge of the title bar.
        popupMenu.showAsDropDown(v, CommonUtils.dp2px(this, 100) * (-1), CommonUtils.dp2px(this, 0));
    }

    private void dismissPopupMenu() {
        // Does nothing if no menu has been shown yet or it is already closed.
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 5 with result 1 closes this screen as well.
            case 5:
                switch (resultCode) {
                    case 1:
                        finish();
                        break;
                    default:
                        break;
                }
                break;

            case 10005:
                switch (resultCode) {
                    case 1005:
                        // If the editor returns no data, 0 is passed on as the update time.
                        long updateTime  = 0;
                        if (data != null) {
                            updateTime =  data.getLongExtra("updateTime", 0);
                        }
                        if (scheduleListFragment != null) {
                            scheduleListFragment.onSyncTimeUpdated(updateTime);
                        }
                        break;
                }
                break;
        }


    }

}

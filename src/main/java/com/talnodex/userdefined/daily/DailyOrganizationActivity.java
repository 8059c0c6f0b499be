/*
 * Shows the daily-log submission status of subordinates for one template, date and organization.
 * initViews requests the template list and installs the organization tree. The DailyManager
 * answers through handleMessage: code 53 builds one tab per template and starts the first load,
 * code 30 delivers employee statuses, and code 33 reports a network failure. Every change of tab,
 * date or tree node goes through loadRecords, which clears the tree's submit marks and asks for
 * statuses; the reply then marks the employees who committed. selectedTemplate, selectedTime and
 * searchOrgCode hold the shared query state.
 */
package com.talnodex.userdefined.daily;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.ResourceHelper;
import com.talnodex.treesift.label.SubmitStatusLabelProvider;
import com.talnodex.treesift.ui.OrgSingleSelectTreeSiftFragment;
import com.talnodex.userdefined.daily.entity.EmployeeDailyStatus;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用于查看下属的日志
 * 1. 上 日志(上边的)
 * 2. 中 tab
 * 3. 中 树形筛选器
 * 4. 下 状态列表
 */
public class DailyOrganizationActivity extends UserTrackActivity implements View.OnClickListener, DailyMenuCallback {

    private TabLayout tabLayout;
    private OrgSingleSelectTreeSiftFragment treeFragment;

    /**
     * Sends the template, status and cancel requests; it is built with uiHandler, so its results
     * come back as messages to handleMessage.
     */
    private DailyManager presenter;
    private TextView topActivityName;
    private TextView closeView;
    private DatePickerDialog datePickerDialog;
    /**
     * Selected day as epoch milliseconds, sent to requests as its decimal string; it stays 0 until
     * onTemplatesReceived or a date pick sets it.
     */
    private long selectedTime;
    /**
     * Template of the selected tab; it is null until the templates arrive, and loadRecords sends
     * no status request while it is null.
     */
    private TemplateEntity selectedTemplate;
    /**
     * Organization whose statuses are shown; it starts empty, and handleMessage drops any status
     * reply whose code differs from it.
     */
    private String searchOrgCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_organization);
        initViews();
    }

    private void initViews() {

        presenter = new DailyManager(uiHandler);

        View backView = findViewById(R.id.top_left_text);
        backView.setOnClickListener(this);
        ImageView signView = (ImageView) findViewById(R.id.top_right_text);
        topActivityName = (TextView) findViewById(R.id.top_activity_name);
        closeView = (TextView) findViewById(R.id.tv_close);
        closeView.setOnClickListener(this);

        signView.setImageResource(R.drawable.nav_schedule2_normal);
        signView.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // 取得日志模板列表
        presenter.fetchTemplates();
        // The tree is installed at once with no submit marks, while the template list arrives
        // later as message 53.
        setupTreeFragment(new ArrayList<String>());
    }

    /**
     * Runs only after the tabs exist. It sets the date to now, the org to the user's own unless
     * one is already chosen, and the template to the first tab, then loads the statuses.
     */
    private void onTemplatesReceived(List<TemplateEntity> templateEntities) {
        selectedTime = System.currentTimeMillis();
        refreshDateTitle();

        if (TextUtils.isEmpty(searchOrgCode)) {
            searchOrgCode = getCurrentOrgCode();
        }

        if (!templateEntities.isEmpty()) {
            selectedTemplate = templateEntities.get(0);
            loadRecords(selectedTemplate, searchOrgCode, selectedTime + "", true);
        }
    }

    /**
     * Replaces the tree's label provider with one built from enableValues and redraws it, passing
     * gotoRoot to refreshMenus and resetAll to the provider; it does nothing before the fragment
     * exists.
     */
    private void updateTreeSift(List<String> enableValues, boolean gotoRoot, boolean resetAll) {
        if (treeFragment != null) {
            treeFragment.setListener(new SubmitStatusLabelProvider(enableValues, resetAll));
            treeFragment.refreshMenus(gotoRoot);
        }
    }

    /**
     * Reuses the fragment already registered under TAG or creates one from the user's F_JOURNEL
     * scopes, and in both cases makes this activity its select listener.
     */
    private void setupTreeFragment(List<String> enableValues) {
        treeFragment = (OrgSingleSelectTreeSiftFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (treeFragment == null) {
            List<DeptScope> scopes = AuthorityManager.getInstance().getScopes("F_JOURNEL");
            final List<DeptScope> scopeList = new ArrayList<>();
            scopeList.addAll(scopes);
            // With no scope the tree starts at the enterprise code; otherwise it starts at the
            // code getCommonDeptCode returns for the scope list.
            String defaultCode = CollectionUtils.isEmpty(scopeList) ? UserInfo.getUserInfo().getEntCode() : AuthorityUtils.getCommonDeptCode(scopeList);
            treeFragment = OrgSingleSelectTreeSiftFragment.newInstance(defaultCode, scopeList);

            treeFragment.setListener(new SubmitStatusLabelProvider(enableValues, false));
            treeFragment.setSelectListener(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, treeFragment, TAG);
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved, at the cost that the change may not survive a restore.
            transaction.commitAllowingStateLoss();
        } else {
            treeFragment.setListener(new SubmitStatusLabelProvider(enableValues, false));
            treeFragment.setSelectListener(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // An existing fragment is put back into the container under the same tag rather than
            // added a second time.
            transaction.replace(R.id.fragment_container, treeFragment, TAG);
            transaction.commitAllowingStateLoss();
        }

        // 延时1秒后读取当前选中的组织并加载
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final String code = treeFragment.getCurrentCode();
                if (!TextUtils.isEmpty(code)) {
                    searchOrgCode = code;
                }
                // This load can run before the templates arrive; while selectedTemplate is still
                // null it only clears the tree marks.
                loadRecords(selectedTemplate, searchOrgCode, selectedTime + "", true);
            }
        }, 1000);
    }

    private static final String TAG = "DailyOrganizationActivity";

    /**
     * Writes a private int field of TabLayout by reflection; if the field is missing or can't be
     * set, the exception is printed and the tabs keep TabLayout's own sizing.
     */
    private void setTabLayoutField(TabLayout tabLayout, String fieldName, int value) {
        try {
            Field mRequestedTabMaxWidth = TabLayout.class.getDeclaredField(fieldName);
            mRequestedTabMaxWidth.setAccessible(true);
            mRequestedTabMaxWidth.setInt(tabLayout, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                // The top-left button first lets the tree step back; the activity closes only when
                // the tree has no step to take.
                if (isTreeSiftShowing()) {
                    return;
                }
                finish();
                break;
            case R.id.top_right_text:
                showDatePicker(selectedTime);
                break;
            case R.id.tv_close:
                finish();
                break;
            default:
        }
    }

    /**
     * Opens a date dialog on the day of timestamp. A picked day keeps the time of day from
     * timestamp and reloads without sending the tree to its root. The back key does not dismiss
     * the dialog.
     */
    private void showDatePicker(long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's monthOfYear is zero-based, like Calendar's month, so it passes
                // through unchanged.
                calendar.set(year, monthOfYear, dayOfMonth);
                selectedTime = calendar.getTime().getTime();
                refreshDateTitle();
                loadRecords(selectedTemplate, searchOrgCode, selectedTime + "", false);
                datePickerDialog.dismiss();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    private void refreshDateTitle() {
        // The title is the relative form of selectedTime followed by the log string resource.
        String relativeDate = DateUtils3.formatRelativeDate(selectedTime);
        topActivityName.setText(relativeDate + ResourceHelper.getString(R.string.rizhi));
    }

    /**
     * Sys admins get the enterprise code. Other users get their own org code, except that "-1"
     * becomes empty when isOwner is true; for example, an owner with "-1" gets "" and a non-owner
     * keeps "-1".
     */
    private String getCurrentOrgCode() {
        String orgCode;
        if (!ApiUrls.isSysAdmin()) {
            orgCode = UserInfo.getUserInfo().getOrgCode();
            if (!"-1".equals(orgCode) || !ApiUrls.isOwner()) {
            } else {
                orgCode = "";
            }
        } else {
            orgCode = UserInfo.getUserInfo().getEntCode();
        }
        return orgCode;
    }

    /**
     * Every load first clears the submit marks with an empty list, so old marks don't stay visible
     * while the request is pending; the result returns as message 30.
     */
    private void loadRecords(TemplateEntity templateEntity, String orgCode, String time, boolean gotoRootOnNotify) {
        updateTreeSift(new ArrayList<String>(), gotoRootOnNotify, false);

        final List<DeptScope> scopeList = AuthorityManager.getInstance().getScopes("F_JOURNEL");
        if (!CollectionUtils.isEmpty(scopeList)) {
            // Only when the single scope is the enterprise itself including sub-departments, and
            // the load goes to the root, is the query widened to the enterprise code, both for
            // this request and, through searchOrgCode, for later ones.
            if (scopeList.size() == 1) {
                DeptScope scope = scopeList.get(0);
                final String entCode = UserInfo.getUserInfo().getEntCode();
                if (TextUtils.equals(scope.getDeptCode(), entCode) && scope.isIncludeSub()) {
                    if (gotoRootOnNotify) {
                        searchOrgCode = entCode;
                    }
                    if (gotoRootOnNotify) {
                        orgCode = entCode;
                    }
                }
            }
        }
        if (templateEntity != null) {
            presenter.fetchDailyStatus(templateEntity.getTemplateId(), time, orgCode, gotoRootOnNotify);
        }
    }

    /**
     * Keeps the employee codes of committed statuses and passes them to the tree with resetAll
     * true; for example, A committed, B not and C committed give [A, C].
     */
    private void refreshCommittedEmployees(List<EmployeeDailyStatus> statuses, boolean gotoRoot) {
        final List<String> commitedEmployees = new ArrayList<>();
        for (EmployeeDailyStatus status : statuses) {
            if (status.isCommit()) {
                commitedEmployees.add(status.empl_code);
            }
        }
        updateTreeSift(commitedEmployees, gotoRoot, true);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 30: {
                Bundle data = msg.getData();
                String empCode = data.getString("searchOrgCode");
                // A reply for a code other than the current searchOrgCode belongs to an earlier
                // query and is dropped, so it can't mark the wrong organization.
                if (!searchOrgCode.equals(empCode)) {
                    Logs.info(TAG, "empCode前后不一致");
                    return;
                }
                boolean notifyGotoRoot = data.getBoolean("gotoRoot");
                // The gotoRoot flag travels with the reply, so the tree redraw matches the request
                // that produced it.
                refreshCommittedEmployees((List<EmployeeDailyStatus>) msg.obj, notifyGotoRoot);
                break;
            }
            case 53: {
                setupTabs((List<TemplateEntity>) msg.obj);
                break;
            }
            case 33: {
                Toast toast = Toast.makeText(this, ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo1), Toast.LENGTH_SHORT);
                toast.show();
                break;
            }
        }
    }

    /**
     * Adds one tab per template, with the entity as its tag so that a selected tab gives back its
     * template.
     */
    private void setupTabs(List<TemplateEntity> list) {
        if (!list.isEmpty()) {
            for (TemplateEntity tp : list) {
                TabLayout.Tab newTab = tabLayout.newTab();
                newTab.setText(tp.getTemplateName());
                newTab.setTag(tp);
                tabLayout.addTab(newTab);
            }
            // With more than four tabs, each tab gets at least a quarter of the screen width and
            // the strip scrolls; for example, six tabs on a 1080-pixel screen get 270 each, with
            // four visible at a time. With four or fewer, the tabs fill the width and the
            // max-width field is set to 2000.
            if (tabLayout.getTabCount() > 4) {
                int[] widthAndHeight = CommonUtils.getScreenSize(DailyOrganizationActivity.this);
                int width = widthAndHeight[0] / 4;
                setTabLayoutField(tabLayout, "mRequestedTabMinWidth", width);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                setTabLayoutField(tabLayout, "mRequestedTabMaxWidth", 2000);
            }
            tabLayout.invalidate();

            tabLayout.requestLayout();
            // The listener is attached only after the tabs are added, so adding them starts no
            // load; onTemplatesReceived does the first one.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Switching tabs reloads with the same date and org and sends the tree back to
                    // its root.
                    selectedTemplate = (TemplateEntity) tab.getTag();
                    loadRecords(selectedTemplate, searchOrgCode, selectedTime + "", true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            onTemplatesReceived(list);
        }
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        // Only entries without children open the employee log screen; tapping a node with children
        // does nothing here.
        boolean hasChild = item.isHasChild();
        if (!hasChild) {
            String templateName = selectedTemplate != null ? selectedTemplate.getTemplateName() : "";
            String templateId = selectedTemplate != null ? selectedTemplate.getTemplateId() : "";
            // The user's own entry opens with type "1" and no employee code, while anyone else's
            // entry carries employeeCode and type "0"; with no template selected, the name suffix
            // and templateId are empty.
            boolean isSelf = UserInfo.getUserInfo().getUid().equals(item.getUid());
            if (isSelf) {
                Intent intent = new Intent();
                intent.setClass(this, DailyByEmployeeActivity.class);
                intent.putExtra("name", item.getName() + ResourceHelper.getString(R.string.de) + templateName);
                intent.putExtra("templateId", templateId);
                intent.putExtra("uid", item.getUid());
                intent.putExtra("type", "1");
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, DailyByEmployeeActivity.class);
                intent.putExtra("name", item.getName() + ResourceHelper.getString(R.string.de) + templateName);
                intent.putExtra("employeeCode", item.getCode());
                intent.putExtra("templateId", templateId);
                intent.putExtra("uid", item.getUid());
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onValueSelected(String code) {
        // The pending request is cancelled before the query moves to the new node, and this load
        // leaves the tree where it is.
        presenter.cancelRequest();
        searchOrgCode = code;
        loadRecords(selectedTemplate, searchOrgCode, selectedTime + "", false);
    }

    /**
     * True when treeFragment.navigateBack() reports that it handled the step, in which case the
     * caller must not leave the screen.
     */
    private boolean isTreeSiftShowing() {
        return treeFragment != null && treeFragment.navigateBack();
    }

    @Override
    public void onBackPressed() {
        if (isTreeSiftShowing()) {
            return;
        }
        super.onBackPressed();
    }
}

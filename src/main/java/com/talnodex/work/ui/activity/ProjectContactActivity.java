/*
 * Shows a project's member list and lets users with rights add or remove members through a data
 * picker. initData reads the Project, the lead's uid and the first member string from the Intent,
 * and initLayout decides whether the add/delete bar shows and fills the member fragment. A picker
 * result comes back in onActivityResult, and updateMembers merges it into the project's
 * comma-separated employee codes and sends them through ProjectLogicManager. The reply reaches
 * handleMessage on uiHandler, which refreshes the fragment. Leaving the screen returns the
 * project, with any updated employee list, as RESULT_OK.
 */
package com.talnodex.work.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResUtil;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.Project;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.items.ProjectLogicManager;
import com.talnodex.work.ui.fragment.ProjectMemberFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectContactActivity extends BaseActivity {
    private static final String TAG = ProjectContactActivity.class.getSimpleName();
    /**
     * Posts its replies to uiHandler, which delivers them to handleMessage; it is created in
     * initData, before any add or delete can run.
     */
    private ProjectLogicManager projectLogicManager;
    private Project project;
    /**
     * Holds the dialog from showLoading3 so hideLoading3 can close it; it stays null until the
     * first update request.
     */
    private Dialog progressDialog;
    /** 项目负责人id **/
    private String chargePeopleUid;
    /** 群成员string **/
    private String groupMembers;
    /**
     * Taken from the project so that group member events for other groups can be ignored.
     */
    private String groupId;


    @Override
    public void initData(Bundle bundle) {
        this.projectLogicManager = new ProjectLogicManager(this.uiHandler);
        Intent intent = getIntent();
        groupMembers = intent.getStringExtra("groupMembers");
        this.project = (Project) intent.getSerializableExtra("project");
        this.chargePeopleUid = intent.getStringExtra("chargePeopleUid");
        // The launching Intent must carry a Project under "project", because this line and
        // initLayout dereference it.
        groupId = project.getGroupId();
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_project_contacts);
        final LinearLayout add = (LinearLayout) findViewById(R.id.add);
        LinearLayout delete = (LinearLayout) findViewById(R.id.delete);
        LinearLayout operate = (LinearLayout) findViewById(R.id.operate);
        String projectManager = project.getProjectManager();
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, projectManager);
        // Both stay null when no employee matches the manager's code, and are passed unchanged to
        // the authority check.
        String deptCode = employee != null ? employee.getDeptCode() : null;
        String code = employee != null ? employee.getCode() : null;
        // Three checks run in turn, each overriding the one before: the bar is hidden for
        // non-managers, shown again if the user holds F_PROJECT UPDATE authority for the manager's
        // department and code, then hidden regardless when project.isNotOperation() is true. So a
        // non-manager with that authority sees the bar unless the project is not operable.
        if (!isProjectManager()) {
            operate.setVisibility(View.GONE);
        }
        if (WorkUtils.checkAuthorityWithOwner("F_PROJECT", "UPDATE", deptCode, code)) {
            operate.setVisibility(View.VISIBLE);
        }
        if (project.isNotOperation()) {
            operate.setVisibility(View.GONE);
        }
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMembers();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMembers();
            }
        });
        initTitleBar((TextView) findViewById(R.id.top_activity_name), (TextView) findViewById(R.id.top_left_text),
                (TextView) findViewById(R.id.top_right_text));
        // The first list is the groupMembers string from the Intent; later refreshes pass uids
        // built by codesToUids.
        showMemberFragment(groupMembers);
    }


    protected void initTitleBar(TextView topActivityName, TextView topLeftText, TextView topRightText) {
        topRightText.setVisibility(View.GONE);
        topLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finishing so the caller receives the project, including
                // any member list changed here.
                setResultProject();
                ProjectContactActivity.this.finish();
            }
        });
        topActivityName.setText(ResUtil.getStringRes(R.string.xiangmuchengyuan));
    }


    private void setResultProject() {
        Intent intent = new Intent();
        intent.putExtra("project", this.project);
        setResult(RESULT_OK, intent);
    }


    @Override
    public void onBackPressed() {
        // Matches the title bar's back button, so both ways out return the project.
        setResultProject();
        super.onBackPressed();
    }


    /**
     * Acts only on events for this project's group. Status 0 shows a progress dialog, 1 dismisses
     * it, and 2 or 3 dismiss it and show a failure toast; any other status is ignored.
     */
    public void onEventMainThread(NewGroupMemberMessage newGroupMemberMessage) {
        if (TextUtils.equals(groupId, newGroupMemberMessage.getGroupId())) {
            if (newGroupMemberMessage.getStatus() == 0) {
                DialogManager.getInstance(this).showProgress(getString(R.string.common_please_later),
                        ResUtil.getStringRes(R.string.zhengzaitianjiachengyuan___));
            } else if (newGroupMemberMessage.getStatus() == 1) {
                Log.d(TAG, "NewGroupMemberMessage:SUCCESS");
                dismissWaitDialog();
            } else if (newGroupMemberMessage.getStatus() == 2 || newGroupMemberMessage.getStatus() == 3) {
                Log.d(TAG, "NewGroupMemberMessage:fail");
                dismissWaitDialog();
                // Duration 1 is Toast.LENGTH_LONG.
                Toast toast = Toast.makeText(this, ResUtil.getStringRes(R.string.tianjiachengyuanshibai_qingjiance), 1);
                toast.show();
            }
        }
    }


    private void dismissWaitDialog() {
        DialogManager.getInstance(this).dismissProgressDialog();
    }


    /**
     * The picker is seeded with the current employee codes through setCodes and limited to the
     * F_CONTACT and F_PROJECT modules; its result returns to onActivityResult under request code
     * 1.
     */
    private void addMembers() {
        List<String> modules = new ArrayList<>();
        modules.add("F_CONTACT");
        modules.add("F_PROJECT");
        Bundle bundle = com.talnodex.treesift.datapicker.DataPickerBuilder.create()
                .setTitle(ResUtil.getStringRes(R.string.tianjiachengyuan)).setCodes(this.project.getEmployeeList())
                .setStyle(0).setBizCode(14).setFunctionCodeList(modules).build().toBundle();
        bundle.putBoolean("mIsProject", true);
        com.talnodex.treesift.datapicker.DataPickerLauncher.startForResult(this, 1, bundle);
    }


    private void deleteMembers() {
        // The deletable set is the project's members converted to uids, minus the project lead, so
        // the picker can't offer the lead for removal.
        String empList = codesToUids(this.project.getEmployeeList());
        Bundle bundle = com.talnodex.treesift.datapicker.DataPickerBuilder.create()
                .setTitle(ResUtil.getStringRes(R.string.shanchuchengyuan)).setStyle(0).setBizCode(32).build().toBundle();
        bundle.putBoolean("mIsProject", true);
        bundle.putBoolean("delete", true);
        bundle.putString("delMembers", excludeChargePeople(empList));
        // Uses the same request code 1 as addMembers; onActivityResult tells the two apart by the
        // "delete" extra the picker returns.
        com.talnodex.treesift.datapicker.DataPickerLauncher.startForResult(this, 1, bundle);
    }


    /**
     * Drops the first entry equal to chargePeopleUid from a comma-separated uid list and joins the
     * rest again. For "u1,u2,u3" with lead "u2" the result is "u1,u3". A list that is exactly the
     * lead gives "", and a list without the lead comes back rebuilt as it was. The loop breaks
     * right after remove, so iteration does not continue over the changed list.
     */
    private String excludeChargePeople(String employeeList) {
        if (employeeList.equals(chargePeopleUid)) {
            return "";
        }
        String[] temp = employeeList.split(",");
        List<String> list = new ArrayList<String>();
        for (String anObject : temp) {
            list.add(anObject);
        }
        for (String str : list) {
            if (str.equals(this.chargePeopleUid)) {
                list.remove(str);
                break;
            }
        }
        String str = "";
        for (String str2 : list) {
            str = str + str2 + ",";
        }
        // Strips the trailing comma the loop above adds.
        return str.substring(0, str.length() - 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any non-null data for request 1 goes to updateMembers.
        if ((1 == requestCode) && (data != null)) {
            updateMembers(data.getStringExtra("members"), data.getBooleanExtra("delete", false));
        }
    }


    /**
     * Converts the picked uids to employee codes, merges them into the project's code list and
     * sends the whole list. Example: with list "c1,c2" and picked uids that resolve to c2 and c3,
     * adding gives "c1,c2,c3" (c2 is not repeated) and deleting gives "c1". Uids with no matching
     * employee are skipped, and an empty selection returns without sending any request.
     */
    private void updateMembers(String members, boolean isDelete) {
        if (TextUtils.isEmpty(members)) {
            return;
        }
        List<String> codes = new ArrayList<>();
        String[] groupCodes = project.getEmployeeList().split(",");
        // 群成员Codes
        for (String groupCode : groupCodes) {
            codes.add(groupCode);
        }
        // 选中成员的codes
        List<String> selectedCodes = new ArrayList<>();
        String[] uids = members.split(",");
        for (String uid : uids) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, uid);
            if (employee != null) {
                selectedCodes.add(employee.getCode());
            }
        }
        if (isDelete) {
            for (String code : selectedCodes) {
                if (codes.contains(code)) {
                    codes.remove(code);
                }
            }
        } else {
            for (String code : selectedCodes) {
                if (!codes.contains(code)) {
                    codes.add(code);
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < codes.size(); i++) {
            if (i == codes.size() - 1) {
                builder.append(codes.get(i));
            } else {
                builder.append(codes.get(i) + ",");
            }
        }
        // The dialog stays up until handleMessage receives the reply to setEmployees.
        showLoading3();
        this.projectLogicManager.setEmployees(this.project, builder.toString());
    }


    @Override
    public void showLoading3() {
        this.progressDialog = DialogManager.getInstance(this).showProgress(
                getResources().getString(R.string.log_in_show_progress_tips),
                getResources().getString(R.string.progress_title));
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
    }


    @Override
    public void hideLoading3() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }


    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            return;
        // Success reply: the Bundle's "employeeList" holds the saved codes, which replace the
        // project's list and are shown as uids in a new member fragment.
        case 70:
            hideLoading3();
            showAlertDialog(ResUtil.getStringRes(R.string.tishi), ResUtil.getStringRes(R.string.caozuochenggong),
                    ResUtil.getStringRes(R.string.queding), false);
            Bundle data = message.getData();
            String employeeList = data.getString("employeeList");
            this.project.setEmployeeList(employeeList);
            showMemberFragment(codesToUids(employeeList));
            break;
        case 71:
            hideLoading3();
            showAlertDialog(ResUtil.getStringRes(R.string.tishi), ResUtil.getStringRes(R.string.xiugaishibai),
                    ResUtil.getStringRes(R.string.queding), false);
        }
    }


    /**
     * Maps a comma-separated code list to a comma-separated uid list of the employees that
     * findActiveByCodes returns, in the order it returns them. If none come back, the result is ""
     * and the trim step is skipped.
     */
    private String codesToUids(String employeeList) {
        String[] temp = employeeList.split(",");
        List<String> employeeListCodes = Arrays.asList(temp);
        List<Employee> list = DepartmentProviderFactory.createEmployeeRepository().findActiveByCodes(employeeListCodes);
        StringBuilder builder = new StringBuilder();
        for (Employee einfo : list) {
            builder.append(einfo.getUid()).append(",");
        }
        String empUids = builder.toString();
        if (!TextUtils.isEmpty(empUids)) {
            empUids = empUids.substring(0, empUids.length() - 1);
        }
        return empUids;
    }


    private void showMemberFragment(String groupCodes) {
        ProjectMemberFragment memberFragment = ProjectMemberFragment.newInstance(
                new ProjectMemberFragment.ProjectMemberArgsBuilder().withProjectMemberId(groupCodes).build());
        // replace keeps a single member fragment in the container, and commitAllowingStateLoss
        // lets a refresh from handleMessage commit even after the state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_fragment_contacts, memberFragment)
                .commitAllowingStateLoss();
    }


    /**
     * specialOp decides whether pressing the button also finishes the activity; both callers here
     * pass false.
     */
    public void showAlertDialog(String title, String content, String btn, final boolean specialOp) {
        DialogManager.getInstance(this).showAlert(title, content, btn, new DialogManager.DialogButtonListener() {
            @Override
            public void onDialogBottomButtonClick() {
                if (specialOp) {
                    finish();
                }
            }
        });
    }

    private boolean isProjectManager() {
        // Compares the signed-in user's employee code with the project's manager code.
        return UserInfo.getUserInfo().getEmpCode().equals(project.getProjectManager());
    }
}

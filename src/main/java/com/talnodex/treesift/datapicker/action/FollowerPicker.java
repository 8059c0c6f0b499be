/*
 * Lets the user pick executors for a group on top of the member-picker base. showList runs on a
 * background executor, reads the group's member ids and opens the data picker with those people
 * excluded. onEmployeesSelected and hideList are the two ways out, and hideList first expands
 * department picks against the user's contact and schedule permission scopes.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.edit.EditFollowersAcitvity;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Picker for executors. onEmployeesSelected returns comma-joined uids under "newmembers".
 * hideList opens EditFollowersAcitvity with the resolved items.
 */
public class FollowerPicker extends MemberPickerAction {
    /**
     * Presets result 0 with an empty "newmembers", so backing out reads as no new members;
     * onEmployeesSelected overwrites this result.
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        Intent intent = new Intent();
        intent.putExtra("newmembers", "");
        getActivity().setResult(0, intent);
    }

    @Override
    public String getPageName() {
        return ResourceHelper.getString2(R.string.xuanzezhixingren);
    }

    @Override
    public boolean isListEmpty() {
        return false;
    }

    @Override
    public boolean isChecked() {
        // Back only closes the page and keeps whichever result was set last.
        getActivity().finish();
        return true;
    }

    @Override
    public void showList(List<MenuItem> menuItems) {
        // The group-map lookup runs on the cached thread pool; a missing group leaves the
        // exclusion set empty.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                HashSet<String> memberIds = new HashSet<>();
                SOSApplication app = SOSApplication.getInstance();
                IMGroup group = (IMGroup) app.getGroupMap().get(groupId);
                if (group != null) {
                    memberIds = (HashSet<String>) group.getMemberIdSet();
                }
                // Opened with request code 1000, isSchedule and multiple false, the close flag on,
                // hasSelf off, and the group's members as excluded uids.
                startFollowerPicker(getActivity(), ResourceHelper.getString2(R.string.anbumenxuantongshi), (ArrayList<MenuItem>) menuItems,
                        1000, false, false, true, false, memberIds);
            }
        };
        ThreadPools.getCachedExecutor().execute(run);
    }

    /**
     * parentCode is the user's org code only for a schedule picker opened by someone who is
     * neither super admin nor owner. Excluded uids are looked up by login id and turned into
     * items. Permissions are passed as the function codes F_CONTACT and F_SCHEDULE rather than as
     * a scope list, under biz code 34.
     */
    public static void startFollowerPicker(Activity activity, String title,
                                            ArrayList<MenuItem> items, int requestCode,
                                            boolean isSchedule,
                                            boolean multiple,
                                            boolean needSetDataWhenClose, boolean hasSelf, HashSet<String> exceptUids) {
        String parentCode = "";
        if (isSchedule) {
            parentCode = ApiUrls.isSuperAdmin() || ApiUrls.isOwner() ? "" : UserInfo.getUserInfo().getOrgCode();
        }
        List<MenuItem> exceptItemList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(exceptUids)) {
            Iterator<String> it = exceptUids.iterator();
            while (it.hasNext()) {
                String uid = it.next();
                Employee exceptEmployee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, uid);
                exceptItemList.add(DepartmentProviderFactory.createDepartmentService().employeeToItem(exceptEmployee));
            }
        }

        List<String> functionCodeList = new ArrayList<>();
        functionCodeList.add("F_CONTACT");
        functionCodeList.add("F_SCHEDULE");

        Bundle bundle = DataPickerBuilder.create().setTitle(title).setExceptItems(exceptItemList).setHasSelf(hasSelf).setCanSelectDept(multiple).setParentCode(parentCode)
                .setItems(items).setStyle(1).setBizCode(34)
                .setFunctionCodeList(functionCodeList)
                .setCanSelectDept(true)
                .build().toBundle();
        bundle.putBoolean("PARAM_NEED_SET_DATA_WHEN_CLOSE", needSetDataWhenClose);
        DataPickerLauncher.launch(activity, requestCode, bundle);
    }

    @Override
    protected void onEmployeesSelected(ArrayList<Employee> uidList) {
        // Joins uids with commas in list order, so u1, u2 and u3 give "u1,u2,u3" and an empty list
        // gives "".
        StringBuilder sb = new StringBuilder();
        boolean flag = true;
        for (int i = 0; i < uidList.size(); i++) {
            if (flag) {
                sb.append(uidList.get(i).getUid());
                flag = false;
            } else {
                sb.append(",").append(uidList.get(i).getUid());
            }
        }
        String s = sb.toString();
        Intent intent = new Intent();
        intent.putExtra("newmembers", s);
        getActivity().setResult(0, intent);
        getActivity().finish();
    }

    @Override
    public void hideList(List<MenuItem> items) {
        ArrayList<MenuItem> exceptMenuItems = new ArrayList<>();
        // 获取人员权限
        List<DeptScope> scopes = new ArrayList<>();
        // The set drops duplicate department codes from the two permission scopes, so each code is
        // checked once per selected department.
        HashSet<String> codeset = new HashSet<>();
        List<DeptScope> plans = AuthorityManager.getInstance()
                .getScopes("F_CONTACT");
        List<DeptScope> schedules = AuthorityManager.getInstance()
                .getScopes("F_SCHEDULE");
        if (!CollectionUtils.isEmpty(plans)) {
            scopes.addAll(plans);
        }
        if (!CollectionUtils.isEmpty(schedules)) {
            scopes.addAll(schedules);
        }

        if (!CollectionUtils.isEmpty(scopes)) {
            for (DeptScope scope : scopes) {
                codeset.add(scope.getDeptCode());
            }
        }

        if (!CollectionUtils.isEmpty(items)) {
            for (MenuItem item : items) {
                // Codes that are not departments pass through unchanged.
                if (DepartmentProviderFactory.createDepartmentRepository().getDepartment(item.getCode()) == null) {
                    exceptMenuItems.add(item);
                } else {
                    // Builds a scope rooted at the selected department, with sub-departments
                    // included, and tests each permission code against it.
                    DeptScope ownerScope = new DeptScope();
                    ownerScope.setDeptCode(item.getCode());
                    ownerScope.setIncludeSub(true);
                    Iterator<String> iterator = codeset.iterator();
                    while (iterator.hasNext()) {
                        String code = iterator.next();
                        // When a permission code equals the enterprise code, the selected
                        // department itself is added. Otherwise the permission's own department is
                        // added when AuthorityUtils.isOwnerInScope accepts it for this scope. One
                        // selected department can add several items, and the same item can appear
                        // more than once.
                        if (code != null
                                && UserInfo.getUserInfo().getEntCode() != null
                                && UserInfo.getUserInfo().getEntCode().equals(code)) {
                            exceptMenuItems.add(DepartmentProviderFactory.createDepartmentService().deptToItem(DepartmentProviderFactory
                                    .createDepartmentRepository().getDepartment(ownerScope.getDeptCode())));
                        } else if (AuthorityUtils.isOwnerInScope(code, ownerScope)) {
                            exceptMenuItems.add(DepartmentProviderFactory.createDepartmentService().deptToItem(DepartmentProviderFactory
                                    .createDepartmentRepository().getDepartment(code)));
                        }
                    }
                }
            }
        }
        // The list is sent under "ORG_TREE_SIFT_PARAMS_RESULT" to a newly started
        // EditFollowersAcitvity rather than as a result, and then this page finishes.
        Intent intent = new Intent();
        intent.setClass(getActivity(), EditFollowersAcitvity.class);
        intent.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", exceptMenuItems);
        getActivity().startActivity(intent);
        getActivity().finish();
    }
}

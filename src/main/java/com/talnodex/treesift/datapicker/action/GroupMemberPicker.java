/*
 * Adds members to a chat group. showList runs on the cached thread pool, reads the group's current
 * member ids and opens the data picker with those people excluded, department selection on, and
 * only the F_CONTACT permission scope. The chosen people come back through onEmployeesSelected,
 * which returns their uids comma-joined under "newmembers" with result 0. onRestoreState presets
 * that extra as empty, so leaving early reports no new members.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.base.ThreadPools;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class GroupMemberPicker extends MemberPickerAction {
    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        Intent intent = new Intent();
        intent.putExtra("newmembers", "");
        getActivity().setResult(0, intent);
    }

    @Override
    public String getPageName() {
        return ResourceHelper.getString2(R.string.tianjiaqunchengyuan);
    }

    @Override
    public boolean isListEmpty() {
        return false;
    }

    @Override
    public boolean isChecked() {
        // Back closes the page without changing the preset result.
        getActivity().finish();
        return true;
    }

    @Override
    public void showList(List<MenuItem> menuItems) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                HashSet<String> memberIds = new HashSet<>();
                SOSApplication app = SOSApplication.getInstance();
                IMGroup group = (IMGroup) app.getGroupMap().get(groupId);
                // A missing group means no one is excluded.
                if (group != null) {
                    memberIds = (HashSet<String>) group.getMemberIdSet();
                }
                // Request code 1000, no org restriction, department selection on, the close flag
                // on, and self excluded.
                openPicker(getActivity(), ResourceHelper.getString2(R.string.anbumenxuantongshi), (ArrayList<MenuItem>) menuItems,
                        1000, false, true, true, false, memberIds);
            }
        };
        ThreadPools.getCachedExecutor().execute(r);
    }

    /**
     * With needOrgCode set, users who are neither super admin nor owner are limited to their own
     * org code; everyone else, and every call without the flag, gets an empty parent code.
     * Excluded uids are resolved by login id into items.
     */
    public static void openPicker(Activity ac, String title,
                                 ArrayList<MenuItem> items,
                                 int requestCode, boolean needOrgCode, boolean canSelectDept, boolean needSetDataWhenClose,
                                 boolean hasSelf, HashSet<String> exceptUids) {
        String parentCode = "";
        if (needOrgCode) {
            boolean restrictToOrg = !ApiUrls.isSuperAdmin() && !ApiUrls.isOwner();
            if (restrictToOrg) {
                parentCode = UserInfo.getUserInfo().getOrgCode();
            } else {
                parentCode = "";
            }
        }

        List<MenuItem> exceptItemList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(exceptUids)) {
            Iterator<String> it = exceptUids.iterator();
            while (it.hasNext()) {
                String s = it.next();
                Employee exceptEmployee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, s);
                exceptItemList.add(DepartmentProviderFactory.createDepartmentService().employeeToItem(exceptEmployee));
            }
        }
        // Only the contact permission scope is used here, while FollowerPicker uses both contact
        // and schedule.
        List<DeptScope> scopeList = new ArrayList<>();
        List<DeptScope> permissionScopes = AuthorityManager.getInstance().getScopes("F_CONTACT");
        scopeList.addAll(permissionScopes);

        Bundle bundle = DataPickerBuilder.create()
                .setTitle(title)
                .setExceptItems(exceptItemList)
                .setHasSelf(hasSelf)
                .setCanSelectDept(canSelectDept)
                .setParentCode(parentCode)
                .setItems(items)
                .setStyle(1)
                .setBizCode(11)
                .setScopeList(scopeList)
                .build()
                .toBundle();
        bundle.putBoolean("PARAM_NEED_SET_DATA_WHEN_CLOSE", needSetDataWhenClose);
        DataPickerLauncher.launch(ac, requestCode, bundle);
    }

    @Override
    protected void onEmployeesSelected(ArrayList<Employee> uidList) {
        // For example, uids a and b give "a,b", and an empty list gives "".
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
}

/*
 * Starts a conversation from the picked members: one member opens a direct chat and closes the
 * picker, while two or more start group creation behind a progress dialog and leave the picker
 * open. The same split is applied to presenter items in refreshPage and to employees passed to
 * onEmployeesSelected. showList opens a further picker from a pooled thread, and
 * launchNewChatPicker builds its parameters, setting the parent code to the user's org code in one
 * case and excluding members given by login id.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;

public class NewChatPicker extends MemberPickerAction {

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean isFirstPage() {
        return true;
    }

    @Override
    public void refreshPage() {
        List<MenuItem> allItems = presenter.getAllItems();
        // A null or empty selection does nothing.
        if (!CollectionUtils.isEmpty(allItems)) {
            // 如果选择的人数是1个人，就直接单聊
            if (allItems.size() == 1) {
                String uid = allItems.get(0).getUid();
                ChatNavigator.startChat(getActivity(), uid);
                getActivity().finish();
            } else { // 如果大于选择一个人，就先创建一个群
                String memberIds = getSelectedMemberIds();
                // getSelectedMemberIds is inherited from MemberPickerAction; an empty result skips
                // group creation without any message.
                if (!TextUtils.isEmpty(memberIds)) {
                    Logs.info("IM", "creating group");
                    // Registration happens before createGroup is called, so an event posted as
                    // soon as creation ends can still reach this object; the picker is not
                    // finished here.
                    EventBus.getDefault().register(this);
                    DialogManager.getInstance(getActivity())
                            .showProgress(getActivity().getString(R.string.common_please_later),
                                    ResourceHelper.getString2(R.string.zhengzaichuangjianqunzu___));
                    GroupOperationHandler.createGroup(getActivity(), memberIds);
                }
            }
        }
    }
    @Override
    protected void onEmployeesSelected(ArrayList<Employee> employees) {
        // An empty list falls to the else branch, builds "" and does nothing.
        if (employees.size() == 1) {
            String uid = employees.get(0).getUid();
            ChatNavigator.startChat(getActivity(), uid);
            getActivity().finish();
        } else { // 如果大于选择一个人，就先创建一个群
            StringBuilder sb = new StringBuilder();
            boolean isFirst = true;
            // Joins uids with commas and no trailing separator: uids a, b and c give "a,b,c".
            for (int i = 0; i < employees.size(); i++) {
                if (isFirst) {
                    isFirst = false;
                    sb.append(employees.get(i).getUid());
                } else {
                    sb.append(",").append(employees.get(i).getUid());
                }
            }
            String memberIds = sb.toString();
            if (!TextUtils.isEmpty(memberIds)) {
                Logs.info("IM", "creating group");
                EventBus.getDefault().register(this);
                DialogManager.getInstance(getActivity())
                        .showProgress(getActivity().getString(R.string.common_please_later),
                                ResourceHelper.getString2(R.string.zhengzaichuangjianqunzu___));
                GroupOperationHandler.createGroup(getActivity(), memberIds);
            }
        }
    }
    @Override
    public String getPageName() {
        return ResourceHelper.getString2(R.string.chuangjianxinliaotian);
    }
    @Override
    public void showList(final List<MenuItem> items) {
        // Runs on a pooled background thread; the task launches with request code 1000,
        // departments selectable, submit on close enabled, hasSelf false and no login-id
        // exclusions.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Always empty, so launchNewChatPicker adds no exclusions.
                HashSet<String> choseEmails = new HashSet<String>();
                launchNewChatPicker(getActivity(), ResourceHelper.getString2(R.string.anbumenxuantongshi), (ArrayList<MenuItem>)items, 1000, false, true, true, false, choseEmails);
            }
        });
    }

    public static void launchNewChatPicker(Activity activity, String title, ArrayList<MenuItem> items, int actionCode, boolean restrictToOrg, boolean canSelectDept, boolean needSetData, boolean hasSelf,HashSet<String> selectedLoginIds) {
        String parentCode = "";
        // The org code is used only when restrictToOrg is true and both ApiUrls checks return
        // false; otherwise the parent code stays "".
        if (restrictToOrg && !ApiUrls.isEnterpriseOwner() && !ApiUrls.isNotSysAdmin()) {
            parentCode = UserInfo.getUserInfo().getOrgCode();
        }

        List<MenuItem> exceptItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(selectedLoginIds)){
            for (String id : selectedLoginIds) {
                // Each login id is looked up and converted to an item; a null or empty set leaves
                // the exclusion list empty.
                exceptItems.add(DepartmentProviderFactory.createDepartmentService()
                        .employeeToItem(EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, id)));
            }
        }

        List<DeptScope> list = new ArrayList<>();
        // Scopes for "F_CONTACT" are copied into a new list before being handed to the builder.
        list.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));
        Bundle params = DataPickerBuilder.create()
                .setTitle(title)
                .setExceptItems(exceptItems)
                .setHasSelf(hasSelf)
                .setCanSelectDept(canSelectDept)
                .setParentCode(parentCode)
                .setItems(items)
                .setStyle(1)
                .setBizCode(11)
                .setScopeList(list)
                .build()
                .toBundle();
        // Same key that FilterPicker2.onRestoreState reads into needSetData.
        params.putBoolean("PARAM_NEED_SET_DATA_WHEN_CLOSE", needSetData);
        DataPickerLauncher.startForResult(activity, actionCode, params);
    }
}

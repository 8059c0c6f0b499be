/*
 * Starts a one-to-one chat or creates a group chat from the people picked. A single pick opens a
 * direct chat and closes the screen. Two or more uids are joined with commas and sent to
 * GroupOperationHandler.createGroup, whose outcome reaches the inherited onEventMainThread after
 * this object registers on EventBus. Picking by department goes through openPicker with request
 * code 1000, and the inherited result handling calls back into onEmployeesSelected with the
 * expanded employees. The group name comes from the restored bundle and falls back to a default
 * string when empty.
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
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.util.ChatNavigator;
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

public class CreateGroupAction extends MemberPickerAction {

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean isFirstPage() {
        return false;
    }
    /**
     * Read from "PARAM_TITLE" in onRestoreState. When it is null or empty, the default group-name
     * resource is used instead.
     */
    protected String groupName;

    @Override
    public void refreshPage() {
        List<MenuItem> selectedItems = presenter.getSelectedItems();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            // Exactly one person means a direct chat with that uid rather than a group.
            if (selectedItems.size() == 1) {
                String otherUid = selectedItems.get(0).getUid();
                ChatNavigator.startChat(getActivity(), otherUid);
                getActivity().finish();
            } else {
                String memberIds = getSelectedMemberIds();
                if (!TextUtils.isEmpty(memberIds)) {
                    Logs.info("IM", "creating group");
                    // The subscription must precede createGroup so that the result message reaches
                    // onEventMainThread, which unregisters on status 1 or 2.
                    EventBus.getDefault().register(this);
                    DialogManager.getInstance(getActivity())
                            .showProgress(getActivity().getString(R.string.common_please_later), ResourceHelper.getString2(R.string.zhengzaichuangjianqunzu___));
                    // The three-argument createGroup also sends a name; groupName null or "" falls
                    // back to the default string.
                    GroupOperationHandler.createGroup(getActivity(), memberIds, TextUtils.isEmpty(groupName) ? ResourceHelper.getString2(R.string.qunliao) : groupName);
                }
            }
        }
    }
    @Override
    protected void onEmployeesSelected(ArrayList<Employee> pendingItems) {
        if (pendingItems.size() == 1) {
            String otherUid = pendingItems.get(0).getUid();
            ChatNavigator.startChat(getActivity(), otherUid);
            getActivity().finish();
        } else {
            StringBuilder builder = new StringBuilder();
            // The first uid is written bare and each later one gets a leading comma, so uids a, b,
            // c give "a,b,c".
            boolean first = true;
            for (int i = 0; i < pendingItems.size(); i++) {
                if(first) {
                    builder.append(pendingItems.get(i).getUid());
                    first=false;
                } else {
                    builder.append(",").append(pendingItems.get(i).getUid());
                }
            }
            String memberIds = builder.toString();
            if (!TextUtils.isEmpty(memberIds)) {
                Logs.info("IM", "creating group");
                EventBus.getDefault().register(this);
                DialogManager.getInstance(getActivity())
                        .showProgress(getActivity().getString(R.string.common_please_later), ResourceHelper.getString2(R.string.zhengzaichuangjianqunzu___));
                GroupOperationHandler.createGroup(getActivity(), memberIds, TextUtils.isEmpty(groupName) ? ResourceHelper.getString2(R.string.qunliao) : groupName);
            }
        }
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        groupName = bundle.getString("PARAM_TITLE");
    }

    @Override
    public String getPageName() {
        return ResourceHelper.getString2(R.string.chuangjianqunliao);
    }

    @Override
    public void showList(final List<MenuItem> items) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The set is empty, so openPicker builds an empty exclusion list. The other
                // arguments are: search not initially open, departments selectable,
                // needSetDataWhenClose true and hasSelf false.
                HashSet<String> exceptEmpCodes = new HashSet<>();
                openPicker(getActivity(), ResourceHelper.getString2(R.string.anbumenxuantongshi), (ArrayList) items,
                        1000, false, true, true, false, exceptEmpCodes);
            }
        });
    }

    /**
     * 打开选择器
     *
     * @param activity
     * @param title
     * @param preSelectedItems 预先选中的部门
     * @param requestCode
     * @param initiallySearchOpen
     * @param canSelectDept
     * @param needSetDataWhenClose
     * @param hasSelf
     * @param exceptEmpCodes
     */
    public static void openPicker(Activity activity, String title, ArrayList<MenuItem> preSelectedItems,
                                  int requestCode, boolean initiallySearchOpen, boolean canSelectDept,
                                  boolean needSetDataWhenClose, boolean hasSelf, HashSet<String> exceptEmpCodes) {
        // curDeptCode stays "" unless initiallySearchOpen is true and both
        // ApiUrls.isEnterpriseOwner() and ApiUrls.isNotSysAdmin() return false. In that case the
        // user's org code becomes the parent code.
        String curDeptCode = "";
        if (initiallySearchOpen && !ApiUrls.isEnterpriseOwner() && !ApiUrls.isNotSysAdmin()) {
            curDeptCode = UserInfo.getUserInfo().getOrgCode();
        }
        List<MenuItem> exceptItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(exceptEmpCodes)) {
            // Each excluded code is looked up by login id and converted into a picker item.
            for (String code : exceptEmpCodes) {
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, code);
                exceptItems.add(DepartmentProviderFactory.createDepartmentService().employeeToItem(employee));
            }
        }
        List<DeptScope> allScopes = new ArrayList<>();
        // Picker scope is limited to the scopes the authority manager returns for the "F_CONTACT"
        // key.
        List<DeptScope> scopes = AuthorityManager.getInstance().getScopes("F_CONTACT");
        allScopes.addAll(scopes);

        Bundle pickerOptions = DataPickerBuilder.create().setTitle(title)
                .setExceptItems(exceptItems)
                .setHasSelf(hasSelf)
                .setCanSelectDept(canSelectDept)
                .setParentCode(curDeptCode)
                .setItems(preSelectedItems)
                .setStyle(1)
                .setBizCode(11)
                .setScopeList(allScopes).build().toBundle();
        // This flag is added straight to the finished bundle, next to the builder's options.
        pickerOptions.putBoolean("PARAM_NEED_SET_DATA_WHEN_CLOSE", needSetDataWhenClose);
        // The answer returns to the activity under this requestCode. showList passes 1000, which
        // is the code the inherited onActivityResultHandled handles.
        DataPickerLauncher.launch(activity, requestCode, pickerOptions);
    }

}

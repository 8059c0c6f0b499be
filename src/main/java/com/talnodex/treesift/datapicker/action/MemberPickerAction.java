/*
 * Base action for member pickers in chat screens. It returns member selections to the calling
 * activity, routes to the group list, customer list and department picker screens, and follows
 * group creation. Subclasses start a create-group request after registering this object on
 * EventBus; onEventMainThread closes the progress dialog and unregisters on success or failure.
 * Department picks come back under request code 1000 and are expanded to employees before going to
 * onEmployeesSelected or back into the presenter. Customer picks come back under 264 and open a
 * customer conversation.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.NetDataListSelectActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customernew.entity.CustomerModel;
import com.talnodex.employee.dao2.DepartmentCache;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.customer.CustomerConversationManager;
import com.talnodex.im.customer.view.IMCustomerConversationActivity;
import com.talnodex.im.group.view.impl.GroupListActivity;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.log.Logs;
import com.talnodex.messages.CreateGroupMessage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class MemberPickerAction extends BasePicker {
    private static final String TAG = MemberPickerAction.class.getSimpleName();
    /**
     * Passed on to GroupListActivity by showProgress.
     */
    protected boolean hideOtherCompanyGroup;
    /**
     * Key into SOSApplication's group map for the result extras. An id not in the map makes those
     * lookups return "" or false.
     */
    protected String groupId;
    protected boolean hasAuth;
    protected boolean fromWebview;
    protected String launchApplyCode;

    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        // Each flag defaults to false and each string to null when its key is missing.
        hideOtherCompanyGroup = bundle.getBoolean("shareactivity_hide_othercompany_group", false);
        hasAuth = bundle.getBoolean("auth", false);
        fromWebview = bundle.getBoolean("is_from_webview", false);
        launchApplyCode = bundle.getString("mLaunchApplyCode");
        groupId = bundle.getString("group_id");
    }

    @Override
    public boolean isListEmpty() {
        return false;
    }

    @Override
    public String getSearchKeyword() {
        return ResourceHelper.getString2(R.string.queding);
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean isFirstPage() {
        return false;
    }

    @Override
    public boolean isChecked() {
        // Cancels the picker: the result carries an empty "newmembers" under RESULT_CANCELED, the
        // activity finishes, and true is returned.
        Intent newintent = new Intent();
        newintent.putExtra("newmembers", "");
        getActivity().setResult(Activity.RESULT_CANCELED, newintent);
        getActivity().finish();
        return true;
    }
    //群
    @Override
    public void showProgress() {
        // Opens the group list with the hide flag and a "second" marker, then finishes this screen
        // so that back does not return here.
        Intent intent = new Intent(getActivity(), GroupListActivity.class);
        intent.putExtra("shareactivity_hide_othercompany_group", hideOtherCompanyGroup);
        intent.putExtra("second", "second");
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void hideProgress() {
        Intent i = new Intent();
        // Opens a single-select customer list (datatype 1). Its answer comes back to
        // onActivityResultHandled under request code 264, which opens the customer chat.
        i.setClass(getActivity(), NetDataListSelectActivity.class);
        i.putExtra("multiselect", false);
        i.putExtra("title", ResourceHelper.getString2(R.string.xuanzekehu));
        i.putExtra("datatype", 1);
        getActivity().startActivityForResult(i, 264);
    }
    //安部门
    @Override
    public void showList(final List<MenuItem> items) {
        // The launch happens on a cached pool thread. FilterPicker's answer comes back under
        // request code 1000.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashSet<String> exceptEmpCodes = new HashSet<>();
                FilterPicker.startFilterPickerFull(getActivity(), ResourceHelper.getString2(R.string.anbumenxuantongshi), (ArrayList) items,
                        1000, false, false, true, false, exceptEmpCodes);
            }
        });
    }

    @Override
    public void hideList(List<MenuItem> items) {
        refreshPage();
    }

    public void onEventMainThread(CreateGroupMessage createGroupMessage) {
        // Under greenrobot EventBus's onEventMainThread convention this runs on the main thread,
        // so the UI calls below are allowed.
        Logs.debug(TAG, "createGroupMessage:" + createGroupMessage.getStatus());
        // The dialog is dismissed for every status, including statuses not handled below.
        DialogManager.getInstance(getActivity()).dismissProgressDialog();
        switch (createGroupMessage.getStatus()) {
            // Status 1 is success: stop listening, open the new group's chat and finish the
            // picker.
            case 1:
                Logs.info(TAG, "create group success!");
                EventBus.getDefault().unregister(this);
                ChatNavigator.startGroupChat(getActivity(), createGroupMessage.getGroupId());
                getActivity().finish();
                break;
            // Status 2 is failure: stop listening and show a toast, leaving the picker open for
            // another try.
            case 2:
                Logs.info(TAG, "create group fail!");
                EventBus.getDefault().unregister(this);
                Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.chuangjianqunzushibai_qingjiancha), Toast.LENGTH_SHORT)
                        .show();
                break;
            // Any other status keeps the subscription, so a later message can still arrive.
            default:
                break;
        }
    }

    @Override
    public void clearSelection() {
        // Unregisters first so that a pending group result cannot reach a cleared picker.
        EventBus.getDefault().unregister(this);
        super.clearSelection();
    }

    @Override
    public void refreshPage() {
        // The selection goes back under RESULT_CANCELED, so these extras travel with that result
        // code.
        Intent newintent = new Intent();
        newintent.putExtra("newmembers", getSelectedMemberIds());
        newintent.putExtra("allmembers", getAllMemberIds());
        newintent.putExtra("groupId", groupId);
        newintent.putExtra("projectId", getGroupCode());
        newintent.putExtra("isProject", isProjectGroup());
        getActivity().setResult(Activity.RESULT_CANCELED, newintent);
        getActivity().finish();
    }

    /**
     * Returns "" when groupId is not in the map. Otherwise it returns the group's member id set
     * joined by StringUtils.join.
     */
    private String getAllMemberIds() {
        SOSApplication sosApplication = SOSApplication.getInstance();
        Map<String, IMGroup> groupMap = sosApplication.getGroupMap();
        IMGroup group = groupMap.get(groupId);
        if (group == null) {
            return "";
        }
        Set<String> memberIdSet = group.getMemberIdSet();
        return StringUtils.join(new ArrayList<>(memberIdSet));
    }

    /**
     * Never returns null: a missing group or an empty or null code yields "".
     */
    private String getGroupCode() {
        SOSApplication sosApplication = SOSApplication.getInstance();
        Map<String, IMGroup> groupMap = sosApplication.getGroupMap();
        IMGroup group = groupMap.get(groupId);
        if (group == null) {
            return "";
        } else {
            return TextUtils.isEmpty(group.getCode()) ? "" : group.getCode();
        }
    }

    /**
     * True only when the group exists, is flagged as a project group and has a non-empty code.
     */
    private boolean isProjectGroup() {
        SOSApplication sosApplication = SOSApplication.getInstance();
        Map<String, IMGroup> groupMap = sosApplication.getGroupMap();
        IMGroup group = groupMap.get(groupId);
        if (group != null && group.isProjectGroup() && !TextUtils.isEmpty(group.getCode())) {
            return true;
        }
        return false;
    }

    /**
     * Comma-joins the selected uids with no leading or trailing comma. For example, uids a, b, c
     * give "a,b,c", and an empty selection gives "".
     */
    protected String getSelectedMemberIds() {
        List<MenuItem> selectedItems = presenter.getSelectedItems();
        StringBuilder builder = new StringBuilder();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            boolean first = true;
            for (MenuItem item : selectedItems) {
                if(first) {
                    builder.append(item.getUid());
                    first=false;
                } else {
                    builder.append(",").append(item.getUid());
                }
            }
        }
        return builder.toString();
    }

    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        super.onActivityResultHandled(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Items chosen in FilterPicker are obtained through FilterPicker.takePendingItems,
                // not read from the Intent.
                ArrayList<MenuItem> pendingItems = FilterPicker.takePendingItems();
                if (pendingItems != null && pendingItems.size() > 0) {
                    DepartmentCache deptRepository = DepartmentProviderFactory.createDepartmentRepository();
                    EmployeeRepository employeeReposizoryy = DepartmentProviderFactory.createEmployeeRepository();
                    ArrayList<Employee> employeeItems = new ArrayList<>();
                    for (int i = 0, len = pendingItems.size(); i < len; i++) {
                        MenuItem menuItem = pendingItems.get(i);
                        if (menuItem != null) {
                            // Each department is expanded into every employee under it. An
                            // employee also picked directly is therefore added twice.
                            if (menuItem.isHasChild()) {
                                // 部门 查找所有人员
                                List<Employee> emps = deptRepository.getEmployeesInDescendants(menuItem.getCode());
                                employeeItems.addAll(emps);
                            } else {
                                // 人员
                                Employee emp = employeeReposizoryy.findByCode(menuItem.getCode());
                                employeeItems.add(emp);
                            }
                        }
                    }
                    if (employeeItems.size() > 0) {
                        // Result code 1000 with data routes to the subclass hook. Any other
                        // outcome applies the employees straight to the presenter as list items.
                        if (resultCode == 1000 && data != null) {
                            onEmployeesSelected(employeeItems);
                        } else {
                            // 直接应用选择的人
                            presenter.applyListFlags(DepartmentProviderFactory.createDepartmentService().employeesToItems(employeeItems), true, false);
                        }
                    }
                }
                break;
            // A customer chosen from hideProgress's list; without data nothing happens.
            case 264:
                if (data != null) {
                    String name = data.getStringExtra("name");
                    String code = data.getStringExtra("code");
                    CustomerModel customerModel = new CustomerModel();
                    customerModel.setName(name);
                    customerModel.setCode(code);
                    if (customerModel != null) {
                        CustomerConversation customerConversation = new CustomerConversation(customerModel);
                        // Conversation state is reset before the customer chat screen opens with
                        // that code and name.
                        CustomerConversationManager.resetConversation(getActivity(), customerConversation);
                        Intent intent = new Intent(getActivity(), IMCustomerConversationActivity.class);
                        intent.putExtra("customerCode", code);
                        intent.putExtra("customerName", name);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    } else {
                        ToastUtil.showToastFromApp(getActivity(), ResourceHelper.getString2(R.string.kehu) + name + ResourceHelper.getString2(R.string.bucunzai));
                    }
                }
                break;
        }
    }

    /**
     * No-op hook that receives the expanded employees; CreateGroupAction overrides it to start a
     * chat or create a group.
     */
    protected void onEmployeesSelected(ArrayList<Employee> pendingItems) {

    }
}

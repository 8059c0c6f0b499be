/*
 * Shows a menu of one employee's related work entries (order, chargeback, project, approval,
 * diary, attendance, location history and a CRM project row) and opens the matching screen when an
 * entry is tapped. newInstance stores the employee in the fragment arguments, and onCreate reads
 * it back. onCreateView then either inflates the failure layout or binds the full menu and hides
 * each entry whose permission checks fail. onClick is wired only by that bind, so it runs only
 * after the full layout was inflated, and onDestroyView releases the binding.
 */
package com.talnodex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.customer_order.CustomerOrContactOrderListActivity;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.module.location.PersonTracHistoryActivity;
import com.talnodex.report.module.sign.SignManagePersonalState;
import com.talnodex.report.module.sign.view.impl.AttendDetailActivity;
import com.talnodex.userdefined.approve.ApproveByEmployeeActivity;
import com.talnodex.userdefined.daily.DailyByEmployeeActivity;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.ui.activity.MyProjectActivity;

/**
 * 相关工作
 */
public class RelatedWorkFragment extends BaseFragment {

    /**
     * Row for the CRM project list; it is shown only in the CRM product and removed from layout
     * otherwise.
     */
    @BindView(R.id.crm_project)
    LinearLayout llCrmProject;
    @BindView(R.id.ll_order)
    TextView llOrder;
    @BindView(R.id.ll_chargeback)
    TextView llChargeback;
    /**
     * Divider under the order entry; onCreateView hides it together with llOrder so no stray
     * separator remains. The other *_line fields pair with their entries the same way, while
     * ll_history_location has no divider.
     */
    @BindView(R.id.order_line)
    View orderLine;
    @BindView(R.id.chargeback_line)
    View chargebackLine;
    @BindView(R.id.ll_project)
    TextView ll_project;
    @BindView(R.id.project_line)
    View project_line;
    @BindView(R.id.ll_approve)
    TextView ll_approve;
    @BindView(R.id.approve_line)
    View approve_line;
    @BindView(R.id.ll_diary)
    TextView ll_diary;
    @BindView(R.id.diary_line)
    View diary_line;
    @BindView(R.id.ll_attendance)
    TextView ll_attendance;
    @BindView(R.id.attendance_line)
    View attendance_line;
    @BindView(R.id.ll_history_location)
    TextView ll_history_location;


    /**
     * Argument key under which newInstance stores the employee and onCreate reads it back.
     */
    private static final String KEY_FRIEND = "KEY_FRIEND";
    /**
     * Employee whose work is shown; it stays null if the fragment was created without arguments,
     * and every permission check and click case reads it.
     */
    private Employee employee;

    /**
     * Set only when the full layout is bound; it stays null on the authorization-failure path,
     * which is why onDestroyView checks it.
     */
    private Unbinder unbinder;

    /**
     * Passes the employee through the arguments Bundle rather than a field, so it is restored when
     * the system recreates the fragment.
     */
    public static RelatedWorkFragment newInstance(Employee friend) {
        RelatedWorkFragment fragment = new RelatedWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_FRIEND, friend);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments the employee field keeps its null value.
        if (getArguments() != null) {
            employee = getArguments().getParcelable(KEY_FRIEND);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView;
        // Gate for the whole screen: without access to any module for this employee, the failure
        // layout is inflated and nothing is bound, so the view fields stay null and no click
        // handler is attached.
        if (WorkUtils.hasAnyModuleAccess(employee)) {
            // 根据模块权限进行视图的显示和隐藏
            rootView = layoutInflater.inflate(R.layout.fragment_related_work, viewGroup, false);
            unbinder = ButterKnife.bind(this, rootView);
            // In the CRM product the project entry gets a different label and the extra CRM
            // project row becomes visible; elsewhere that row is removed from layout with GONE.
            if (ProductUtils.isCrmProduct()) {
                ll_project.setText(ResourceHelper.getString2(R.string.neibuxiangmu));
                llCrmProject.setVisibility(View.VISIBLE);
            } else {
                llCrmProject.setVisibility(View.GONE);
            }

            // Order and chargeback depend only on the current user's feature authorization, not on
            // the viewed employee.
            if (!WorkUtils.isAuthorized("F_PSI_ORDER")) {
                llOrder.setVisibility(View.GONE);
                orderLine.setVisibility(View.GONE);
            }

            if (!WorkUtils.isAuthorized("F_PSI_REFUND")) {
                llChargeback.setVisibility(View.GONE);
                chargebackLine.setVisibility(View.GONE);
            }

            // Project, approval and diary each need both the module authorization and access to
            // this employee's data; if either fails, the entry and its divider are hidden.
            if (!(WorkUtils.isAuthorized("M_PROJECT") && WorkUtils.canAccessEmployeeData("F_PROJECT", employee))) {
                ll_project.setVisibility(View.GONE);
                project_line.setVisibility(View.GONE);
            }

            if (!(WorkUtils.isAuthorized("M_APPROVAL") && WorkUtils.canAccessEmployeeData("F_APPROVAL", employee))) {
                ll_approve.setVisibility(View.GONE);
                approve_line.setVisibility(View.GONE);
            }

            if (!(WorkUtils.isAuthorized("M_JOURNEL") && WorkUtils.canAccessEmployeeData("F_JOURNEL", employee))) {
                ll_diary.setVisibility(View.GONE);
                diary_line.setVisibility(View.GONE);
            }

            // Either attendance module enables the entry, but access to this employee's attendance
            // statistics is required as well. Example: M_ATTENDANCE off, M_ATTENDANCE_NEW on and
            // statistics access granted gives (false || true) && true, so the entry stays visible.
            if (!((WorkUtils.isAuthorized("M_ATTENDANCE")
                    || WorkUtils.isAuthorized("M_ATTENDANCE_NEW"))
                    && ReportPermissions.hasAttendanceStatisAccess(employee.getCode()))) {
                ll_attendance.setVisibility(View.GONE);
                attendance_line.setVisibility(View.GONE);
            }

            // Location history needs both the module and track access for this employee's code; it
            // has no divider to hide.
            if (!(WorkUtils.isAuthorized("M_EMPLOYEE_LOCATION") && ReportPermissions.hasEmployeeTrackAccess(employee.getCode()))) {
                ll_history_location.setVisibility(View.GONE);
            }
        } else {
            rootView = layoutInflater.inflate(R.layout.layout_fragment_authorize_failure, viewGroup, false);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // After unbind the fragment's view fields are null, so they must not be touched once the
        // view is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Single handler for all eight clickable entries; it dispatches on the tapped view id, and
     * each case opens a screen for the same employee.
     */
    @OnClick({R.id.ll_order, R.id.ll_chargeback, R.id.ll_project, R.id.ll_approve, R.id.ll_diary, R.id.ll_attendance, R.id.ll_history_location, R.id.crm_project})
    public void onClick(View v) {
        // The employee's uid, used for the project lookup and the diary extras.
        String id = employee.getUid();
        switch (v.getId()) {
            case R.id.ll_order:
                // Order and chargeback open the same list screen and differ only in the final
                // boolean flag.
                CustomerOrContactOrderListActivity.startOrderList(activity, employee.getCode(), false);
                break;
            case R.id.ll_chargeback:
                CustomerOrContactOrderListActivity.startOrderList(activity, employee.getCode(), true);
                break;
            case R.id.ll_project:
                String employeeCode = "";
                // The project screen takes the employee code from the employee directory, looked
                // up by a login id equal to this uid, not from the passed-in employee. If no entry
                // is found or its code is empty, a toast is shown instead of opening the screen.
                Employee employeeInfo = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, id);
                if (employeeInfo != null) {
                    employeeCode = employeeInfo.getCode();
                }
                if (TextUtils.isEmpty(employeeCode)) {
                    ToastUtil.showToast(activity, ResourceHelper.getString2(R.string.renyuanweijihuo_qingshaohouzhong));
                } else {
                    Intent intent = new Intent(activity, MyProjectActivity.class);
                    intent.putExtra("myproject_intent_empcode", employeeCode);
                    intent.putExtra("myproject_intent_name", employee.getName());
                    startActivity(intent);
                }
                break;
            case R.id.ll_approve:
                // All cases share the switch's scope, so the diary case reuses this intent
                // variable after assigning it a new Intent.
                Intent intent = new Intent();
                intent.setClass(activity, ApproveByEmployeeActivity.class);
                intent.putExtra("title", employee.getName() + ResourceHelper.getString2(R.string.deshenpi));
                intent.putExtra("empCode", employee.getCode());
                startActivity(intent);
                break;
            case R.id.ll_diary:
                // When the current user's uid equals the employee's, the diary opens with type "1"
                // and no employee code. For anyone else it opens with type "0" plus the code. Both
                // set templateId "-1" and showInfo false.
                if (UserInfo.getUserInfo().getUid().equals(id)) {
                    intent = new Intent();
                    intent.setClass(activity, DailyByEmployeeActivity.class);
                    intent.putExtra("name", employee.getName() + ResourceHelper.getString2(R.string.derizhi));
                    intent.putExtra("templateId", "-1");
                    intent.putExtra("uid", id);
                    intent.putExtra("type", "1");
                    intent.putExtra("showInfo", false);
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setClass(activity, DailyByEmployeeActivity.class);
                    intent.putExtra("name", employee.getName() + ResourceHelper.getString2(R.string.derizhi));
                    intent.putExtra("employeeCode", employee.getCode());
                    intent.putExtra("templateId", "-1");
                    intent.putExtra("uid", id);
                    intent.putExtra("type", "0");
                    intent.putExtra("showInfo", false);
                    startActivity(intent);
                }
                break;
            case R.id.ll_attendance:
                // The attendance screen is chosen in priority order: the check-enabled screen with
                // the current time, else the detail screen when attendance is enabled, else the
                // personal sign state screen.
                if (AttendanceUtil.isAttendanceCheckEnabled()) {
                    AttendanceActivity.startWithExpend(activity, employee.getCode(), System.currentTimeMillis(), -1);
                } else if (AttendanceUtil.isAttendanceEnabled()) {
                    AttendDetailActivity.startByCode(activity, employee.getCode());
                } else {
                    SignManagePersonalState.launch(activity, employee.getCode());
                }
                break;
            case R.id.ll_history_location:
                PersonTracHistoryActivity.start(activity, employee.getCode());
                break;
            case R.id.crm_project:
                // The CRM project list is started by an action string rather than a class, with
                // the employee's uid and name as extras.
                Intent crmProjectIntent = new Intent();
                crmProjectIntent.setAction("action_com.talnodex.hqcrm.project.ui.ContactProjectListActivity");
                crmProjectIntent.putExtra("ContactProjectListActivity_Intent_Uid", employee.getUid());
                crmProjectIntent.putExtra("ContactProjectListActivity_Intent_Name", employee.getName());
                startActivity(crmProjectIntent);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows one employee's contact profile and offers actions on it. The employee arrives as a
 * Parcelable argument from newInstance and is read in onCreate. Once ButterKnife and bindViews
 * have bound the views in onCreateView, showLoading2 fills the rows and hides each row whose value
 * is empty. The enterprise name and department path are worked out on a plain thread in
 * loadDeptPath and sent as messages 123 and 124 to FragmentHandler, which writes them into the
 * company and organization rows; customer code and birthday come from a cached executor and are
 * posted through messageHandler. Clicks open SMS, the dialer, an email chooser, a department
 * picker, a role editor, or a bottom dialog for calling, copying or saving the phone number, and a
 * failed checkAuthority shows only the failed-authority layout with no fields bound.
 */
package com.talnodex.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.data.UserInfo;
import com.talnodex.db.repository.EmpDetailInfoManager;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.EmpDetailInfo;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.helper.ImPhoneHelper;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteraction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractionFactory;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.FragmentHost;
import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.activity.RoleDetailActivity;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.widget.dialog.BottomSlideDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：用户详情资料页
 */
@AuthorityRule(value = "M_CHAT_CONTACT")
public class ContactInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The contact being shown, set from the "KEY_FRIEND" argument in onCreate or by setEmployee;
     * click handling returns early while it is null.
     */
    private Employee employee;

    /**
     * Written by FragmentHandler from message 123, and its text is read back as the company when a
     * system contact is created.
     */
    TextView companyName;

    TextView organization;

    RelativeLayout companyLayout;
    View companyDivider;
    /**
     * Gates refresh: only when this is true do onResume and setEmployee redraw the rows.
     */
    @AuthorityPage(value = "com.talnodex.im.message_chatting.chatting.ChattingActivity")
    boolean hasIm;

    private TextView department;
    private TextView position;
    private TextView phone;
    private TextView mail;
    private TextView customerCode;
    /**
     * These four annotated fields are bound by ContactInfoFragment_ViewBinding rather than
     * bindViews, so they exist only after ButterKnife.bind has run.
     */
    @BindView(R.id.role_detail) TextView mRoleDetailTextView;
    @BindView(R.id.role_edit) View mRoleEditView;
    private TextView birthday;
    private RelativeLayout telLayout;
    private RelativeLayout mailLayout;
    private RelativeLayout positionLayout;
    private RelativeLayout customerCodeLayout;
    @BindView(R.id.rl_employee_code) RelativeLayout rlEmployeeCode;
    private RelativeLayout birthdayLayout;
    private LinearLayout departmentLayout;
    @BindView(R.id.tv_employee_code) TextView tvEmployeeCode;

    private View telDivider;
    private View mailDivider;
    private View departmentDivider;
    private View positionDivider;
    private View roleDivider;
    private View customerCodeDivider;
    private View dividerEmpBirth;

    private RelativeLayout addContactLayout;
    private View emailButton;

    /**
     * Built on first use in showAddContactDialog and then reused, so its button listeners are
     * attached once.
     */
    private BottomSlideDialog contactDialog;

    /**
     * Created in onCreate and receives the results that loadDeptPath sends from its worker thread.
     */
    private FragmentHandler handler;

    /**
     * Stores the contact under "KEY_FRIEND", the same key onCreate reads, so the fragment can
     * rebuild its employee from its arguments.
     */
    public static ContactInfoFragment newInstance(Employee contactEntity) {
        ContactInfoFragment contactInfoFragment = new ContactInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_FRIEND", contactEntity);
        contactInfoFragment.setArguments(args);
        return contactInfoFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Redraws only when an employee is present and hasIm is true; the redraw writes to the bound
     * views, so this must not run before onCreateView has bound them.
     */
    public void refresh() {
        if (employee != null && hasIm) {
            showLoading2();
        }
    }

    /**
     * Replaces the shown contact and redraws through refresh under the same conditions.
     */
    public void setEmployee(Employee employee) {
        this.employee = employee;
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (!checkAuthority()) {
            view = createFailedView(inflater, container, savedInstanceState);
        } else {
            view = inflater.inflate(R.layout.fragment_contact_info, container, false);
            // ButterKnife binding must come before bindViews and showLoading2, because
            // showLoading2 writes to tvEmployeeCode, rlEmployeeCode and the role views that only
            // ButterKnife binds.
            ButterKnife.bind(this, view);
            bindViews(view);
            // Unlike refresh, this first draw does not depend on hasIm.
            showLoading2();
        }
        return view;
    }

    @Override
    protected View createFailedView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Inflated with a null parent, so no layout parameters from the container are applied to
        // the layout's root.
        return inflater.inflate(R.layout.layout_fragment_contact_info_authorized_failed, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            employee = getArguments().getParcelable("KEY_FRIEND");
        }
        // Created once per fragment instance; the no-argument Handler constructor ties it to the
        // looper of the thread that runs onCreate.
        if (handler == null) {
            handler = new FragmentHandler(this);
        }
    }

    private void bindViews(View v) {

        department = (TextView) v.findViewById(R.id.department);
        position = (TextView) v.findViewById(R.id.position);

        phone = (TextView) v.findViewById(R.id.phone);
        // Tapping the number opens the same add-contact dialog as btn_add_contact_to_system, as
        // routed in onClick.
        phone.setOnClickListener(this);
        mail = (TextView) v.findViewById(R.id.mail);

        companyName = (TextView) v.findViewById(R.id.company_name);
        organization = (TextView) v.findViewById(R.id.organization);

        customerCode = (TextView) v.findViewById(R.id.tv_cuscode);
        birthday = (TextView) v.findViewById(R.id.tv_empbirth);

        telLayout = (RelativeLayout) v.findViewById(R.id.rl_tel);
        mailLayout = (RelativeLayout) v.findViewById(R.id.rl_mail);
        departmentLayout = (LinearLayout) v.findViewById(R.id.rl_department);
        positionLayout = (RelativeLayout) v.findViewById(R.id.rl_position);
        companyLayout = (RelativeLayout) v.findViewById(R.id.rl_company);
        customerCodeLayout = (RelativeLayout) v.findViewById(R.id.rl_cuscode);
        birthdayLayout = (RelativeLayout) v.findViewById(R.id.rl_empbirth);

        telDivider = v.findViewById(R.id.divider_below_rl_tel);
        mailDivider = v.findViewById(R.id.divider_below_rl_mail);
        departmentDivider = v.findViewById(R.id.divider_below_rl_department);
        positionDivider = v.findViewById(R.id.divider_below_rl_position);
        companyDivider = v.findViewById(R.id.divider_below_rl_company);
        customerCodeDivider = v.findViewById(R.id.divider_below_rl_cuscode);
        dividerEmpBirth = v.findViewById(R.id.divider_below_rl_empbirth);
        roleDivider = v.findViewById(R.id.divider_below_role_container);

        // The email button's listener is attached later in showLoading2, and only when the contact
        // has an email address.
        emailButton = v.findViewById(R.id.btn_email);
        View smsBtn = v.findViewById(R.id.btn_sms);
        View callBtn = v.findViewById(R.id.btn_phone);

        smsBtn.setOnClickListener(this);
        callBtn.setOnClickListener(this);

        departmentLayout.setOnClickListener(this);
        addContactLayout = (RelativeLayout) v.findViewById(R.id.btn_add_contact_to_system);
        addContactLayout.setOnClickListener(this);
    }

    /**
     * Starts a new thread on each call, so every redraw starts its own lookup; the results come
     * back only as handler messages.
     */
    private void loadEntNameAsync(final Employee employee) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                loadDeptPath(employee);
            }
        };

        Thread loadEntName = new Thread(task);
        loadEntName.start();
    }

    /**
     * Resolves the department path and the enterprise name off the UI thread. The enterprise name
     * defaults to the logged-in user's and is replaced by the name of the department whose code
     * equals the user's enterprise code, when the repository returns one.
     */
    protected void loadDeptPath(Employee employee) {
        // 处理部门路径
        String deptCode = employee.getDeptCode();
        String deptPath = OrgUtils.getDepartmentPath(deptCode);
        //先获取登录的企业名称
        String entName = UserInfo.getUserInfo().getEntName();
        //再取企业编码对应部门的名称
        Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(UserInfo.getUserInfo().getEntCode());
        if (null != department) {
            entName = department.getName();
        }
        // Path segments are separated by "->": "A->B->C" becomes {"A","B","C"}, which
        // updateOrganization shows as "A/B/C". Splitting a non-null string yields at least one
        // element, so both messages go out whenever handler exists.
        String path[] = deptPath.split("->");
        if (path.length >= 1 && handler != null) {
            Message msg = new Message();
            // Codes 123 and 124 must match the cases in FragmentHandler.handleMessage; 123 carries
            // the enterprise name and 124 the path array.
            msg.what = 123;
            msg.obj = entName;
            handler.sendMessage(msg);
            Message pathMsg = new Message();
            pathMsg.what = 124;
            pathMsg.obj = path;
            handler.sendMessage(pathMsg);
        }
    }

    /**
     * Fills every row from employee and sets each row's visibility, doing nothing while employee
     * is null. It also starts the two background loads, whose results arrive later and can turn on
     * more rows.
     */
    private void showLoading2() {
        boolean areaBtm = false;
        if (null != employee) {

            // 企业部门
            String deptName = employee.getDeptName();

            loadEntNameAsync(employee);

            // The department row is hidden when the name is empty or when isSameEnterprise returns
            // true.
            if (TextUtils.isEmpty(deptName) || isSameEnterprise(employee)) {
                departmentLayout.setVisibility(View.GONE);
                departmentDivider.setVisibility(View.GONE);
            } else {
                departmentLayout.setVisibility(View.VISIBLE);
                departmentDivider.setVisibility(View.VISIBLE);
                department.setText(deptName);
            }
            // 职位
            String title = employee.getTitle();
            if (TextUtils.isEmpty(title)) {
                positionLayout.setVisibility(View.GONE);
                positionDivider.setVisibility(View.GONE);
            } else {
                positionLayout.setVisibility(View.VISIBLE);
                positionDivider.setVisibility(View.VISIBLE);
                position.setText(title);
            }

            String mailAddress = employee.getEmail();
            if (TextUtils.isEmpty(mailAddress)) {
                mailLayout.setVisibility(View.GONE);
                mailDivider.setVisibility(View.GONE);
            } else {
                mailLayout.setVisibility(View.VISIBLE);
                mailDivider.setVisibility(View.VISIBLE);
                mail.setText(mailAddress);
            }

            String phoneStr = employee.getTel();
            if (TextUtils.isEmpty(phoneStr)) {
                telLayout.setVisibility(View.GONE);
                telDivider.setVisibility(View.GONE);
            } else {
                telLayout.setVisibility(View.VISIBLE);
                telDivider.setVisibility(View.VISIBLE);
                phone.setText(phoneStr);
            }

            // 电话号码 隐藏
            if (1 == employee.getTelStatus()) {
                telLayout.setVisibility(View.GONE);
            } else {
                telLayout.setVisibility(View.VISIBLE);
            }

            // The email button follows the same empty-email rule as the mail row.
            if (!TextUtils.isEmpty(employee.getEmail())) {
                emailButton.setOnClickListener(this);
                emailButton.setVisibility(View.VISIBLE);
            } else {
                emailButton.setVisibility(View.GONE);
            }

            String employeeId = employee.getEmployeeId();
            tvEmployeeCode.setText(employeeId);
            rlEmployeeCode.setVisibility(TextUtils.isEmpty(employeeId) ? View.GONE : View.VISIBLE);
            // areaBtm becomes true when the employee id is non-empty, or when the customer code or
            // birthday row is already visible from an earlier load; it decides roleDivider at the
            // end.
            areaBtm = !TextUtils.isEmpty(employeeId);
            if (customerCodeLayout.getVisibility() == View.VISIBLE) {
                areaBtm = true;
            }
            if (birthdayLayout.getVisibility() == View.VISIBLE) {
                areaBtm = true;
            }
            boolean hidePhone = ImPhoneHelper.checkUserChanged().canShowPhoneNumber(employee);
            // telLayout's visibility is set three times in this method, and this call is the last
            // one, so it decides the final state: the row is GONE whenever canShowPhoneNumber
            // returns true.
            telLayout.setVisibility(hidePhone ? View.GONE : View.VISIBLE);

            // Because this lookup can finish after areaBtm has been computed, loadCustomerInfo
            // turns roleDivider on itself when it shows a row.
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    loadCustomerInfo();
                }
            });
            String roleText = buildRoleNames(employee);
            mRoleDetailTextView.setText(roleText);

            // canEditRole returns true, so the edit marker is always made visible.
            if (canEditRole()) {
                mRoleEditView.setVisibility(View.VISIBLE);
            } else {
                mRoleEditView.setVisibility(View.GONE);
            }

            roleDivider.setVisibility(areaBtm ? View.VISIBLE : View.GONE);
        }


    }

    private boolean canEditRole() {
        return true;
    }

    /**
     * Joins role names with "、" and cuts the trailing separator: roles "Admin" and "Sales" give
     * "Admin、Sales". When ObjectUtils.isNotEmpty rejects the list, the R.string.zanwushuju text is
     * returned instead.
     */
    private String buildRoleNames(Employee employee) {
        if (ObjectUtils.isNotEmpty(employee.getRoleInfoList())) {
            StringBuilder builder = new StringBuilder();
            for (ContactRoleInfo roleInfo : employee.getRoleInfoList()) {
                builder.append(roleInfo.getName()).append("、");
            }
            String roleNames = builder.toString();
            if (roleNames.endsWith("、")) {
                roleNames = roleNames.substring(0, roleNames.length() - 1);
            }
            return roleNames;
        }
        return ResourceHelper.getString2(R.string.zanwushuju);
    }

    /**
     * Runs on the executor thread and looks up EmpDetailInfo by the contact's uid. For each of
     * customer code and date of birth that is non-empty, it posts the view update through
     * messageHandler instead of touching the views from this thread; no record means no change.
     */
    protected void loadCustomerInfo() {
        final String uid = employee.getUid();
        final EmpDetailInfo info = new EmpDetailInfoManager().findByKey(uid);

        if (info != null && !TextUtils.isEmpty(info.getCustomerCode())) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    customerCodeLayout.setVisibility(View.VISIBLE);
                    customerCodeDivider.setVisibility(View.VISIBLE);
                    customerCode.setText(info.getCustomerCode());
                    roleDivider.setVisibility(View.VISIBLE);
                }
            });
        }
        if (info != null && !TextUtils.isEmpty(info.getDateOfBirth())) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    birthdayLayout.setVisibility(View.VISIBLE);
                    dividerEmpBirth.setVisibility(View.VISIBLE);
                    birthday.setText(info.getDateOfBirth());
                    roleDivider.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Every action needs the contact, so clicks are ignored while employee is null.
        if (employee == null) return;

        switch (view.getId()) {
            case R.id.btn_sms:
                // The SMS and dial intents both use the raw tel value in the URI, whether or not
                // the phone row is shown.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + employee.getTel()));
                startActivity(it);
                break;
            case R.id.btn_phone:
                it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + employee.getTel()));
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                break;
            case R.id.btn_email:
                String address = employee.getEmail();
                String[] tos = {address};
                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                // The address goes in as a one-element EXTRA_EMAIL array, and the chooser lets the
                // user pick the app.
                email.setType("plain/text");
                email.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
                startActivity(Intent.createChooser(email, ResourceHelper.getString2(R.string.xuyaopeizhidianziyoujianchengxu)));
                break;
            case R.id.rl_department:

                // Contacts whose getActiveState is 2 do not open the picker.
                if (2 != employee.getActiveState()) {
                    List<String> functionCodes = new ArrayList<>();
                    functionCodes.add("F_CONTACT");
                    // Opens the picker on the contact's own department with single selection,
                    // filtered by the "F_CONTACT" function code.
                    PickerState pickerState = DataPickerBuilder.create()
                            .setShowDepTCode(employee.getDeptCode())
                            .setCanSelectDept(false)
                            .setMultiple(false)
                            .setStyle(1)
                            .setBizCode(31)
                            .setFunctionCodeList(functionCodes)
                            .build();
                    DataPickerLauncher.launch(getActivity(), 1, pickerState);

                }
                break;
            case R.id.btn_add_contact_to_system:
            // Both ids need an attached activity, because the dialog is built on attachedActivity.
            case R.id.phone:
                if (getActivity() == null) break;
                showAddContactDialog();
                break;
        }
    }

    /**
     * Each button hides the dialog before acting. The listeners read phone's text at click time,
     * so they use the number from the latest redraw even though they were attached once.
     */
    private void showAddContactDialog() {
        if (contactDialog == null) {
            contactDialog = new BottomSlideDialog(attachedActivity, R.layout.dialog_phonenumber_to_system_contact, true);
            contactDialog.findContentView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    contactDialog.hide();
                }
            });
            contactDialog.findContentView(R.id.btn_call_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    contactDialog.hide();
                    // The call goes through a ChatInteraction hosted by this fragment, with the
                    // displayed number as its data.
                    ChatInteraction<String> action = ChatInteractionFactory.INSTANCE.createCallAction(null, new FragmentHost(ContactInfoFragment.this));
                    action.setData(phone.getText().toString());
                    action.run();
                }
            });
            contactDialog.findContentView(R.id.btn_copy_number).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    contactDialog.hide();
                    copyToClipboard(phone.getText().toString());
                    ToastUtil.showToast(attachedActivity, ResourceHelper.getString2(R.string.yifuzhi));
                }
            });
            contactDialog.findContentView(R.id.btn_creat_contact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    contactDialog.hide();
                    String name = employee.getName();
                    String phoneText = phone.getText().toString();
                    String company = companyName.getText().toString();
                    createContact(name, phoneText, company);
                }
            });
            contactDialog.findContentView(R.id.btn_update_contact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    contactDialog.hide();
                    editPhoneContact(phone.getText().toString());
                }
            });
        }
        contactDialog.show();
    }

    //编辑手机通讯录联系人
    private void editPhoneContact(String phoneText) {
        // Opens the system insert-or-edit screen with the number as a work phone; it starts only
        // when some app resolves the intent, and does nothing once the fragment is detached.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneText);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        if (null != getActivity()) {
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Prefills the system new-contact screen with number and company, and adds the name only while
     * employee is set. The company is whatever FragmentHandler last wrote, which is empty if
     * message 123 has not arrived yet.
     */
    private void createContact(String name, String phoneText, String companyText) {

        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);

        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneText);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, companyText);
        if (null != employee) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }

        startActivity(intent);

    }

    private void copyToClipboard(String string) {
        // The number is copied as a plain-text clip with a null label.
        ClipboardManager cmb = (ClipboardManager) attachedActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, string));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.role_container)
    public void editRole(View view) {
        // Passes a copy of the role list, or an empty list when it is null, so RoleDetailActivity
        // always receives a non-null ArrayList along with the contact's code.
        if (null != employee) {
            ArrayList<ContactRoleInfo> targetRoles;
            if (employee.getRoleInfoList() != null) {
                targetRoles = new ArrayList<>(employee.getRoleInfoList());
            } else {
                targetRoles = new ArrayList<>();
            }
            RoleDetailActivity.start(attachedActivity, employee.getCode(), targetRoles);
        }
    }

    /**
     * Returns true only when the contact's code is non-empty, an employee with that user code is
     * found, and that employee's department code equals the logged-in enterprise code; every other
     * case gives false.
     */
    private boolean isSameEnterprise(Employee employee) {
        if (null == employee) {
            return false;
        }
        String code = employee.getCode();
        if (ObjectUtils.isEmpty(code)) {
            return false;
        }

        Employee user = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
        if (null == user || !user.getDeptCode().equals(UserInfo.getUserInfo().getEntCode())) {
            return false;
        }
        return true;
    }

    /**
     * Delivers loadDeptPath results on the handler's thread and holds the fragment only weakly,
     * dropping messages once it has been collected. Otherwise it writes into the enclosing
     * fragment's company and organization views.
     */
    private class FragmentHandler extends Handler {

        private WeakReference<ContactInfoFragment> fragmentRef;

        public FragmentHandler(ContactInfoFragment fragment) {
            fragmentRef = new WeakReference<ContactInfoFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ContactInfoFragment f = fragmentRef.get();
            if (f == null) {
                return;
            }
            switch (msg.what) {
                case 123:
                    String entName = (String) msg.obj;
                    updateCompany(entName);
                    break;

                case 124:
                    String[] path = (String[]) msg.obj;
                    updateOrganization(path);
                    break;
                default:
                    break;
            }
        }

        private void updateCompany(String entName) {
            // An empty name hides the company row together with its divider.
            if (TextUtils.isEmpty(entName)) {
                companyLayout.setVisibility(View.GONE);
                companyDivider.setVisibility(View.GONE);
            } else {
                companyLayout.setVisibility(View.VISIBLE);
                companyDivider.setVisibility(View.VISIBLE);
                companyName.setText(entName);
            }
        }

        private void updateOrganization(String[] path) {
            // A null or empty path leaves the organization text unchanged.
            if (path == null || path.length == 0) {
                return;
            }
            String organizationStr = "";
            for (String item : path) {
                // Each segment gets a trailing "/" and the last one is removed afterwards, so
                // {"A","B"} becomes "A/B".
                organizationStr += item;
                organizationStr = organizationStr + "/";
            }
            if (organizationStr.endsWith("/")) {
                organizationStr = organizationStr.substring(0, organizationStr.length() - 1);
            }
            organization.setText(organizationStr);
        }

    }
}

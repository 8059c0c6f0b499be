/*
 * Screen listing the followers of one customer in a grid and letting the user add or remove them.
 * loadFollowers fetches the follower scope on the IO pool and turns each locally known employee
 * into a type 2 entry. When editing is allowed, it also appends type 0 and type 1 tiles, and the
 * adapter reports taps back through the CusRefFragment callbacks. Add and remove both open a data
 * picker with request code 101, and its result waits in pendingActions until the first load sets
 * dataLoaded. applyMembersResult then edits a copy of the follower list, saves the comma-joined
 * employee codes and, on success, redraws the grid and posts an update event.
 */
package com.talnodex.deprecated._customernew.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.Event;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.data.entity.CustomerEmployeeScope;
import com.talnodex.customer.data.entity.EmployeeItem;
import com.talnodex.customer.data.event.StringItem;
import com.talnodex.customer.data.source.CustomerService;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customernew.adapter.CusRefPersonsAdapter;
import com.talnodex.deprecated._customernew.entity.CusRefPerson;
import com.talnodex.deprecated._customernew.fragment.CusRefFragment;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.view.widget.ExpandGridView;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ProductUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * 跟进人列表
 */
public class CustomerRefEmployeeActivity extends UserTrackActivity implements View.OnClickListener,
        CusRefFragment {

    private TextView topLeftText, topRightText, titleText;

    private ExpandGridView employeeGridView;
    private CusRefPersonsAdapter adapter;
    private String customerCode;// 客户编码
    private CustomerAuthority dataHelper;
    /**
     * Set through injection in onCreate, before initData starts loadFollowers, which calls it on
     * an IO thread.
     */
    @Inject
    CustomerService customerRepository;

    private boolean canEditFollower;// 是否可以编辑跟进人

    // IM 可开关
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    boolean hasIm;

    /**
     * Set only after the first load succeeds. Until then picker results wait in pendingActions,
     * and if the load fails it stays false, so they never run.
     */
    private boolean dataLoaded;

    private Dialog progressDialog;

    /**
     * Created lazily by runWhenLoaded and emptied by runPendingActions; touched only from the UI
     * thread.
     */
    private List<Runnable> pendingActions;

    /**
     * Passed unchanged to the remove picker as u8Codes.
     */
    private String followersU8;// 跟进人的 U8 编码

    /**
     * Launches through the given fragment's startActivityForResult, so the result (code 18 from
     * finishWithResult) goes to that fragment; context only supplies the package for the explicit
     * intent.
     */
    public static void start(Fragment source, Context context,int requestCode, String customerCode, boolean canEditFollower, String followers_u8) {
        Intent starter = new Intent();
        starter.setClass(context, CustomerRefEmployeeActivity.class);
        starter.putExtra("customerCode", customerCode);
        starter.putExtra("canEditFollower", canEditFollower);
        starter.putExtra("customer_followers_u8", followers_u8);
        source.startActivityForResult(starter, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before initData, because loadFollowers uses customerRepository.
        // initViews must also come before initData, which attaches the adapter to
        // employeeGridView.
        SOSApplication.getInstance().inject(this);
        setContentView(R.layout.customer_ref_employee_layout);
        initViews();
        initData();
        refreshAuthority();
    }

    private void initData() {
        dataHelper = new CustomerAuthority();
        Intent data = getIntent();
        customerCode = data.getStringExtra("customerCode");
        // A missing canEditFollower extra counts as editable.
        canEditFollower = data.getBooleanExtra("canEditFollower", true);
        followersU8 = data.getStringExtra("customer_followers_u8");
        adapter = new CusRefPersonsAdapter(SOSApplication.getAppContext());
        // The adapter calls back into this activity for add, remove and person taps.
        adapter.setListener(this);
        employeeGridView.setAdapter(adapter);
        loadFollowers();
    }

    /**
     * Shows the progress dialog and asks the repository for the customer's employee scopes on the
     * IO pool. The built list is handed back to the UI thread, where the grid is filled and any
     * queued picker results are replayed.
     */
    private void loadFollowers() {

        showProgress();

        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                customerRepository.loadCustomerTags(customerCode, new DataCallback<List<CustomerEmployeeScope>>() {
                    @Override
                    public void onSuccess(List<CustomerEmployeeScope> scopes) {

                        final List<CusRefPerson> entries = new ArrayList<CusRefPerson>();

                        if (!CollectionUtils.isEmpty(scopes)) {
                            // Only the first scope is read; any further scopes are ignored.
                            CustomerEmployeeScope scope = scopes.get(0);
                            if (scope.getEmp() != null) {
                                for (EmployeeItem item : scope.getEmp()) {
                                    // Employees that the local EmployeeManager cannot find by user
                                    // code are left out of the grid.
                                    Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
                                    if (employee != null) {
                                        CusRefPerson entry = new CusRefPerson();
                                        entry.setEmpCode(item.getCode());
                                        entry.setName(employee.getName());
                                        entry.setLoginId(employee.getUid());
                                        entry.setHeadUrl(employee.getImage());
                                        // Type 2 marks a real follower; getFollowerLoginIds,
                                        // getFollowerEntries and the save step all filter on it.
                                        entry.setType(2);
                                        entries.add(entry);
                                    }
                                }
                                // Placeholders go after all followers. When the first scope has no
                                // employee list at all, no placeholders are added.
                                addPlaceholderEntries(entries);
                            }

                        } else {
                            // With no scopes the grid may hold only the add and remove tiles, or
                            // nothing if the user may not edit.
                            addPlaceholderEntries(entries);
                        }
                        CustomerRefEmployeeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                adapter.setPersons(entries);
                                adapter.notifyDataSetChanged();
                                // dataLoaded is set before runPendingActions, so queued actions,
                                // and any result arriving later, run directly against the filled
                                // adapter.
                                dataLoaded = true;
                                runPendingActions();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // On failure only the dialog is closed and a toast shown; the adapter is
                        // not given any list.
                        CustomerRefEmployeeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                Toast toast = Toast.makeText(CustomerRefEmployeeActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Appends the type 0 (add) and type 1 (remove) tiles to the end of entries. They are added
     * when canEditFollower is true. In the CRM product they are also added when the current user's
     * employee code matches a follower already in the list; otherwise the list is left as is.
     */
    private void addPlaceholderEntries(List<CusRefPerson> entries) {
        if (canEditFollower) {
            CusRefPerson add = new CusRefPerson();
            add.setType(0);

            CusRefPerson del = new CusRefPerson();
            del.setType(1);
            entries.add(add);
            entries.add(del);
        } else if (ProductUtils.isCrmProduct()) {
            // 当前用户是跟进人时才可以添加、删除跟进人
            if (entries != null) {
                // The size is read once and the loop breaks after appending, so the two new tiles
                // are never themselves compared.
                int enteSize = entries.size();
                for (int i = 0; i < enteSize; i++) {
                    CusRefPerson ref = entries.get(i);
                    if (UserInfo.getUserInfo().getEmpCode().equals(ref.getEmpCode())) {
                        CusRefPerson add = new CusRefPerson();
                        add.setType(0);

                        CusRefPerson del = new CusRefPerson();
                        del.setType(1);
                        entries.add(add);
                        entries.add(del);
                        break;
                    }
                }
            }
        }
    }

    private void showProgress() {
        // The dialog is built once and reused by later showProgress calls, so its key listener is
        // attached only once.
        if (progressDialog == null) {
            progressDialog = DialogManager.getInstance(this).showProgress(
                    getResources().getString(R.string.log_in_show_progress_tips), // 显示的信息
                    getResources().getString(R.string.progress_title)// 标题
            );
            progressDialog.setCancelable(false);

            // 当用户未关闭progressDialog前,点击返回,不直接关闭页面，而是关闭进度条框
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        progressDialog.dismiss();
                    }
                    // Returning false leaves the key event unconsumed; the dismissal above has
                    // already happened.
                    return false;
                }
            });
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initViews() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText(ResourceHelper.getString2(R.string.genjinren));
        topLeftText.setOnClickListener(this);
        employeeGridView = (ExpandGridView) findViewById(R.id.eg_ref_persons);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left_text) {
            finishWithResult();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes with result code 18 and returns false without calling the superclass;
        // other keys go to the superclass.
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // Result code 18 with an empty intent is what callers of start receive, whether the user
        // left by the title button or by back.
        setResult(18, intent);
        finish();
    }

    /**
     * Joins the login ids of type 2 entries with commas and strips the final comma, e.g. ids u1
     * and u2 give "u1,u2". With no followers it returns an empty string.
     */
    private String getFollowerLoginIds() {
        String followers = "";
        List<CusRefPerson> entries = adapter.getPersons();
        for (CusRefPerson entry : entries) {
            if (entry.getType() == 2) {
                followers += entry.getLoginId() + ",";
            }
        }
        if (followers.length() > 0) {
            followers = followers.substring(0, followers.length() - 1);
        }
        return followers;
    }

    /**
     * Returns a new list holding only the type 2 entries, so edits to it do not touch the
     * adapter's list until setPersons is called.
     */
    private List<CusRefPerson> getFollowerEntries() {
        List<CusRefPerson> entries = adapter.getPersons();
        List<CusRefPerson> all = new ArrayList<CusRefPerson>();
        for (CusRefPerson entry : entries) {
            if (entry.getType() == 2) {
                all.add(entry);
            }
        }
        return all;
    }

    @Override
    public void onAddPersonClick() {
        // The whole current adapter list, placeholder tiles included, becomes the picker's except
        // list, and the follower login ids go in as mMembers.
        List<CusRefPerson> followers = adapter.getPersons();

        ArrayList<MenuItem> selfIds = buildMenuItems(followers);

        Bundle bundle = DataPickerBuilder.create()
                .setTitle(ResourceHelper.getString2(R.string.xuanzegenjinren))
                .setStyle(0)
                .setBizCode(14)
                .setExceptItems(selfIds)
                .setScopeList(AuthorityManager.getInstance().getScopes("F_CONTACT"))
                .build().toBundle();

        bundle.putString("mMembers", getFollowerLoginIds());

        // Add and remove share request code 101; the picker's delete extra tells
        // applyMembersResult which one happened.
        DataPickerLauncher.start(this, 101, bundle);
    }

    @NonNull
    private ArrayList<MenuItem> buildMenuItems(List<CusRefPerson> followers) {
        ArrayList<MenuItem> selfIds = new ArrayList<MenuItem>();
        if (!CollectionUtils.isEmpty(followers)) {
            for (CusRefPerson person : followers) {
                if (person != null) {
                    selfIds.add(new MenuItem(person.getEmpCode()));
                }
            }
        }
        return selfIds;
    }

    @Override
    public void onRemovePersonClick() {
        Bundle bundle = DataPickerBuilder.create()
                .setTitle(ResourceHelper.getString2(R.string.shanchugenjinren))
                .setStyle(0)
                .setBizCode(32)
                .build().toBundle();

        // The remove picker gets the current follower login ids, the delete flag and the
        // followers' U8 codes.
        bundle.putString("delMembers", getFollowerLoginIds());
        bundle.putBoolean("delete", true);
        bundle.putBoolean("needU8", true);
        bundle.putString("u8Codes", followersU8);

        DataPickerLauncher.start(CustomerRefEmployeeActivity.this, 101, bundle);
    }

    @Override
    public void onPersonClick(int pos) {
        // When hasIm is false, taps on a person do nothing.
        if (hasIm) {
            CusRefPerson refPerson = adapter.getPerson(pos);
            Intent intent = new Intent(this, ContactInfoActivity.class);
            intent.putExtra("im_contact_id", refPerson.getLoginId());
            this.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requests with code 101 and a non-null intent are handled; the result code itself is
        // not checked.
        if (101 == requestCode && data != null) {
            // applyMembersResult works on the adapter's current followers, so it is deferred until
            // the first load has filled the adapter.
            runWhenLoaded(new Runnable() {
                @Override
                public void run() {
                    applyMembersResult(data);
                }
            });
        }
    }

    /**
     * Runs the action at once after the first load; otherwise it queues the action in
     * pendingActions in arrival order.
     */
    @UiThread
    private void runWhenLoaded(Runnable action) {
        if (dataLoaded) { // data have loaded, rum action
            action.run();
        } else { // wait for data to load
            if (pendingActions == null) {
                pendingActions = new LinkedList<>();
            }

            pendingActions.add(action);
        }
    }

    @UiThread
    private void runPendingActions() {
        // run actions which is pending while data loaded
        if (pendingActions != null) {
            Iterator<Runnable> it = pendingActions.iterator();
            while (it.hasNext()) {
                Runnable action = it.next();
                // Each action is unlinked before it runs, so the list is empty afterwards and
                // nothing runs twice.
                it.remove();

                action.run();
            }
        }
    }

    /**
     * Applies the picker result to a copy of the followers and saves it. members is a
     * comma-separated list of login ids; each is resolved through EmployeeManager, and ids it
     * cannot find are skipped. Example: with followers A and B, an add result "B,C" gives C, A, B,
     * since B is already present and C goes to the front. A delete result "A" leaves only B.
     */
    private void applyMembersResult(Intent data) {
        // A missing or empty members string skips both the edit and the save.
        String selectedMembers = data.getStringExtra("members");
        // 如果有选中的数据
        if (!TextUtils.isEmpty(selectedMembers)) {
            final boolean b = data.getBooleanExtra("delete", false);
            final List<CusRefPerson> entries = getFollowerEntries();
            String[] selected = selectedMembers.split(",");
            for (String loginId : selected) {
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginId);
                if (employee != null) {
                    if (!b) { // 添加跟进人
                        boolean isAdd = true;
                        for (CusRefPerson entry : entries) {
                            // 如果选中的ID跟现有的ID重复,则不作处理
                            if (employee.getUid().equals(entry.getLoginId())) {
                                isAdd = false;
                                break;
                            }
                        }

                        if (isAdd) { // 否则，则添加
                            CusRefPerson adds = new CusRefPerson();
                            adds.setEmpCode(employee.getCode());
                            adds.setName(employee.getName());
                            adds.setLoginId(employee.getUid());
                            adds.setHeadUrl(employee.getImage());
                            adds.setType(2);
                            // New followers are inserted at index 0, so the last one selected ends
                            // up first.
                            entries.add(0, adds);
                        }
                    } else { // 删除跟进人
                        Iterator<CusRefPerson> it = entries.iterator();
                        while (it.hasNext()) {
                            CusRefPerson entry = it.next();
                            if (employee.getUid().equals(entry.getLoginId())) {
                                // Every entry with that login id is removed, not only the first.
                                it.remove();
                            }
                        }
                    }
                }
            }

            showProgress();

            ThreadPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The saved value is the employee codes of the remaining type 2 entries in
                    // list order, comma-joined without a trailing comma. For C, A, B it is their
                    // three codes, and removing everyone sends an empty string.
                    String employeeCodes = "";
                    for (CusRefPerson entry : entries) {
                        if (2 == entry.getType()) {
                            employeeCodes += entry.getEmpCode() + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(employeeCodes)) {
                        employeeCodes = employeeCodes.substring(0, employeeCodes.length() - 1);
                    }
                    // loadCustomerField receives the customer code and the joined codes; only
                    // success or failure is used, and the returned string is ignored.
                    customerRepository.loadCustomerField(customerCode, employeeCodes, new DataCallback<String>() {

                        @Override
                        public void onSuccess(String s) {
                            // Subscribers on the default EventBus are told that this customer
                            // changed.
                            EventBus.getDefault().post(new StringItem(Event.EventType.UPDATE, customerCode));

                            // The placeholders dropped by getFollowerEntries are appended again
                            // before the list replaces the adapter's, using the same permission
                            // rules as the first load.
                            addPlaceholderEntries(entries);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setPersons(entries);
                                    adapter.notifyDataSetChanged();
                                    if (b) {
                                        Toast toast = Toast.makeText(CustomerRefEmployeeActivity.this, "删除跟进人成功", Toast.LENGTH_SHORT);
                                        toast.show();
                                    } else {
                                        Toast toast = Toast.makeText(CustomerRefEmployeeActivity.this, "添加跟进人成功", Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                }
                            });

                            dismissProgress();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // On failure the adapter keeps its old list, so the grid still shows
                            // the followers from before the change.
                            dismissProgress();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (b) {
                                        Toast toast = Toast.makeText(CustomerRefEmployeeActivity.this, "删除跟进人失败", Toast.LENGTH_SHORT);
                                        toast.show();
                                    } else {
                                        Toast toast = Toast.makeText(CustomerRefEmployeeActivity.this, "添加跟进人失败", Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}

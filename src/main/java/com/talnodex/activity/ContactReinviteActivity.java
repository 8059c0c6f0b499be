/*
 * Edits and resends an invitation for an existing employee. start launches the screen for a result
 * with the Employee parcel, and onCreate restores it and fills the form. A department picker
 * (request 101) can replace the department held on that Employee. Tapping the top-right text
 * checks the name, shows a cancelable progress dialog and sends a GET to the invitation URL. The
 * response handler posts a message whose what code handleMessage dispatches. On success the
 * activity returns RESULT_OK with a status extra, which buildStatusJson turns into JSON for the
 * caller; any other outcome keeps the screen open with a toast or an error dialog.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactReinviteActivity extends UserTrackActivity {

    private static final String TAG = ContactReinviteActivity.class.getSimpleName();

    @BindView(R.id.top_right_text)
    TextView topRightText;

    @BindView(R.id.top_activity_name)
    TextView topActivityName;

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.tv_tel)
    TextView tvTel;

    @BindView(R.id.btn_select_dept)
    Button btnSelectDept;

    @BindView(R.id.et_pos)
    EditText etPos;

    /**
     * Working copy of the passed employee. setDept changes it and submitInvite reads its deptCode,
     * so it must be non-null before any view event; onCreate ensures this by finishing otherwise.
     */
    private Employee employee;

    /**
     * Handle of the latest invite request, kept so that a resubmit or a dialog cancel can abort it
     * before a new request replaces it.
     */
    private RequestHandle requestHandle;

    /**
     * The employee travels under the "USER" key that onCreate reads back; requestCode belongs to
     * the caller and only comes back in the caller's onActivityResult.
     */
    public static void start(Activity activity, Employee employee, int requestCode) {
        Intent intent = new Intent(activity, ContactReinviteActivity.class);
        intent.putExtra("USER", employee);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps the "status" extra as {"data":{"status":...}}, so after finishWithSuccess this yields
     * {"data":{"status":"1"}}. If the extra is missing, put with a null value removes the key and
     * data stays an empty object.
     */
    public static JSONObject buildStatusJson(Intent intent) {
        String status = intent.getStringExtra("status");
        JSONObject ret = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
            ret.put("data", data);
        } catch (JSONException e) {
            Logs.errorWithThrowable(TAG, e.getMessage(), e);
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_reinvite);
        ButterKnife.bind(this);

        // Without an employee nothing can be shown or submitted, so the activity shows a toast and
        // finishes before initViews runs.
        employee = getIntent().getParcelableExtra("USER");
        if (employee == null) {
            // 提示数据恢复异常
            ToastUtil.showToast(this, R.string.toast_emp_restore_data_error);
            finish();
            return;
        }

        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择部门的响应
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList result = (ArrayList) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
                if (!CollectionUtils.isEmpty(result)) {
                    // The picker runs in single-select mode, so only the first node is used. An
                    // empty or null list leaves the department unchanged.
                    OrgNode org = (OrgNode) result.get(0);
                    setDept(org.getCode(), org.getName());
                }
            }
        }
    }

    /**
     * Keeps the employee and the button label in step, so what is shown is what submitInvite sends
     * as deptCode.
     */
    private void setDept(String code, String name) {
        employee.setDeptName(name);
        employee.setDeptCode(code);
        btnSelectDept.setText(name);
    }

    private void initViews() {
        topActivityName.setText(R.string.title_activity_contact_reinvite);
        topRightText.setText(R.string.ok);
        etName.setText(employee.getName());
        tvTel.setText(employee.getTel());
        // If the employee's department code is not found in the local repository, the enterprise's
        // own department is used instead and written onto the employee. That department is looked
        // up by the current user's entCode.
        if (isDeptValid(employee)) {
            btnSelectDept.setText(employee.getDeptName());
        } else {
            Department ent = findEnterpriseDept();
            setDept(ent.getCode(), ent.getName());
        }
        etPos.setText(employee.getTitle());
    }

    /**
     * 查询本地是否有该部门
     */
    private boolean isDeptValid(Employee employee) {
        return DepartmentProviderFactory.createDepartmentRepository().getDepartment(employee.getDeptCode()) != null;
    }

    /**
     * 找到本地的企业
     */
    private Department findEnterpriseDept() {
        return DepartmentProviderFactory.createDepartmentRepository().getDepartment(UserInfo.getUserInfo().getEntCode());
    }

    @OnClick({R.id.top_left_text,
               R.id.top_right_text,
               R.id.btn_select_dept
               })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                submitInvite();
                break;
            case R.id.btn_select_dept:
                // When the department is the enterprise root, an empty code is passed so the
                // picker starts with nothing preselected; otherwise the current department is
                // preselected.
                String selectedCode = employee.getDeptCode().equals(UserInfo.getUserInfo().getEntCode())
                        ? "" : employee.getDeptCode();
                DataPickerLauncher.startForResult(this, 101,
                        DataPickerBuilder.create()
                                .setTitle(ResourceHelper.getString(R.string.title_choose_dept))
                                .setCodes(selectedCode)
                                .setType("1")
                                .setMultiple(false)
                                .setStyle(1)
                                .setBizCode(4)
                                .build());
                break;
        }
    }

    private void submitInvite() {
        if (!validateInput()) {
            return;
        }

        // The progress dialog is shown before any earlier request is cancelled and the new one is
        // sent; handleMessage dismisses it when either callback result arrives.
        showCancelDialog();
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel(true);
        }

        // Name, phone and position come from the form as shown. title is added only when it is not
        // null, and type is fixed to "1".
        RequestParams params = RequestBuilder.create()
                .put("telPhone", tvTel.getText())
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .put("userName",
                           etName.getText())
                .put("type", "1")
                .putIfNotNull("title",
                              etPos.getText()) // 邀请用户时填写的职位
                .put("deptCode", employee.getDeptCode()).buildParams();
        requestHandle = SOSApplication.getInstance().getHttpClient()
                .get(this, ApiUrls.getInvitationUserUrl(), params, inviteCallback);
    }

    /**
     * Only the name is required; an empty name shows a toast and stops the submit.
     */
    private boolean validateInput() {
        boolean validated = true;
        if (TextUtils.isEmpty(
                etName.getText())) {
            validated = false;
            ToastUtil.showToast(this, R.string.toast_contact_reinvite_empty_name);
        }

        return validated;
    }

    /**
     * Neither callback touches views; both hand off to uiHandler. A success posts what 1 with the
     * ApiResponse, and a failure posts what 0 with the error text.
     */
    private ApiResponseHandler inviteCallback = new ApiResponseHandler<JsonElement>() {
        @Override
        protected void onSuccess(ApiResponse<JsonElement> obj, String reason) {
            sendInviteResult((ApiResponse<JsonElement>) obj, reason);
        }

        protected void sendInviteResult(ApiResponse<JsonElement> response, String reason) {
            Message msg = uiHandler.obtainMessage();
            msg.obj = response;
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }

        @Override
        protected void onFailure(int statusCode, boolean callFromWrapper, String error) {
            Message msg = uiHandler.obtainMessage();
            msg.obj = error;
            msg.what = 0;
            uiHandler.sendMessage(msg);
        }
    };

    @Override
    public void handleMessage(Message msg) {
        // The dialog is dismissed first for both outcomes, so neither result leaves the progress
        // dialog on screen.
        dismissDialog();
        switch (msg.what) {
            case 1:
                handleInviteResult(msg);
                break;
            case 0:
                ToastUtil.showToast(this, R.string.net_error);
                break;
        }
    }

    protected void handleInviteResult(Message msg) {
        ApiResponse<JsonElement> response = (ApiResponse<JsonElement>) msg.obj;
        // A request can arrive through onSuccess and still report failure. In that case the
        // server's desc is shown in a dialog and the form stays open for another try.
        if (response.isSuccess()) {
            finishWithSuccess();
        } else {
            showErrorDialog(response.getDesc());
        }
    }

    /**
     * "status" is stored as the text "1", as buildStatusJson reads it.
     */
    private void finishWithSuccess() {
        Intent intent = new Intent();
        intent.putExtra("status", "1");
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showCancelDialog() {
        DialogManager.getInstance(this)
                .showCancelableProgress(ResourceHelper.getString(R.string.qingshaohou___),
                                        ResourceHelper.getString(R.string.qingshaohou___),
                        new DialogManager.CancelListener() {
                            @Override
                            public void onCancelled() {
                                // Cancelling the dialog aborts the request in flight, if there is
                                // one and it is not already cancelled.
                                if (requestHandle != null && !requestHandle.isCancelled()) {
                                    requestHandle.cancel(true);
                                }
                            }
                        });
    }

    private void dismissDialog() {
        DialogManager.getInstance(this).dismissProgressDialog();
    }

    /**
     * A single-button confirm dialog showing the server message; it only informs the user and does
     * not finish the activity.
     */
    private void showErrorDialog(String msg) {
        DialogFragmentHelper.showSingleConfirmWithListener(
                getSupportFragmentManager(),
                getString(R.string.dialog_title_hint),
                msg,
                getString(R.string.ok));
    }
}

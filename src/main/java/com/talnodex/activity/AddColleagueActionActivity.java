/*
 * Lets the user invite a colleague by name and phone number, optionally placing them under a
 * department. The department comes from the "deptCode" intent extra or from the data picker, whose
 * result arrives in onActivityResult under request code 1. submit checks the inputs and then calls
 * inviteColleague, which sends a GET request whose callbacks post a message to uiHandler.
 * handleMessage then maps the server's result code to a toast, a dialog or an expiry screen. On
 * the success codes, saveAndFinish stores an InviteHistory and returns the name and phone to the
 * caller.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.InviteHistory;
import com.talnodex.db.repository.InviteHistoryRepository;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.InfoDialogFragment;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 定义类AddColleagueActionActivity
 * 添加同事操作
 * 通过手机号填写页面
 */
public class AddColleagueActionActivity extends UserTrackActivity implements View.OnClickListener {

    private EditText nameInput;

    private EditText telInput;

    /**
     * Set in submit and read again in saveAndFinish once the response comes back, so it holds the
     * most recently submitted value.
     */
    private String tel;

    private String name;

    /**
     * The in-flight request, kept so that a new submit can cancel it first.
     */
    private RequestHandle requestHandle;

    /**
     * Empty means no department; the label then shows the enterprise name and the request leaves
     * this parameter out.
     */
    private String deptCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_colleague_action);
        deptCode = getIntent().getStringExtra("deptCode");
        initViews();
    }

    private void initViews() {
        findViewById(R.id.top_left_text).setOnClickListener(this);
        TextView right = (TextView)findViewById(R.id.top_right_text);
        right.setText(ResourceHelper.getString2(R.string.queding));
        right.setOnClickListener(this);
        TextView name = (TextView) findViewById(R.id.top_activity_name);
        name.setText(ResourceHelper.getString2(R.string.shoujihaoyaoqing));
        nameInput = (EditText)findViewById(R.id.name);
        telInput = (EditText)findViewById(R.id.tel);
        findViewById(R.id.department_layout).setOnClickListener(this);
        TextView department = (TextView) findViewById(R.id.department);
        if(TextUtils.isEmpty(deptCode)) {
            department.setText(UserInfo.getUserInfo().getEntName());
        } else {
            // An unknown code makes getDepartment return null, and the label then keeps whatever
            // text the layout gives it.
            Department dept = DepartmentProviderFactory.createDepartmentRepository().getDepartment(deptCode);
            if(dept != null) {
                department.setText(dept.getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {// 返回按钮的监听
            finish();
        } else if (id == R.id.top_right_text) {
            submit();
        } else if (id == R.id.department_layout) {
            // Picks a single department (type "1") under business code 4.
            DataPickerBuilder builder = DataPickerBuilder.create()
                    .setTitle(com.talnodex.ResourceHelper.getString2(R.string.xuanzeshangjibumen))
                    .setType("1")
                    .setMultiple(false)
                    .setHasSelf(false)
                    .setStyle(1)
                    .setBizCode(4);
            // Request code 1 is the one onActivityResult matches to read the picked department.
            DataPickerLauncher.start(this, 1, builder.build());
        }
    }

    private void submit() {
        name = nameInput.getText().toString();
        tel = telInput.getText().toString();

        // The name is checked before the phone, and each failure shows its own dialog (tags "name"
        // and "phone") and stops before any request is sent.
        if(TextUtils.isEmpty(name)) {
            InfoDialogFragment dlg = InfoDialogFragment.newInstance(ResourceHelper.getString2(R.string.qingtianxiezhengquedeyuangongxingming));
            FragmentManager fm = getSupportFragmentManager();
            dlg.show(fm, "name");
            return;
        }

        // The phone must be non-empty and must also pass LoginManager.isPhoneNumber.
        if(TextUtils.isEmpty(tel) || !LoginManager.isPhoneNumber(tel)) {
            InfoDialogFragment dlg = InfoDialogFragment.newInstance(ResourceHelper.getString2(R.string.qingtianxiezhengquedeshoujihao));
            FragmentManager fm = getSupportFragmentManager();
            dlg.show(fm, "phone");
            return;
        }

        inviteColleague(tel,name);
    }

    /**
     * 邀请同事入住
     */
    private void inviteColleague(String tel, String userName) {
        DialogManager.getInstance(this).showProgress(getResources().getString(R.string.log_in_show_progress_tips),
                ResourceHelper.getString2(R.string.zhengzaichuli___));
        // The progress dialog can be dismissed by the user; handleMessage dismisses it in every
        // case anyway.
        DialogManager.getInstance(this).setDialogCancelable(true);

        // Cancels an earlier request that is still running, so only one response at a time reaches
        // handleMessage.
        if(requestHandle!=null && !requestHandle.isCancelled()){
            requestHandle.cancel(true);
        }

        RequestBuilder builder = RequestBuilder
                .create()
                .put("telPhone", tel)
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .put("userName", userName)
                .put("type", "1");
        // deptCode is sent only when set, which leaves the department choice to the server.
        if(!TextUtils.isEmpty(deptCode)) {
            builder.put("deptCode", deptCode);
        }
        RequestParams param = builder.buildParams();
        // Neither callback touches views itself; both post to uiHandler, and handleMessage does
        // all of the UI work.
        requestHandle = SOSApplication.getInstance().getHttpClient().get(this,
                ApiUrls.getInvitationUserUrl(),
                param, new ApiResponseHandler<JsonElement>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> content, String md5) {
                        handleResult((ApiResponse<JsonElement>) content, md5);
                    }
                    protected void handleResult(ApiResponse<JsonElement> response, String md5) {
                        Message message = uiHandler.obtainMessage();
                        message.obj = response;
                        // This value and 417795 below must match the case labels in handleMessage,
                        // or the response is ignored.
                        message.what = 417793;
                        uiHandler.sendMessage(message);
                    }

                    @Override
                    protected void onFailure(int status, boolean networkUnavailable,
                             String content) {
                        Message message = uiHandler.obtainMessage();
                        // The failure text is attached to the message, but handleMessage only
                        // shows a generic network error.
                        message.obj = content;
                        message.what = 417795;
                        uiHandler.sendMessage(message);
                    }
                });

    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed first so that the progress dialog closes on success, on failure and on unknown
        // codes alike.
        DialogManager.getInstance(this).dismissProgressDialog();
        switch (msg.what) {
            case 417793:
                ApiResponse resultList = (ApiResponse)msg.obj;
                // Result mapping: "0" and "2" both save and finish, so the caller receives name
                // and tel even when the colleague was already invited. For example, "2" shows a
                // toast and then calls saveAndFinish. "-10", "9", "10" and "11" keep this screen
                // open, and any other value, null included, falls through to showNetError.
                String result = resultList.getResult();
                if (TextUtils.equals("0", result)) {
                    // 邀请成功
                    ToastUtil.showToast(this, ResourceHelper.getString2(R.string.yaoqingchenggong));
                    saveAndFinish();
                } else if (TextUtils.equals("2", result)) {
                    // 用户已邀请
                    ToastUtil.showToast(this, ResourceHelper.getString2(R.string.gaizhanghaoyibeiyaoqing));
                    saveAndFinish();
                } else if (TextUtils.equals("-10", result)) {
                    // 跳转服务到期页面
                    ServerExpireActivity.start(this, ResourceHelper.getString2(R.string.zengjiaqiyeyuangongshuliang),
                            getResources().getString(R.string.nopay_personnumlimit));
                } else if (TextUtils.equals("9", result)
                        || TextUtils.equals("10", result)) {
                    // 该用户已注册
                    InfoDialogFragment dlg = InfoDialogFragment.newInstance(ResourceHelper.getString2(R.string.gaiyonghuyijingshihongquanyonghu));
                    FragmentManager fm = getSupportFragmentManager();
                    dlg.show(fm, "confirm");
                } else if(TextUtils.equals("11", result)) {
                    // 已申请，尚未同意
                    InfoDialogFragment dlg = InfoDialogFragment.newInstance(ResourceHelper.getString2(R.string.yishenqing_meitongyi));
                    FragmentManager fm = getSupportFragmentManager();
                    dlg.show(fm, "confirm");
                } else {
                    showNetError();
                }
                break;
            case 417795:
                showNetError();
                break;
            default:
                break;
        }
    }

    /**
     * Records the invite with type "1", the same type sent in the request. The "name" and "tel"
     * extras are what AddColleagueActivity reads to add a row to its list.
     */
    public void saveAndFinish() {
        // 将邀请保存到本地
        InviteHistory history = new InviteHistory();
        history.setType("1");
        history.setName(name);
        history.setTelPhone(tel);
        new InviteHistoryRepository().insert(history);
        setResult(Activity.RESULT_OK,new Intent().putExtra("name",name).putExtra("tel",tel));
        finish();
    }

    protected void showNetError() {
        ToastUtil.showToast(AddColleagueActionActivity.this, getString(R.string.net_error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode)
        {
            case 1:
                if(resultCode == Activity.RESULT_OK && data != null) {
                    // The picker is single-select, so only the first node is used. Picking a
                    // department updates deptCode, and the next submit sends it; a cancelled pick
                    // or an empty list keeps the previous department.
                    ArrayList<OrgNode> nodes = (ArrayList<OrgNode>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
                    if(nodes != null && !nodes.isEmpty()) {
                        OrgNode node = nodes.get(0);
                        deptCode = node.getCode();
                        ((TextView) findViewById(R.id.department)).setText(node.getName());
                    }
                }
                break;
        }
    }
}

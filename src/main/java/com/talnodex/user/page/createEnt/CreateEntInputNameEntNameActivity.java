/*
 * Collects both the user's name and an enterprise name, then creates the enterprise for a guest
 * whose session holds a phone number and uid. initViews reads both values from GuestSession, and
 * initData inflates the layout and binds the two text fields. A click on complete checks the
 * inputs in a fixed order before it sends CreateEntRequest. On success it records the login, marks
 * the IM screen as the current fragment and opens loading. The back key and the cancel label both
 * show a confirm dialog whose positive choice returns to password login.
 */
package com.talnodex.user.page.createEnt;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.base.UserBaseActivity;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.login.CreateEntRequest;
import com.talnodex.util.PreferenceHelper;

/**
 * 输入姓名，企业名称页面
 */
public class CreateEntInputNameEntNameActivity extends UserBaseActivity {
    /**
     * Both values come from the guest session and are sent as-is with the create request;
     * phoneNumber also goes to the join-existing page.
     */
    private String phoneNumber;
    private String uid;

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_ent_name)
    EditText etEntName;

    private GuestSession guest;

    @Override
    protected void initViews() {
        guest = GuestSession.getGuest();

        phoneNumber = guest.getPhoneNumber();
        // finish() only schedules closing, so the uid check below still runs after a missing phone
        // number.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.wufahuoquyonghudeshoujihao);
            finish();
        }

        uid = guest.getUid();
        if (TextUtils.isEmpty(uid)) {
            showToastRes(R.string.wufahuoquyonghuuid);
            finish();
        }
    }

    @Override
    protected void initData() {
        // The layout is inflated here rather than in initViews, and binding must follow it because
        // ButterKnife looks up the views in the content already set.
        setContentView(R.layout.activity_create_enterprise);
        ButterKnife.bind(this);
    }

    String getNameText() {
        return etName.getText().toString().trim();
    }

    String getEntNameText() {
        return etEntName.getText().toString().trim();
    }

    /**
     * Unmatched ids fall through the switch without action.
     */
    @OnClick({R.id.tv_cancel, R.id.bt_complete, R.id.bt_join_exist_enterprise})
    public void onClick(View view) {
        switch (view.getId()) {
            // 取消
            case R.id.tv_cancel:
                goBack();
                break;

            // 完成
            case R.id.bt_complete:
                submitEnterprise();
                break;

            // 加入已有企业
            case R.id.bt_join_exist_enterprise:
                joinExistingEnterprise();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling, so the only way out by the back key is
        // through the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        back();
    }

    /**
     * Cancel has an empty handler, so the user simply stays; confirm updates the login state
     * before navigating.
     */
    private void back() {
        showTwoButtonDialog(ResourceHelper.getString2(R.string.fanhuijiangtuichudenglu_queding), 
                ResourceHelper.getString2(R.string.quxiao), ResourceHelper.getString2(R.string.queding),
                new DialogHelper.DialogActionListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        LoginManager.updateLoginState(activity);
                        UserNavigator.gotoLoginPasswordFromContext(activity);
                    }
                });
    }

    /**
     * 完成
     */
    private void submitEnterprise() {
        String username = getNameText();
        // Checks run in order: name, then enterprise name, then its length, and only the first
        // failing rule shows its message.
        if (TextUtils.isEmpty(username)) {
            showMessage(ResourceHelper.getString2(R.string.qingshurunindexingming));
        } else {
            String entName = getEntNameText();
            if (TextUtils.isEmpty(entName)) {
                showMessage(ResourceHelper.getString2(R.string.qingshuruqiyedemingcheng));
            } else if (entName.length() < 4) {
                showMessage(ResourceHelper.getString2(R.string.qiyedemingchengbunengshaoyu4));
            } else {
                // The typed name is sent where the other create page sends the session's real
                // name.
                CreateEntRequest.send(this, phoneNumber, username, entName, uid, new CreateEntRequest.CreateEntCallback() {
                    @Override
                    public void onCreated(String err, final LoginResultData data) {
                        // context here is the activity's field, not the callback, and err is not
                        // inspected before the login is recorded.
                        LoginManager.onLoginSuccess(context, phoneNumber, null, data);
                        // Setting the current fragment before navigation makes the loading page's
                        // next screen read "IMFragment".
                        PreferenceHelper.setCurFragment("IMFragment");
                        UserNavigator.gotoLoading(activity);
                    }

                    @Override
                    public void dismissDialog() {
                        showMessage(ResourceHelper.getString2(R.string.qiyemingchengyijingcunzai_qing));
                    }

                    @Override
                    public void onDuplicate() {
                        showMessage(ResourceHelper.getString2(R.string.ninyijingjiaruguoqiyele));
                    }
                });
            }
        }
    }

    /**
     * 加入已有企业
     */
    private void joinExistingEnterprise() {
        // Only the phone number is forwarded to the enterprise-code page.
        UserNavigator.gotoInputEntCode(activity, phoneNumber);
    }
}

/*
 * Lets a guest whose session already holds a uid, phone number and real name create an enterprise
 * by typing only its name. initViews copies those three values from GuestSession, and initData
 * inflates the layout and shows the name and avatar. A click on complete sends CreateEntRequest
 * and, on success, records the login and opens the loading page. Both the back key and the back
 * label lead to the same confirm dialog, which can drop the user to password login. Joining an
 * existing enterprise forwards the phone number instead.
 */
package com.talnodex.user.page.createEnt;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.talnodex.util.AvatarUtils;

/**
 * 输入企业名称
 */
public class CreateEntInputEntNameActivity extends UserBaseActivity {
    /**
     * uid, phoneNumber and realName are read from the guest session once in initViews and then
     * reused unchanged by the create request and the join navigation.
     */
    private String uid;

    private String phoneNumber;

    /**
     * Holds the activity so the anonymous request callback can pass it as a Context, since `this`
     * inside that callback is the callback itself.
     */
    private Context mContext;

    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.et_ent_name)
    EditText etEntName;

    private String realName;

    private GuestSession guest;

    @Override
    protected void initViews() {
        mContext = this;
        guest = GuestSession.getGuest();
        uid = guest.getUid();
        // Each missing value shows a toast and calls finish(); finish() does not return early, so
        // the method goes on reading the remaining fields.
        if (TextUtils.isEmpty(uid)) {
            showToastRes(R.string.wufahuoquuid);
            finish();
        }
        phoneNumber = guest.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.wufahuoqudianhuahaoma);
            finish();
        }

        realName = guest.getRealName();
        if (TextUtils.isEmpty(realName)) {
            showToastRes(R.string.wufahuoquyonghuzhenshixingming);
            finish();
        }
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_create_ent_input_entname);
        ButterKnife.bind(this);
        // The name label keeps its layout default when the session has no real name.
        if (!TextUtils.isEmpty(realName)) {
            tvUserName.setText(realName);
        }
        AvatarUtils.showSelfAvatar(CreateEntInputEntNameActivity.this, ivUserIcon);
    }

    String getEntNameText() {
        return etEntName.getText().toString().trim();
    }

    /**
     * Routes the three bound clicks; any other id falls through the switch and does nothing.
     */
    @OnClick({R.id.tv_back, R.id.bt_complete, R.id.bt_join_exist_enterprise})
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.tv_back:
                goBack();
                break;

            // 完成
            case R.id.bt_complete:
                createEnterprise();
                break;

            // 加入已有企业
            case R.id.bt_join_exist_enterprise:
                joinExistingEnterprise();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the default close does not run and the same
        // confirm dialog as the back label is shown.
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
     * The left button's handler is empty, so cancelling leaves the user on this page; the right
     * button updates the login state and then opens password login.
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
    void createEnterprise() {
        String entName = getEntNameText();
        // The text is trimmed first, so a name of only spaces counts as empty and no request is
        // sent.
        if (TextUtils.isEmpty(entName)) {
            showMessage(ResourceHelper.getString2(R.string.qingshuruqiyemingcheng));
        } else {
            // The name sent is the session's real name, not a typed value; the entered enterprise
            // name is the only field this page collects.
            CreateEntRequest.send(this, phoneNumber, realName, entName, uid, new CreateEntRequest.CreateEntCallback() {
                @Override
                public void onCreated(String err, LoginResultData data) {
                    // err is ignored here; the null argument is passed where the other callers
                    // give a password hash.
                    LoginManager.onLoginSuccess(mContext, phoneNumber, null, data);
                    UserNavigator.gotoLoading(activity);
                }

                // Despite its name, this callback only shows its fixed message resource and closes
                // nothing itself.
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


    /**
     * 加入已有企业
     */
    void joinExistingEnterprise() {
        // Passes only the phone number; the uid and real name are not forwarded.
        UserNavigator.gotoInputEntCode(activity, phoneNumber);
    }
}

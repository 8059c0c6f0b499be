/*
 * Builds the personal settings screen, whose rows open other settings screens, run a manual sync,
 * or log the user out. Views are bound with ButterKnife in onCreate, and onResume re-reads the
 * download, sync and upgrade state each time the screen returns. A manual sync runs two jobs side
 * by side: a data sync through SyncTool, which reports to onSyncFinished, and a login-status
 * check, which reports to syncHandler. Each job writes its own SyncState field, and
 * updateSyncResult combines the two. It then posts a message to resultHandler, which dismisses the
 * progress dialog and shows the matching toast. Logout first posts the account and device id, then
 * clears the session on a worker thread and returns to the login flow.
 */
package com.talnodex.usercenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.PersonalDesignActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.service.AutoUploadOfflineService;
import com.talnodex.splash.LoginRequester;
import com.talnodex.sync.SyncListener;
import com.talnodex.sync.SyncTool;
import com.talnodex.tinker.update.AppUpgradeHelper;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.user.helper.LoginValidator;
import com.talnodex.user.helper.LogoutUtil;
import com.talnodex.user.page.createEnt.CreateEntInputEntNameActivity;
import com.talnodex.user.page.createEnt.CreateEntInputNameEntNameActivity;
import com.talnodex.user.page.joinEnt.ApplyStatusActivity;
import com.talnodex.user.page.login.loginByPhoneNumber.LoginInputPasswordActivity;
import com.talnodex.user.page.login.loginByPhoneNumber.LoginInputPhoneNumberPasswordActivity;
import com.talnodex.user.page.login.loginByVerifyCode.CheckVerifyCodeActivity;
import com.talnodex.user.page.welcome.WelcomeActivity;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.entity.UserInfo2;
import com.talnodex.usercenter.security.DemoModeManager;
import com.talnodex.usercenter.settings.NotDisturbSettings;
import com.talnodex.usercenter.view.impl.CleanDataActivity;
import com.talnodex.usercenter.view.impl.NewMessageNotificationSettingActivity;
import com.talnodex.userdefined.about.AboutActivity;
import com.talnodex.userdefined.setting.DownloadSettingActivity;
import com.talnodex.userdefined.setting.SystemStateActivity;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.loopj.android.http.RequestHandle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置界面
 */
public class PersonalSettingActivity extends UserTrackActivity implements SyncListener {
    /**
     * State of the login-status half of a manual sync. It is set by syncHandler and read with
     * dataSyncState in updateSyncResult.
     */
    private SyncState userSyncState;
    /**
     * State of the data half of a manual sync. It is set by onSyncFinished; the result toast waits
     * until both halves leave SYNCING.
     */
    private SyncState dataSyncState;
    /**
     * Sync driver created fresh for each manual sync, with this activity as its SyncListener.
     */
    private SyncTool syncTask;
    /**
     * Handle of the data-sync request, kept so it can be cancelled. It is nulled after cancelling,
     * so cancelUploadRequest can be called twice safely.
     */
    private RequestHandle uploadRequest;
    /**
     * Handle of the login-status request. It stays null when not logged in, because
     * startStatusRequest only sends the request when logged in.
     */
    private RequestHandle statusRequest;
    
    @BindView(R.id.upgradesettinglayout)
    RelativeLayout upgradesettinglayout;
    
    @BindView(R.id.manual_synch)
    TextView manual_synch;
    
    @BindView(R.id.info_work_ring)
    TextView info_work_ring;
    
    @BindView(R.id.info_log_out)
    TextView info_log_out;
    
    @BindView(R.id.iv_update_new)
    RelativeLayout iv_update_new;
    
    @BindView(R.id.crm_settings)
    RelativeLayout crm_settings;
    
    @BindView(R.id.about_us_update)
    RelativeLayout about_us_update;
    
    @BindView(R.id.msg_mode_content)
    TextView msg_mode_content;
    
    @BindView(R.id.setting_msg_mode)
    RelativeLayout setting_msg_mode;
    
    @BindView(R.id.msg_mode_arrow)
    TextView msg_mode_arrow;
    
    @OnClick(R.id.back)
    public void backBtnClick(View view) {
        finish();
    }
    
    @OnClick(R.id.setting_msg_mode)
    public void clickSettingMsgMode(View view) {
        // The same request code is checked in onActivityResult, which refreshes the
        // "enabled/disabled" label when this screen returns.
        startActivityForResult(new Intent(PersonalSettingActivity.this, NewMessageNotificationSettingActivity.class),
                8465);
        
    }
    
    @OnClick(R.id.info_log_out)
    public void onClickLogout(View view) {
        // The confirmation dialog is built by hand from a two-button layout. Cancel only dismisses
        // it; OK starts the logout.
        final Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
        dialog.setContentView(R.layout.single_messsage_with_two_button);
        TextView tv = (TextView) dialog.findViewById(R.id.group_settings_message);
        Button ok = (Button) dialog.findViewById(R.id.group_setting_dialog_ok);
        ok.setText(ResourceHelper.getString2(R.string.quedingtuichu));
        tv.setText(ResourceHelper.getString2(R.string.tuichudangqianzhanghao_));
        dialog.getWindow().findViewById(R.id.group_setting_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.group_setting_dialog_ok).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The logout request is posted on a Handler made on the main thread. logout() then
                // runs right away and does not wait for this request's reply.
                LoginRequester loginRequester = new LoginRequester(PersonalSettingActivity.this, new Handler());
                JSONObject loginParams = buildLogoutParams();
                loginRequester.postData(loginParams);
                logout();
            }
        });
        dialog.show();
    }
    
    /**
     * Returns the body of the logout request, holding the current account and the device's unique
     * id. If put throws, the error is printed and the object is returned with whatever fields were
     * already set.
     */
    private JSONObject buildLogoutParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("account", UserInfo.getUserInfo().getAccount());
            params.put("deviceId", DeviceInfo.getUniqueId(this));
            Logs.info("Test", "logout: " + params.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return params;
    }
    
    @OnClick(R.id.info_work_ring)
    public void onClickWorkRing(View view) {
    }
    
    @OnClick(2131363177)
    public void onClickGesturePassword(View view) {
        startActivity(new Intent(PersonalSettingActivity.this, AccountAndSecurityActivity.class));
    }
    
    @OnClick(R.id.app_download_setting)
    public void onClickDownloadSetting(View view) {
        startActivity(new Intent(PersonalSettingActivity.this, DownloadSettingActivity.class));
    }
    
    @OnClick(R.id.manual_synch)
    public void onClickManualSynch(View view) {
        // The guide dialog shows these layouts with a sync button. Pressing the button runs
        // syncClickListener.
        DialogManager.getInstance(this).showGuideDialog(synchDialogLayouts, ResourceHelper.getString2(R.string.lijitongbu), syncClickListener);
    }
    
    /**
     * Layouts shown in order by the manual-sync guide dialog.
     */
    public int[] synchDialogLayouts = { R.layout.dialog_setting_synch2, R.layout.dialog_setting_synch1, R.layout.dialog_setting_synch3 };
    public int[] cleanDataDialogLayouts = { R.layout.dialog_setting_cleandata1 };
    /**
     * Click handler for the dialog's sync button. It relabels the clicked view, so the view must
     * be a TextView or the cast throws.
     */
    View.OnClickListener syncClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // 添加正在同步的提示
            ((TextView) v).setText(ResourceHelper.getString2(R.string.tongbuzhong___));
            try {
                // Any exception is caught and printed, so a failing sync start cannot crash the
                // click.
                startManualSync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Starts both halves of a manual sync when a network is available; otherwise it posts the
     * no-network result directly. Both states are set to SYNCING before either request goes out,
     * so a SYNC_SUCCESS left from an earlier run cannot complete this one early.
     */
    private void startManualSync() {
        if (TimeUtils.isNetworkAvailable(this)) {
            dataSyncState = SyncState.SYNCING;
            userSyncState = SyncState.SYNCING;
            syncTask = new SyncTool(this, this);
            // The handle is kept so a failure of the status half or a cancel can abort the data
            // upload.
            uploadRequest = syncTask.syncInitial(null);
            startStatusRequest();
            // Also restarts the offline-upload service and pushes all user settings. Neither of
            // these affects the two sync states.
            startAutoUpload();// 把离线数据再次上传一次
            // 上传设置项
            UserSettingsUploadAndSaveUtil.uploadAllSettings();
        } else {
            resultHandler.sendEmptyMessage(4632);
        }
    }
    
    /**
     * Receives the login-status reply and turns it into userSyncState. Replies that arrive after a
     * cancel are dropped, so a cancelled sync shows no second toast.
     */
    private Handler syncHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (userSyncState == SyncState.SYNC_CANCELED || dataSyncState == SyncState.SYNC_CANCELED) {
                return;
            }
            switch (msg.what) {
                case 417793:
                    ApiResponse<JsonElement> response = (ApiResponse<JsonElement>) msg.obj;
                    // handleSyncResponse returns SYNC_SUCCESS for the listed result codes and
                    // SYNC_FAIL for a null response or an unknown result code. The non-"0" listed
                    // codes also open another screen.
                    userSyncState = handleSyncResponse(response);
                    break;
                
                default:
                    // Any other message what-value counts as a failed status check, which makes
                    // updateSyncResult report failure.
                    userSyncState = SyncState.SYNC_FAIL;
            }
            updateSyncResult();
        }
    };
    /**
     * Final step of a sync. Every message first dismisses the progress dialog, then shows the
     * toast or takes the action for its code.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            DialogManager.getInstance(PersonalSettingActivity.this).dismissProgressDialog();
            switch (msg.what) {
                case 4631:
                    Toast.makeText(
                            PersonalSettingActivity.this,
                            PersonalSettingActivity.this.getString(R.string.left_menu_sync_done),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4632:
                    Toast.makeText(PersonalSettingActivity.this,
                            PersonalSettingActivity.this.getString(R.string.left_menu_sync_net),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4641:
                    Toast.makeText(
                            PersonalSettingActivity.this,
                            PersonalSettingActivity.this.getString(R.string.left_menu_sync_cancel),
                            Toast.LENGTH_SHORT).show();
                    // On cancel, both states are marked SYNC_CANCELED before the requests are
                    // cancelled. This way any reply still in flight is ignored by syncHandler.
                    dataSyncState = SyncState.SYNC_CANCELED;
                    cancelUploadRequest();
                    userSyncState = SyncState.SYNC_CANCELED;
                    cancelStatusRequest();
                    break;
                case 4642:
                    Context ctx = getApplicationContext();
                    // Uses the application context to force the logged-in-elsewhere kick-out with
                    // the localized message. This case is posted by updateSyncResult when the
                    // status half needs logout.
                    LogoutUtil.kickOutOnLoginOnAnotherPhone(
                            ctx,
                            ctx.getResources().getText(R.string.log_in_another_device).toString());
            }
        }
    };
    
    /**
     * Maps the login-status reply to a SyncState by string comparison on the result code. A null
     * response or an unmatched code yields SYNC_FAIL. Every matched code yields SYNC_SUCCESS, even
     * those that send the user to another screen.
     */
    private SyncState handleSyncResponse(ApiResponse<JsonElement> response) {
        SyncState state;
        if (response != null) {
            JsonElement json = response.getConvertedData();
            String result = response.getResult();
            String desc = response.getDesc();
            UserInfo ui = UserInfo.getUserInfo();
            if ("0".equals(result)) {
                // The converted JSON is parsed into LoginResultData and stored, refreshing the
                // cached login data.
                LoginResultData resultData = new Gson().fromJson(json, LoginResultData.class);
                UserInfo.getUserInfo().saveLoginResultData(resultData);
                state = SyncState.SYNC_SUCCESS;
            } else if ("2".equals(result)) {
                // Screens are started from the application context, not this activity, through
                // ActivityNavigator.
                ActivityNavigator.startActivity(SOSApplication.getAppContext(), LoginInputPasswordActivity.class);
                state = SyncState.SYNC_SUCCESS;
            } else if ("3".equals(result)) {
                ActivityNavigator.startActivity(SOSApplication.getAppContext(), WelcomeActivity.class);
                state = SyncState.SYNC_SUCCESS;
            } else if ("4".equals(result)) {
                ActivityNavigator.startActivity(SOSApplication.getAppContext(), WelcomeActivity.class);
                state = SyncState.SYNC_SUCCESS;
            } else if ("5".equals(result)) {
                // Before the create-enterprise screen opens, the uid and phone from the reply are
                // stored in the shared guest session, where that screen can read them.
                UserInfo2 userInfo2 = new Gson().fromJson(json, UserInfo2.class);
                String phone = userInfo2.getTelPhone();
                String userId = userInfo2.getUid();
                GuestSession session = GuestSession.getGuest();
                session.setUid(userId);
                session.setPhoneNumber(phone);
                ActivityNavigator.startActivity(SOSApplication.getAppContext(), CreateEntInputNameEntNameActivity.class);
                state = SyncState.SYNC_SUCCESS;
            } else if ("6".equals(result)) {
                // Before the apply-status screen opens, this branch stores the phone and
                // enterprise code, not the uid.
                UserInfo2 userInfo2 = new Gson().fromJson(json, UserInfo2.class);
                String phone = userInfo2.getTelPhone();
                String entCode = userInfo2.getUserEntCode();
                GuestSession session = GuestSession.getGuest();
                session.setPhoneNumber(phone);
                session.setEntCode(entCode);
                ActivityNavigator.startActivity(SOSApplication.getAppContext(), ApplyStatusActivity.class);
                state = SyncState.SYNC_SUCCESS;
            } else if ("7".equals(result)) {
                UserInfo2 userInfo2 = new Gson().fromJson(json, UserInfo2.class);
                ActivityNavigator.startActivity(SOSApplication.getAppContext(), CheckVerifyCodeActivity.class);
                state = SyncState.SYNC_SUCCESS;
            } else if ("8".equals(result)) {
                // This branch and the next store the same three guest-session fields and open the
                // same screen.
                UserInfo2 userInfo2 = new Gson().fromJson(json, UserInfo2.class);
                String userId = userInfo2.getUid();
                String realName = userInfo2.getUserName();
                String phone = userInfo2.getTelPhone();
                
                GuestSession session = GuestSession.getGuest();
                session.setUid(userId);
                session.setRealName(realName);
                session.setPhoneNumber(phone);
                ActivityNavigator.startActivity(SOSApplication.getAppContext(), CreateEntInputEntNameActivity.class);
                state = SyncState.SYNC_SUCCESS;
            } else if ("9".equals(result)) {
                UserInfo2 userInfo2 = new Gson().fromJson(json, UserInfo2.class);
                String userId = userInfo2.getUid();
                String realName = userInfo2.getUserName();
                String phone = userInfo2.getTelPhone();
                
                GuestSession session = GuestSession.getGuest();
                session.setUid(userId);
                session.setRealName(realName);
                session.setPhoneNumber(phone);
                ActivityNavigator.startActivity(SOSApplication.getAppContext(), CreateEntInputEntNameActivity.class);
                state = SyncState.SYNC_SUCCESS;
            } else {
                state = SyncState.SYNC_FAIL;
            }
        } else {
            state = SyncState.SYNC_FAIL;
        }
        
        return state;
    }
    
    @OnClick(2131364466)
    public void onClickSystemState(View view) {
        startActivity(new Intent(PersonalSettingActivity.this, SystemStateActivity.class));
    }
    
    @OnClick(R.id.crm_settings)
    public void onClickCRMsettings(View view) {
        // The CRM settings screen is reached through the page router by name, not by class.
        Intent intent = PageRouter.getInstance().newIntent(SOSApplication.getAppContext(),
                "PAGE_CRMSETTINGS");
        startActivity(intent);
    }
    
    @OnClick(R.id.clear_cache_old)
    public void onClickCleanData(View view) {
        ActivityNavigator.startActivity(this, CleanDataActivity.class);
    }
    
    @OnClick(R.id.about_us_update)
    public void onClickAboutUs(View view) {
        startActivity(new Intent(PersonalSettingActivity.this, AboutActivity.class));
    }
    
    @OnClick(R.id.account_security_new)
    public void onClickAccountSecurity(View view) {
        startActivity(new Intent(PersonalSettingActivity.this, AccountAndSecurityActivity.class));
    }
    
    TextView personalDesign;
    @BindView(R.id.top_left_text)
    TextView top_left_text;
    
    @BindView(R.id.top_activity_name)
    TextView top_activity_name;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView, then ButterKnife.bind, then refreshMsgModeContent,
        // because that method writes to a bound view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        refreshMsgModeContent();
        // The shared title bar's right text is hidden but keeps its space, and the left text is
        // cleared.
        this.findViewById(R.id.top_right_text).setVisibility(View.INVISIBLE);
        top_left_text.setText("");
        top_activity_name.setText(getResources().getString(R.string.setting_name));
        
        // This view is looked up by hand rather than bound, and gets its own listener class.
        personalDesign = (TextView) this.findViewById(R.id.personal_design);
        personalDesign.setOnClickListener(new PersonalDesignClickListener());
        boolean crmproduct = ProductUtils.isCrmProduct();
        // The CRM settings row and its divider are shown or hidden together, depending on the
        // product type.
        if (crmproduct) {
            crm_settings.setVisibility(View.VISIBLE);
            this.findViewById(R.id.crm_line).setVisibility(View.VISIBLE);
        } else {
            crm_settings.setVisibility(View.GONE);
            this.findViewById(R.id.crm_line).setVisibility(View.GONE);
        }
    }
    
    /**
     * Sets the notification row label to "enabled" or "disabled" from NotDisturbSettings.
     */
    private void refreshMsgModeContent() {
        if (NotDisturbSettings.getInstance().isNewMsgRecvNotificationEnabled()) {
            msg_mode_content.setText(ResourceHelper.getString2(R.string.yikaiqi));
        } else {
            msg_mode_content.setText(ResourceHelper.getString2(R.string.yiguanbi));
        }
    }
    
    /**
     * Acts only when the clicked view has the personal_design id; it ignores any other view it is
     * attached to.
     */
    private class PersonalDesignClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.personal_design:
                    startActivity(new Intent(PersonalSettingActivity.this, PersonalDesignActivity.class));
                    break;
            }
        }
    }
    
    @Override
    protected void onResume() {
        // The three refreshes run on every resume, so changes made on child screens appear when
        // the user comes back.
        super.onResume();
        refreshDownloadSettingTip();
        refreshManualSyncVisibility();
        refreshUpdateNewBadge();
    }
    
    /**
     * Shows the "new" badge only while AppUpgradeHelper reports an upgrade notice.
     */
    public void refreshUpdateNewBadge(){
        Logs.info("Test","more init");
        if (AppUpgradeHelper.isUpgradeNotified()) {
            iv_update_new.setVisibility(View.VISIBLE);
        } else {
            iv_update_new.setVisibility(View.GONE);
        }
    }
    
    /**
     * Only hides the manual-sync row when not logged in. It never sets the row back to visible.
     */
    private void refreshManualSyncVisibility() {
        if (!ApiUrls.isLoggedIn()) {
            manual_synch.setVisibility(View.GONE);
        }
    }
    
    private void refreshDownloadSettingTip() {
        // A stored value of "1" shows the all-networks label. Any other value, including null,
        // shows the Wi-Fi-only label.
        if ("1".equals(DownloadSettingActivity.getDownloadSetting(this))) {
            appdownloadsettingtip.setText(this.getResources().getString(R.string.upgrade_setting_all_net));
        } else {
            appdownloadsettingtip.setText(this.getResources().getString(R.string.upgrade_setting_only_wifi));
        }
    }
    
    @BindView(R.id.appdownloadsettingtip)
    TextView appdownloadsettingtip;
    @BindView(R.id.appdownloadsetting)
    TextView appDownloadSetting;
    @BindView(R.id.appdownloadsettingline)
    View appdownloadsettingline;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the notification-settings request code refreshes the label. The result code is not
        // checked, so the label is re-read even when the user backs out.
        if (8465 == requestCode) {
            refreshMsgModeContent();
        }
    }
    
    /**
     * Shows a "logging out" dialog, runs LogoutUtil.logout2 on a cached worker thread, and flushes
     * logs there. It then goes back to the main thread to dismiss the dialog and navigate.
     */
    private void logout() {
        DialogManager.getInstance(this).showTipDialog(ResourceHelper.getString2(R.string.zhengzaituichudenglu));
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            
            @Override
            public void run() {
                final boolean success = LogoutUtil.logout2(getApplicationContext(), false);
                Logs.info("user_logout", "user logout at personal setting page");
                Logs.flush();
                final Class target;
                DemoModeManager demoUtil = new DemoModeManager();
                // In demo mode, it switches back to the official mode and pre-fills the guest
                // phone with the official account, then opens the phone-and-password login.
                // Otherwise it opens the password login.
                if (demoUtil.isDemoMode()) {
                    new DemoModeManager().switchToOfficial();
                    target = LoginInputPhoneNumberPasswordActivity.class;
                    GuestSession session = GuestSession.getGuest();
                    session.setPhoneNumber(AppInfo.getInstance().getOfficialAccount());
                } else {
                    target = LoginInputPasswordActivity.class;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance(PersonalSettingActivity.this)
                                .dismissProgressDialog();
                        if (success) {
                            Intent i = new Intent(PersonalSettingActivity.this, target);
                            // NEW_TASK together with CLEAR_TASK removes every activity in the
                            // task, so the user cannot press back into the logged-in screens.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        } else {
                            // When logout2 fails, the user stays on this screen and sees a long
                            // toast.
                            ToastUtil.showLongToast(PersonalSettingActivity.this, getResources()
                                    .getString(R.string.current_unnormal));
                        }
                        
                    }
                });
            }
        });

    }
    
    /**
     * Sync states for each half of a manual sync. updateSyncResult reads SUCCESS, FAIL and
     * NEED_LOGOUT, and syncHandler reads CANCELED.
     */
    enum SyncState {
        INIT, SYNCING, SYNC_SUCCESS, SYNC_FAIL, SYNC_CANCELED, SYNC_NEED_LOGOUT
    }
    
    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before super.onDestroy, so it does not outlive the
        // activity window.
        DialogManager.getInstance(this).dismissProgressDialog();
        super.onDestroy();
    }
    
    /**
     * Starts the offline-upload service. If the service is already running, Android delivers this
     * start to the running instance instead of creating a new one.
     */
    private void startAutoUpload() {
        Logs.info("SelfInfoActivity", "to startAutoUpload");
        Intent mIntent = new Intent(this, AutoUploadOfflineService.class);
        startService(mIntent);
    }
    
    @Override
    public void onSyncFinished(boolean res, String response) {
        if (res) {
            dataSyncState = SyncState.SYNC_SUCCESS;
            updateSyncResult();
        } else {
            dataSyncState = SyncState.SYNC_FAIL;
            updateSyncResult();
        }
    }
    
    @Override
    public void onSyncProgress(String tableName, int progress) {
        
    }
    
    /**
     * Combines the two halves. Both SUCCESS posts the done toast. If neither half has failed and
     * the user half needs logout, it cancels the upload and posts the kick-out. If neither has
     * failed otherwise, it does nothing and waits for the other half. If either half failed, it
     * cancels the request of the other half and posts the failure toast. For example, data SYNCING
     * with user SUCCESS waits. A later onSyncFinished(true) then makes both SUCCESS and shows the
     * done toast.
     */
    private void updateSyncResult() {
        if (dataSyncState == SyncState.SYNC_SUCCESS && userSyncState == SyncState.SYNC_SUCCESS) {
            resultHandler.sendEmptyMessage(4631);
        } else if (dataSyncState != SyncState.SYNC_FAIL && userSyncState != SyncState.SYNC_FAIL) {
            if (userSyncState == SyncState.SYNC_NEED_LOGOUT) {
                cancelUploadRequest();
                resultHandler.sendEmptyMessage(4642);
            }
        } else {
            if (userSyncState == SyncState.SYNC_FAIL) {
                cancelUploadRequest();
            }
            if (dataSyncState == SyncState.SYNC_FAIL) {
                cancelStatusRequest();
            }
            resultHandler.sendEmptyMessage(4632);
        }
    }
    
    private void cancelStatusRequest() {
        // Cancels only when logged in, which matches the condition under which startStatusRequest
        // created the request.
        if (ApiUrls.isLoggedIn()) {
            if (statusRequest != null) {
                statusRequest.cancel(true);
                statusRequest = null;
            }
        }
    }
    
    private void startStatusRequest() {
        if (ApiUrls.isLoggedIn()) {
            // The reply is delivered to syncHandler, and the returned handle is kept for
            // cancelling.
            statusRequest = LoginValidator.validateLogin(getApplicationContext(), syncHandler);
        }
    }
    
    private void cancelUploadRequest() {
        if (uploadRequest == null) {
            return;
        }
        uploadRequest.cancel(true);
        uploadRequest = null;
    }
}

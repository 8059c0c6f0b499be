/*
 * Shows the state of a guest's request to join an enterprise and lets the user refresh it, remind
 * the approver, cancel it, or reapply after a rejection. initViews reads the phone number,
 * enterprise code, department code and any cached enterprise info from GuestSession, then
 * registers a local broadcast receiver; initData inflates the layout and either shows the cached
 * info or queries the server. queryEntCode is the central path: the first load, the refresh button
 * and the receiver all call it, and its listeners log the user in, show toasts, or switch the
 * screen into a rejected state. Between queries, a five-second countdown driven by uiHandler
 * messages keeps the refresh button disabled.
 */
package com.talnodex.user.page.joinEnt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.base.UserBaseActivity;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.user.request.entity.GetEntCodeInfoResultData;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.login.EntCodeInfoRequest;
import com.talnodex.user.request.login.JoinEntRequest2;
import com.talnodex.user.request.login.SendCodeRequest;
import com.talnodex.widget.dialog.SingleButtonDialog;
import com.loopj.android.http.RequestHandle;

import org.json.JSONObject;

public class ApplyStatusActivity extends UserBaseActivity {

    @BindView(R.id.ci_enterprise_icon)
    ImageView ciEnterpriseIcon;
    @BindView(R.id.tv_ent_name)
    TextView tvEnterpriseName;
    @BindView(R.id.tv_manager_name)
    TextView tvManagerName;
    @BindView(R.id.tv_employee_count)
    TextView tvEmployeeCount;
    @BindView(R.id.tv_establish_date)
    TextView tvEstablishDate;
    @BindView(R.id.tv_apply_status)
    TextView tvApplyStatus;
    @BindView(R.id.tv_remind_again)
    TextView tvRemindAgain;
    @BindView(R.id.bt_refresh_or_apply)
    Button btRefreshOrApply;
    @BindView(R.id.bt_cancel_apply)
    Button btCancelApply;
    @BindView(R.id.rl_apply_status)
    RelativeLayout rlApplyStatus;
    @BindView(R.id.ll_reject_info)
    LinearLayout llRejectInfo;
    @BindView(R.id.tv_reject_reason)
    TextView tvRejectReason;

    /**
     * The phone number and enterprise code key every request here. initViews finishes the activity
     * when either is empty, so the rest of the class assumes both are set.
     */
    private String phoneNumber;
    private String entCode;
    /**
     * Only used when showRejectState sends the user to the reapply screen.
     */
    private String deptCode;
    /**
     * Stays null when initViews returns early, which is why unregisterStatusReceiver checks for
     * null.
     */
    private BroadcastReceiver statusReceiver;
    private Context context;
    private GuestSession guest;
    /**
     * Enterprise info cached in the session; when it is null, initData asks the server instead.
     */
    private GetEntCodeInfoResultData queryEntInfo;
    /**
     * Tracks whether tvRemindAgain is in its clickable style, so showRemindedState and
     * enableRemind only restyle it on a real change. It flips inside the posted runnable, not at
     * call time.
     */
    private boolean remindEnabled = true;

    @Override
    protected void initViews() {
        context = this;
        guest = GuestSession.getGuest();
        phoneNumber = guest.getPhoneNumber();
        // A missing phone number or enterprise code ends the screen with a toast before the
        // receiver is ever registered.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.wufahuoquyonghushoujihao);
            finish();
            return;
        }
        entCode = guest.getEntCode();
        if (TextUtils.isEmpty(entCode)) {
            showToastRes(R.string.wufahuoquqiyema);
            finish();
            return;
        }
        deptCode = guest.getDeptCode();
        queryEntInfo = guest.getQueryEntInfo();
        statusReceiver = registerStatusReceiver();
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_join_enterprise_apply_status);
        ButterKnife.bind(this);
        // This is the same condition under which initViews called finish(), so no request is sent
        // with an empty key.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(entCode)) {
            return;
        }
        // Using the cached info saves a round trip; otherwise the query's onEntInfo callback fills
        // the header.
        if (queryEntInfo == null) {
            queryEntCode(phoneNumber, entCode);
        } else {
            showEntInfo(queryEntInfo);
        }
    }

    /**
     * Registers on the application-wide LocalBroadcastManager for the join-status-changed action
     * and re-runs queryEntCode on each broadcast. The screen therefore updates whenever another
     * part of the app announces a status change. The receiver is returned so onDestroy can remove
     * it.
     */
    private BroadcastReceiver registerStatusReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(SOSApplication.getAppContext());
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                queryEntCode(phoneNumber, entCode);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talnodex.management.joinEnterpriseStatusChanged");
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        return broadcastReceiver;
    }

    private void unregisterStatusReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(SOSApplication.getAppContext());
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager keeps a reference to the receiver, so without this a later broadcast would
        // still call queryEntCode on a destroyed activity.
        unregisterStatusReceiver(statusReceiver);
    }

    /**
     * Posts the header update to the UI thread, so it can be called from request callbacks on any
     * thread.
     */
    void showEntInfo(final GetEntCodeInfoResultData entInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvEnterpriseName.setText(entInfo.getEntName());
                tvManagerName.setText(entInfo.getCreateEmpName());
                // The count is concatenated with the R.string.ren text, so 12 becomes "12"
                // followed by that string.
                tvEmployeeCount.setText(entInfo.getEmpNumber() + ResourceHelper.getString2(R.string.ren));
                tvEstablishDate.setText(entInfo.getCreateDate());
                // The logo path goes through ApiUrls.resolveServerUrl first; headpic_customer4 is
                // shown until the image loads.
                ImageLoader.with(getApplicationContext()).load(ApiUrls.resolveServerUrl(entInfo.getEntLogo())).placeholder(R.drawable.headpic_customer4).into(ciEnterpriseIcon);
            }
        });
    }

    /**
     * One entry point for all four bound views. After showRejectState installs its own listener on
     * bt_refresh_or_apply, that button no longer reaches this method.
     */
    @OnClick({R.id.tv_back, R.id.tv_remind_again, R.id.bt_refresh_or_apply, R.id.bt_cancel_apply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                onBackClicked();
                break;
            case R.id.tv_remind_again:
                remindAgain();
                break;
            case R.id.bt_refresh_or_apply:
                refreshApply();
                break;
            case R.id.bt_cancel_apply:
                cancelApply();
                break;
        }
    }

    private void onBackClicked() {
        back();
    }

    private void remindAgain() {
        joinEnterprise(phoneNumber, entCode);
    }

    /**
     * Shows 5 on the disabled button, queues the first tick one second later, and queries right
     * away. Each tick in handleMessage counts down, so the button shows 5, 4, 3, 2, 1, 0. When
     * scheduleCountdown then gets 0 it re-enables refresh and remind, which keeps the button
     * locked for about five seconds.
     */
    private void refreshApply() {
        showCountdown(5);
        scheduleCountdown(5);
        queryEntCode(phoneNumber, entCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it leads to the same logout confirmation as tv_back
        // instead of simply closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Asks for confirmation before leaving. The left button does nothing, so the user stays on
     * this screen.
     */
    private void back() {
        showTwoButtonDialog(ResourceHelper.getString2(R.string.fanhuijiangtuichudenglu_queding), ResourceHelper.getString2(R.string.quxiao), ResourceHelper.getString2(R.string.queding), new DialogHelper.DialogActionListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Login state is updated before the user is sent to the password login screen.
                LoginManager.updateLoginState((Context) activity);
                UserNavigator.gotoLoginPasswordFromContext((Context) activity);
            }
        });
    }

    /**
     * Queues one message, with what set to 0x11 and the remaining seconds in arg1, which reaches
     * handleMessage after 1000 ms. A value of 0 or less ends the countdown by restoring both the
     * refresh and remind controls.
     */
    private void scheduleCountdown(int second) {
        if (second > 0) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 0x11;
            msg.arg1 = second;
            uiHandler.sendMessageDelayed(msg, 1000);
        } else {
            enableRefresh();
            enableRemind();
        }
    }

    /**
     * Drops any queued 0x11 tick. Otherwise a pending tick would still reach the end of the
     * countdown and call enableRemind after a rejection.
     */
    private void cancelCountdown() {
        if (uiHandler.hasMessages(0x11)) {
            uiHandler.removeMessages(0x11);
        }
    }

    /**
     * Greys out tvRemindAgain, shows R.string.yitixing and makes it unclickable, so a reminder
     * cannot be sent again until enableRemind restores it at the end of a countdown.
     */
    void showRemindedState() {
        if (remindEnabled) {
            tvRemindAgain.post(new Runnable() {
                @Override
                public void run() {
                    tvRemindAgain.setText(ResourceHelper.getString2(R.string.yitixing));
                    tvRemindAgain.setTextColor(Color.parseColor("#cccccc"));
                    tvRemindAgain.setBackgroundColor(0);
                    tvRemindAgain.setClickable(false);
                    remindEnabled = false;
                }
            });
        }
    }

    /**
     * Restores the red, clickable R.string.zaicitixing style; does nothing if the control is
     * already enabled.
     */
    void enableRemind() {
        if (!remindEnabled) {
            tvRemindAgain.post(new Runnable() {
                @Override
                public void run() {
                    tvRemindAgain.setText(ResourceHelper.getString2(R.string.zaicitixing));
                    tvRemindAgain.setTextColor(getResources().getColor(R.color.main_red));
                    tvRemindAgain.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_rect_red));
                    tvRemindAgain.setClickable(true);
                    remindEnabled = true;
                }
            });
        }
    }

    /**
     * Formats the seconds into R.string.nmiaochongxinshuaxin and disables the button. It is
     * skipped once the session is marked rejected, so the countdown cannot overwrite the reapply
     * text and enabled state set by showRejectState.
     */
    void showCountdown(final int second) {
        if (!guest.isApplyRejected()) {
            btRefreshOrApply.post(new Runnable() {
                @Override
                public void run() {
                    btRefreshOrApply.setEnabled(false);
                    btRefreshOrApply.setText(String.format(getString(R.string.nmiaochongxinshuaxin), second));
                }
            });
        }
    }

    /**
     * Also skipped after a rejection, for the same reason as showCountdown.
     */
    void enableRefresh() {
        if (!guest.isApplyRejected()) {
            btRefreshOrApply.post(new Runnable() {
                @Override
                public void run() {
                    btRefreshOrApply.setEnabled(true);
                    btRefreshOrApply.setText(ResourceHelper.getString2(R.string.chaxunjieguo));
                }
            });
        }
    }

    /**
     * Re-sends the join request as a reminder. On success, remind-again is greyed out; the three
     * code callbacks each show a toast on the UI thread.
     */
    private void joinEnterprise(String phoneNumber, String entCode) {
        JoinEntRequest2.joinEnt(this, phoneNumber, entCode, new JoinEntRequest2.JoinEntListener() {
            @Override
            public void onSuccess() {
                showRemindedState();
            }

            @Override
            public void onCode2() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.yonghuyijingzaihongquantongyijing);
                    }
                });
            }

            @Override
            public void onCode3() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.yonghuyijingzaihongquanyingxiaoyi);
                    }
                });
            }

            @Override
            public void onCode4() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.qiyecodebucunzai);
                    }
                });
            }
        });
    }

    /**
     * Fetches the enterprise and application status. The first callback object handles enterprise
     * info and request-level outcomes; the second handles the application's state. This is called
     * on first load, on refresh and on every status broadcast.
     */
    private void queryEntCode(final String phoneNumber, final String entCode) {
        EntCodeInfoRequest.send(this, phoneNumber, entCode, new EntCodeInfoRequest.EntCodeCallback() {
            @Override
            public void onStart(String url, JSONObject params, RequestHandle handler, boolean showDialog) {
                super.onStart(url, params, handler, showDialog);
            }

            @Override
            public void onEntInfo(GetEntCodeInfoResultData queryEntInfo) {
                showEntInfo(queryEntInfo);
            }

            // For this request, dismissDialog is the path that shows a blocking
            // R.string.qingshuruzhengquedeqiyedaima dialog whose only button finishes the
            // activity. setDismissible(false) leaves no other way out. The isActivityAlive check
            // skips the dialog if the screen has already gone.
            @Override
            public void dismissDialog() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) return;
                        new SingleButtonDialog(activity).setContentText(R.string.qingshuruzhengquedeqiyedaima).setButtonText(R.string.queding).setDismissible(false).setButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                    }
                });
            }

            // Shows the same kind of blocking, finish-on-confirm dialog, here with
            // R.string.gaiqiyeyibeijiesan.
            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) return;
                        new SingleButtonDialog(activity).setContentText(R.string.gaiqiyeyibeijiesan).setButtonText(R.string.queding).setDismissible(false).setButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                    }
                });
            }
        }, new EntCodeInfoRequest.EntCodeListener() {
            @Override
            public void onUnexamined() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.ninhaimeiyoushenqingguoqiye);
                    }
                });
            }

            // The application has become an employee record, so the session is set up as logged in
            // and the user moves on to the loading screen.
            @Override
            public void onEmployeeFound(LoginResultData result) {
                // 加入企业成功
                LoginManager.onLoginSuccess(context, phoneNumber, null, result);
                UserNavigator.gotoLoading(activity);
            }

            @Override
            public void onPending(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.ninyijingbeiguanliyuanyichuqi);
                    }
                });
            }

            @Override
            public void onRejected(String reason) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.qingdengdaiguanliyuanshenpi);
                    }
                });
            }

            // Only this callback switches the screen into the rejected layout; the other states
            // only show toasts.
            @Override
            public void onExpired(String reason) {
                showRejected(reason);
            }
        });
    }

    /**
     * Sets the session's rejected flag before posting any UI work, so later countdown calls leave
     * the refresh button alone. The flag lives in GuestSession, not in this activity.
     */
    private void showRejected(final String reason) {
        guest.setApplyRejected(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive()) return;
                // Switches the layout first, then shows a non-dismissible dialog whose button only
                // stops the countdown.
                showRejectState(reason);
                new SingleButtonDialog(activity).setContentText(R.string.jujueshenqing).setButtonText(R.string.queding).setDismissible(false).setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelCountdown();
                    }
                }).show();
            }
        });
    }

    /**
     * Hides the pending-status block and the cancel button, shows the reason, and turns the
     * refresh button into an enabled reapply button.
     */
    private void showRejectState(String reason) {
        tvApplyStatus.setText(ResourceHelper.getString2(R.string.jujueshenqing));
        rlApplyStatus.setVisibility(View.GONE);
        llRejectInfo.setVisibility(View.VISIBLE);
        tvRejectReason.setText(reason);
        btCancelApply.setVisibility(View.GONE);
        btRefreshOrApply.setText(ResourceHelper.getString2(R.string.zhongxinshenqing));
        btRefreshOrApply.setEnabled(true);
        // Replaces the bound click listener: this button now opens the apply screen with the same
        // enterprise, department and phone and closes this one, instead of refreshing.
        btRefreshOrApply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UserNavigator.gotoApplyJoin(activity, entCode, deptCode, phoneNumber);
                finish();
            }
        });
    }

    /**
     * Cancels by sending SendCodeRequest for the phone number. Only dismissDialog leaves the
     * screen; the other callbacks show a message and keep the user here.
     */
    private void cancelApply() {
        SendCodeRequest.send(this, phoneNumber, new SendCodeRequest.SendCodeCallback() {
            @Override
            public void dismissDialog() {
                // Opens enterprise code entry for the same phone number and finishes this screen.
                UserNavigator.gotoInputEntCode(activity, phoneNumber);
                finish();
            }

            @Override
            public void onRejected() {
                showMessage(ResourceHelper.getString2(R.string.zhanghaobucunzai));
            }

            @Override
            public void onExpired() {
                showMessage(ResourceHelper.getString2(R.string.cizhanghaoweihongquanyingxiaozhanghao));
            }

            @Override
            public void onLimitReached() {
                showMessage(ResourceHelper.getString2(R.string.ninhaimeiyousuoshudeqiye));
            }

            @Override
            public void onCodeError() {
                showMessage(ResourceHelper.getString2(R.string.wufachexiao_guanliyuanyijing));
            }
        });
    }

    /**
     * Receives the ticks queued by scheduleCountdown. Each tick decrements arg1, shows the new
     * value and schedules the next one, so arg1 1 leads to showing 0 and then to the re-enable
     * branch.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x11:
                int count = msg.arg1 - 1;
                showCountdown(count);
                scheduleCountdown(count);
                break;
        }
    }
}

/*
 * Checks a drawn gesture pattern against the stored one, then sends the user on according to the
 * intent code the screen was opened with. onCreate loads the saved failure count and the intent
 * extras, then builds a GestureGridView that holds the stored password and reports each attempt to
 * the inner GestureCallback. On success the callback clears the failure state, branches on
 * intentCode (and nextCode) to start another screen or change gesture settings, and finishes. On
 * failure it raises and saves the count, shows the tries left and stamps a freeze time. The
 * failure count and freeze state live in GesturePasswordUtil, so they outlast this screen.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.usercenter.activity.AccountAndSecurityActivity;
import com.talnodex.userdefined.gesture.GestureCallbacks;
import com.talnodex.userdefined.gesture.GestureGridView;
import com.talnodex.util.AvatarUtils;
import com.talnodex.util.GesturePasswordUtil;

/**
 * 手势密码校验页面
 */
public class GestureVerifyActivity extends UserTrackActivity implements View.OnClickListener {
    /**
     * Read from GESTURE_TEXT_SHOW_MANAGE; only 0 hides the account-management link, and any other
     * value, including the default -1, shows it.
     */
    private int manageTextMode = -1;// 是否显示账号管理
    /**
     * Caller's purpose from PARAM_INTENT_CODE, -1 if absent; handleSuccess branches on 5, 0, 1, 2,
     * 3 and 10, and 112 makes onKeyDown skip default back handling.
     */
    private int intentCode;//前一个code码
    /**
     * Forwarded to GestureForgetActivity, and also selects the 10 branch in handleSuccess when
     * intentCode matched none of the earlier cases.
     */
    private int nextCode;//intent传过来的下一个页面的code码
    /**
     * Only 12 matters: on a successful disable (intentCode 5) it also marks the gesture password
     * as started.
     */
    private int jumpManageFlag = -1;//是否直接跳到页面管理页面来关闭手势密码

    // header view
    private TextView forgetText;
    private TextView manageText;
    private TextView cancelText;
    private ImageView logoView;
    private TextView tipText;
    private FrameLayout containerLayout;

    private GestureGridView gestureView;
    /**
     * Tries allowed before lockout; restTimes is this minus errorCount, so errorCount 3 leaves 2.
     */
    private int maxErrorCount = 5;
    /**
     * In-memory copy of the saved failure count; setErrorCount keeps the two in step.
     */
    private int errorCount = 0;
    private GesturePasswordUtil util = new GesturePasswordUtil();
    /**
     * Created at field initialisation so it already exists when initViews passes it to the
     * GestureGridView.
     */
    private GestureCallbacks.GestureListener callback = new GestureCallback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_verify);
        //检测真实的setting此时是否开启了手势密码,但没有完成设置的步骤.跳转到设置.
        if (util.isGestureEnabled(this) && !util.isGesturePasswordStarted(this)) {
            openGestureEdit();
        }
        // Loaded before initViews because the lockout tip there depends on it.
        errorCount = getErrorCount();
        readIntentExtras();
        initViews();
        bindListeners();
    }

    private void openGestureEdit() {
        Intent i = new Intent(this, GestureEditActivity.class);
        i.putExtra("from", 111);
        startActivityForResult(i, 111);
    }

    private void readIntentExtras() {
        intentCode = getIntent().getIntExtra("PARAM_INTENT_CODE", -1);
        nextCode = getIntent().getIntExtra("GESTURE_PASSWORD_NEXT", -1);
        manageTextMode = getIntent().getIntExtra("GESTURE_TEXT_SHOW_MANAGE", -1);
        jumpManageFlag = getIntent().getIntExtra("GESTURE_JUMP_MANAGE", -1);
    }

    private void initViews() {
        cancelText = (TextView) findViewById(R.id.text_cancel);
        logoView = (ImageView) findViewById(R.id.user_logo);
        tipText = (TextView) findViewById(R.id.text_tip);
        containerLayout = (FrameLayout) findViewById(R.id.gesture_container);
        forgetText = (TextView) findViewById(R.id.text_forget_gesture);
        forgetText.setOnClickListener(this);
        manageText = (TextView) findViewById(R.id.manage_gesture_code);
        manageText.setOnClickListener(this);
        if (manageTextMode == 0) {
            manageText.setVisibility(View.GONE);
        } else {
            manageText.setVisibility(View.VISIBLE);
        }
        // The grid receives the stored password and reports each attempt through callback; the
        // next line attaches it under containerLayout.
        gestureView = new GestureGridView(this, true, util.getGesturePassword(this), callback);
        gestureView.setParentView(containerLayout);

        // Shows the lockout text at once only if failures have reached the limit and the util
        // still reports a freeze; errorCount 5 gives 5 - 5 = 0, which is below 1.
        if (maxErrorCount - errorCount < 1 && util.isGestureFrozen(this)) {
            Spanned html = Html.fromHtml("<font color='#c70c1e'>手机密码错误次数过多，你可以通过忘记手势密码来验证身份或10分钟后再试</font>");
            tipText.setText(html);
        }
    }

    public int getErrorCount() {
        return util.getGestureFailedCount(this);
    }

    /**
     * Saves first, then updates the field, so a later getErrorCount returns the same value.
     */
    public void setErrorCount(int count) {
        util.setGestureFailedCount(this, count);
        errorCount = count;
    }

    private void bindListeners() {
        cancelText.setOnClickListener(this);
        forgetText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            finish();

        } else if (id == R.id.text_forget_gesture) {
            openForgetGesture();

        } else if (id == R.id.manage_gesture_code) {
            openAccountSecurity();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used by openGestureEdit; recreate reruns onCreate so the new
        // settings and password are reloaded.
        if (requestCode == 111) {
            recreate();
        }
    }

    private void openForgetGesture() {
        Intent i = new Intent(this, GestureForgetActivity.class);
        // Only the disable flow (5) clears the task and passes its code on; nextCode is forwarded
        // in every case.
        if (intentCode == 5) {
            //如果是关闭,跳到忘记手势密码页面的时候,可以直接验证通过.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("PARAM_INTENT_CODE", 5);
        }
        i.putExtra("GESTURE_PASSWORD_NEXT", nextCode);
        startActivity(i);
    }

    private void openAccountSecurity() {
        Intent intent = new Intent(this, AccountAndSecurityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // 12 is the value this screen checks as jumpManageFlag.
        intent.putExtra("GESTURE_JUMP_MANAGE", 12);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume so the avatar is refreshed each time the screen comes back.
        AvatarUtils.showSelfAvatar(this, logoView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For intentCode 112 this returns without calling super, so the Activity's default back
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && intentCode == 112) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //手势回调.
    class GestureCallback implements GestureCallbacks.GestureListener {

        @Override
        public void onGestureCodeInput(String inputCode) {
            Logs.debug("GestureVerifyActivity", "onGestureCodeInput");
        }

        @Override
        public void onVerifySuccess() {
            //清除操作并设置清除的时间.
            gestureView.clearAfterDelay(0);

            // Even a correct pattern is refused while locked: failures at or above the limit with
            // the freeze still active bring up the dialog instead of proceeding.
            if (maxErrorCount - errorCount < 1 && util.isGestureFrozen(GestureVerifyActivity.this)) {
                //判断下,是否出现超过五次失败,并且时间未超过10分钟的情况.如果是,那么就不做了~.
                //只出现一个弹框即可
                showTooManyErrorsDialog();
            } else {
                handleSuccess();
            }
        }

        /**
         * The if-chain takes one branch by intentCode; the 10 case is reached only when intentCode
         * matched none of 5, 0, 1, 2 or 3, so intentCode -1 with nextCode 10 lands there. Every
         * path ends in finish().
         */
        protected void handleSuccess() {
            //清空失败次数并进入下个页面.
            util.resetGestureState(GestureVerifyActivity.this);
            //不同的intent进入不同的页面逻辑.
            if (intentCode == 5) {
                //取消手势

                //成功. 就关掉设置开关.
                util.setGestureEnabled(GestureVerifyActivity.this, false);

                if (jumpManageFlag == 12) {
                    //关闭的状态为已启用的状态
                    util.setGesturePasswordStarted(GestureVerifyActivity.this);
                }

            } else if (intentCode == 0) {
                //开始进入手势的逻辑
                openGestureEditScreen();

            } else if (intentCode == 1) {
                //登陆
                Logs.debug("GestureVerifyActivity", "GesturePasswordUtil.GESTURE_PASSWORD_VERIFY_LOGIN登录的校验成功");
                util.setGesturePasswordStarted(GestureVerifyActivity.this);

            } else if (intentCode == 2) {
                //启动的逻辑
                openMainActivity();

            } else if (intentCode == 3) {
                //checkin login
                Logs.debug("GestureVerifyActivity", "normal登录的校验成功");
                openLoadingActivity();

            } else if (intentCode == 10
                    || nextCode == 10) {
                // When an update check is needed the loading screen is started; otherwise only the
                // started flag is set before finishing.
                if (ApiUrls.needsUpdateCheck()) {
                    Logs.debug("GestureVerifyActivity", ResourceHelper.getString2(R.string.denglu));
                    ActivityNavigator.startActivity(GestureVerifyActivity.this, LoadingActivity.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    util.setGesturePasswordStarted(GestureVerifyActivity.this);
                }
            }

            //all case ,最后关闭activity
            finish();
        }

        @Override
        public void onVerifyFailed() {
            //输错，累加一次错误次数
            errorCount = errorCount + 1;
            // Saved at once so a failed try is remembered after leaving the screen.
            setErrorCount(errorCount);
            int restTimes = maxErrorCount - errorCount;
            //清除屏幕手势数据并设置清除时间为现在+300ms;
            gestureView.clearAfterDelay(300);

            tipText.setVisibility(View.VISIBLE);
            // errorCount 4 gives restTimes 1 and the 'one try left' text; at 5 the else branch
            // runs.
            if (restTimes > 0) {
                Spanned html = Html.fromHtml("<font color='#c70c1e'>" + "密码错误,还可以输入" + restTimes + " 次" + "</font>");
                tipText.setText(html);

            } else {
                // Limit reached but the freeze has ended: the count restarts at 1 (this failure)
                // and restTimes becomes 4. The early return skips the shake and records no new
                // freeze time.
                if (!util.isGestureFrozen(GestureVerifyActivity.this)) {
                    //冻结时间已过,错误次数重置为1.
                    resetErrorCount();
                    restTimes = maxErrorCount - errorCount;
                    Spanned html = Html.fromHtml("<font color='#c70c1e'>" + "密码错误,还可以输入" + restTimes + " 次" + "</font>");
                    tipText.setText(html);
                    return;
                }
                //错误次数过多,不许用了.
                showTooManyErrorsDialog();
            }

            // Reached after a normal failure or after the lockout dialog; both shake the tip and
            // stamp the current time.
            Animation shake = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);// 抖动效果
            tipText.startAnimation(shake);

            recordErrorTime();
        }


        protected void openLoadingActivity() {
            Intent i = new Intent(GestureVerifyActivity.this, LoadingActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        protected void openMainActivity() {
            Intent i = new Intent(GestureVerifyActivity.this, MainFragmentActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        protected void openGestureEditScreen() {
            Intent i = new Intent(GestureVerifyActivity.this, GestureEditActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        private void recordErrorTime() {
            // Overwritten by every failure that gets this far, so it holds the time of the latest
            // one.
            util.setGestureFreezeTime(GestureVerifyActivity.this, System.currentTimeMillis());
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        private void showTooManyErrorsDialog() {
            Spanned html = Html.fromHtml("<font color='#c70c1e'>" + "手机密码错误次数过多，你可以通过忘记手势密码来验证身份或10分钟后再试" + "</font>");
            tipText.setText(html);

            // The first button leads into the forget-gesture flow; the cancel button's listener is
            // empty.
            DialogManager.getInstance(GestureVerifyActivity.this).showAlertWithButtons(ResourceHelper.getString2(R.string.youqingtishi), ResourceHelper.getString2(R.string.shoujimimacuowucishuguoduo), ResourceHelper.getString2(R.string.wangjishoushimima), new DialogManager.DialogButtonListener() {
                @Override
                public void onDialogBottomButtonClick() {
                    openForgetGesture();
                }
            }, ResourceHelper.getString2(R.string.quxiao), new DialogManager.DialogButtonListener() {
                @Override
                public void onDialogBottomButtonClick() {
                }
            });
        }

        /**
         * Starts at 1 rather than 0 because the failure being handled counts as the first of the
         * new round.
         */
        private void resetErrorCount() {
            setErrorCount(1);
            errorCount = 1;
        }
    }
}

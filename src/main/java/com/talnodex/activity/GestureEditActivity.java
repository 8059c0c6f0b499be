/*
 * Runs a two-pass gesture-pattern setup. The grid view reports each drawn pattern as a string. The
 * first valid pattern is kept in firstPattern and shown on the lock indicator, and the second must
 * equal it exactly. On a match, the pattern and cleared counters are written through
 * GesturePasswordUtil, and the launch extra "from" decides where control goes next. The reset text
 * restarts the first pass. When startAccountService returns false, the back link is hidden, an
 * alert is shown and the back key skips its default handling.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.gesture.GestureCallbacks;
import com.talnodex.userdefined.gesture.GestureGridView;
import com.talnodex.userdefined.gesture.LockIndicator;
import com.talnodex.util.GesturePasswordUtil;

/**
 * 设置手势密码/修改手势密码
 *
 */
public class GestureEditActivity extends UserTrackActivity implements
        View.OnClickListener {
    /**
     * 是否是首次输入
     */
    private boolean firstInput = true;
    /**
     * 顶部的点
     */
    private LockIndicator lockIndicator;
    /**
     * 重置按钮
     */
    private TextView resetText;
    /**
     * 首次输入的图案
     */
    private String firstPattern = null;
    /**
     * 提示文本
     */
    private TextView tipText;
    /**
     * 手势密码容器
     */
    private FrameLayout gestureContainer;
    /**
     * 手势View
     */
    private GestureGridView gestureView;

    /**
     * Every read and write of gesture and account settings on this screen goes through this
     * helper.
     */
    private GesturePasswordUtil preferences = new GesturePasswordUtil();

    /**
     * The launch extra picks what happens after a successful save: 1 opens GestureVerifyActivity,
     * 4 opens MainFragmentActivity, 111 returns a result to the caller, and anything else,
     * including the default -1, just finishes.
     */
    private int from;
    /**
     * Forwarded unchanged to GestureVerifyActivity, and only when from is 1.
     */
    private int nextCode;

    private TextView goBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_edit);
        from = getIntent().getIntExtra("from", -1);
        nextCode = getIntent().getIntExtra("GESTURE_PASSWORD_NEXT", -1);
        initViews();
        bindListeners();
    }

    private void initViews() {
        goBack = (TextView) findViewById(R.id.go_back);
        resetText = (TextView) findViewById(R.id.text_reset);
        // Stays hidden until a first valid pattern has been accepted.
        resetText.setVisibility(View.GONE);
        lockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
        tipText = (TextView) findViewById(R.id.text_tip);
        gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);

        initGestureView();

        // Must follow initGestureView, because gestureView is still null before that call.
        gestureView.setParentView(gestureContainer);

        // Starts with an empty indicator, so no dots are lit.
        showPattern("");
        // When the account service check fails, the back link is hidden and the alert's button
        // handler does nothing, so the screen stays open.
        if (!preferences.startAccountService(this)) {
            goBack.setVisibility(View.INVISIBLE);
            DialogManager.getInstance(this).showAlert(
                    ResourceHelper.getString2(R.string.youqingtishi),
                    ResourceHelper.getString2(R.string.hongquantongxinzengshoushimimagong),
                    ResourceHelper.getString2(R.string.queding), new
                            DialogManager.DialogButtonListener() {
                                @Override
                                public void onDialogBottomButtonClick() {
                                }
                            }
            );

        }
    }

    private void initGestureView() {
        gestureView = new GestureGridView(this, false, "",
                new GestureCallbacks.GestureListener() {

                    @Override
                    public void onPatternStart() {
                    }

                    @Override
                    public void onPatternCancel() {
                    }

                    @Override
                    public boolean isTouchEnabled() {
                        // Touch input is accepted at every stage; nothing here locks the grid.
                        return true;
                    }

                    @Override
                    public void onPatternDrawn(String pattern) {

                        // A pattern that is too short ends the draw at once, without touching
                        // firstInput or firstPattern.
                        if (!isValidPattern(pattern)) {
                            tipText.setText(Html.fromHtml("<font color='#c70c1e'>最少链接4个点, 请重新绘制</font>"));
                            gestureView.clearAfterDelay(0l);
                            return;
                        } else {
                            // Set for every valid draw. On the second pass a mismatch overwrites
                            // it with the error text, and a match leaves the screen.
                            tipText.setText(Html.fromHtml("<font color='#333333'>请再次绘制解锁图案</font>"));
                        }

                        // First pass: the pattern is remembered and echoed on the indicator, and
                        // the grid is cleared for the confirming draw.
                        if (firstInput) {
                            firstPattern = pattern;
                            showPattern(pattern);
                            gestureView.clearAfterDelay(0l);
                            resetText.setVisibility(View.VISIBLE);
                        } else {
                            // Plain string equality: a first draw "1235" followed by "1235" saves,
                            // while "1253" goes to the mismatch branch.
                            if (pattern.equals(firstPattern)) {
                                gestureView.clearAfterDelay(0l);
                                savePattern(pattern);
                                if (1 == from) {
                                    Intent intent = new Intent(GestureEditActivity.this, GestureVerifyActivity.class);
                                    intent.putExtra("GESTURE_TEXT_SHOW_MANAGE", 0);
                                    // CLEAR_TASK together with NEW_TASK empties the current task,
                                    // so back from the verify screen does not return here.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("GESTURE_PASSWORD_NEXT", nextCode);
                                    startActivity(intent);
                                } else if (4 == from) {
                                    Intent intent = new Intent(GestureEditActivity.this, MainFragmentActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (111 == from) {
                                    // Reuses the launching intent as the result data, adding
                                    // result=10, with result code 111.
                                    Intent intent = getIntent();
                                    intent.putExtra("result", 10);
                                    setResult(111, intent);
                                    finish();
                                } else {
                                    finish();
                                }
                            } else {
                                tipText.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
                                Animation shakeAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake);
                                tipText.startAnimation(shakeAnimation);
                                // The 1300 ms delay keeps the wrong pattern on screen while the
                                // tip text shakes.
                                gestureView.clearAfterDelay(1300L);
                            }
                        }

                        // After a mismatch this stays false, so the next draw is again compared
                        // with firstPattern. Only the reset click returns to the first pass.
                        firstInput = false;
                    }

                });
    }

    private void bindListeners() {
        goBack.setOnClickListener(this);
        resetText.setOnClickListener(this);
    }

    private void showPattern(String pattern) {
        lockIndicator.setPath(pattern);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.text_reset:
                // firstPattern is not cleared here. The next valid draw overwrites it because
                // firstInput is true again.
                firstInput = true;
                showPattern("");
                tipText.setText(getString(R.string.set_gesture_pattern));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super means the back key gets no default handling
            // while the account service check fails.
            if (!preferences.startAccountService(this)) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /***
     * 绘制图案的结果是否合法，至少连接4个点才合法
     */
    private boolean isValidPattern(String mchoosed) {
        // Only the string length is checked: "123" is rejected, "1234" is accepted, and null or
        // empty is rejected.
        boolean res = false;
        if (!TextUtils.isEmpty(mchoosed)) {
            if (mchoosed.length() >= 4) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Besides storing the pattern, this marks gestures as started, zeroes the freeze time and
     * failure count, and enables gestures.
     */
    private void savePattern(String pattern) {
        preferences.setGesturePasswordStarted(this);
        preferences.setGesturePassword(this, pattern);
        preferences.setGestureFreezeTime(this, 0L);
        preferences.setGestureFailedCount(this, 0);
        preferences.setGestureEnabled(this, true);
    }
}

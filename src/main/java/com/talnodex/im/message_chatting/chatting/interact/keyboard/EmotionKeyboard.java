/*
 * Switches the bottom of a chat screen between the soft keyboard and a panel, contentView, shown
 * in its place. The caller must set the layout view, the panel and the edit text before using
 * other methods, since each is used without a null check. Keyboard height is measured from the
 * window's visible frame, and each positive reading is stored in SharedPreferences. The panel
 * takes the live height, else the stored one, else a default based on screen height.
 * lockContentHeight and restoreLayoutWeight surround a switch.
 */
package com.talnodex.im.message_chatting.chatting.interact.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnodex.im.utils.DensityUtils;
import com.talnodex.log.Logs;

/**
 * <p>
 * 1、提供表情和更多面板的显示与隐藏。</p>
 * <p>需要注意：
 * –> 界面根布局必须为LinearLayout, 并且属性为android:orientation="vertical"。
 * </p>
 */
public class EmotionKeyboard {

    /**
     * 保存内容的布局。
     */
    private View layoutView;

    /**
     * 默认输入法高度（dp）
     */
    private static int defaultSoftInputHeight;

    /**
     * 输入面板。为键盘、表情、更多布局的父容器。
     */
    protected View contentView;

    /**
     * 输入法编辑框。
     */
    private EditText editText;

    private Activity activity;
    private InputMethodManager inputMethodManager;
    /**
     * Private store named "EmotionKeyboard"; its "soft_input_height" entry keeps the last positive
     * keyboard height, in pixels, across launches.
     */
    private SharedPreferences preferences;

    // ====================================
    // 核心逻辑
    // ====================================

    public EmotionKeyboard(Activity activity) {
        this.activity = activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        preferences = activity.getSharedPreferences("EmotionKeyboard", Context.MODE_PRIVATE);
        // The field is static, so each new instance overwrites the value for all instances; it is
        // computed here because it needs the activity's display.
        defaultSoftInputHeight = computeDefaultSoftInputHeight();
    }


    /**
     * 设置布局view。
     */
    public EmotionKeyboard setLayoutView(View layoutView) {
        this.layoutView = layoutView;
        return this;
    }

    /**
     * 设置输入面板。
     */
    public EmotionKeyboard setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * 设置输入框。
     */
    public EmotionKeyboard setEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    /**
     * 重置输入模式并隐藏输入法。
     */
    public EmotionKeyboard reset() {
        // ALWAYS_HIDDEN stops the keyboard from opening by itself, and ADJUST_RESIZE lets the
        // window shrink when the keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /**
     * 响应Back键。
     */
    public boolean handleBackPressed() {
        // Returns true when it closed the panel or the keyboard, and false when neither was open
        // so the caller can run its own back handling; the panel is checked first.
        boolean consume = true;

        if (contentView.isShown()) {//点击返回时，先隐藏表情
            hideContentView(false);
        } else if (isSoftInputShown()) {
            hideSoftInput();//隐藏键盘
        } else {
            consume = false;
        }

        return consume;
    }

    /**
     * 显示内容面板。
     */
    public void showContentView() {
        int height = getSoftInputHeight();
        // A closed keyboard reads as 0 here, so the stored height is used; if none was ever
        // stored, getSavedSoftInputHeight falls back to the default converted from dp to pixels.
        if (height <= 0) {
            //如果高度为<=0，则需要去读取storage data。
            height = getSavedSoftInputHeight();
        }
        hideSoftInput();//显示内容界面时，如果键盘占着就调用此方法！
        contentView.getLayoutParams().height = height;
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏内容视图。
     *
     * @param showKeyboard 是否显示输入法。
     */
    protected void hideContentView(boolean showKeyboard) {
        // Does nothing when the panel is not shown, so showKeyboard is ignored in that case.
        if (contentView.isShown()) {
            contentView.setVisibility(View.GONE);
            if (showKeyboard) {
                showSoftInput();
            }
        }
    }

    /**
     * 显示输入法的时候需要先获取并设置高度，保持总体高度不变。否则在EditText已经有一行以上的内容的情况下，
     * 在输入法挤占下高度变大以至于跳动。
     * 此方法需要在显示输入法之前调用。
     */
    protected void lockContentHeight() {
        // Requires layoutView's parent to be a LinearLayout, or this cast fails. Pinning the
        // current pixel height with weight 0 keeps the view from resizing while the keyboard
        // opens.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutView.getLayoutParams();
        params.height = layoutView.getHeight();
        params.weight = 0;
    }

    /**
     * 输入法显示后，整体被挤上去，恢复布局的高度比例参数，使得可以在有EditText多行的情况下
     * 在顶部能看到消息，底部贴着输入栏。
     */
    protected void restoreLayoutWeight() {
        // Weight returns to 1 only 200 ms later, posted on the edit text; the pixel height set by
        // lockContentHeight is left as it is.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutView.getLayoutParams();
                params.weight = 1;
            }
        }, 200L);
    }

    /**
     * 显示输入法。
     */
    protected void showSoftInput() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏输入法。
     */
    protected void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 输入法是否显示。
     */
    protected boolean isSoftInputShown() {
        // Side effect: a positive reading is saved as the new stored height.
        return getSoftInputHeight() > 0;
    }

    /**
     * 获取输入法高度。
     */
    private int getSoftInputHeight() {
        Rect rect = new Rect();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);//使用RealMetrics，以包括虚拟键的高度
        int screenHeight = metrics.heightPixels;
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example with a 1920 px real screen and a 126 px navigation bar. With the keyboard closed
        // the frame bottom is 1794, so 1920 − 1794 − 126 = 0. With an 800 px keyboard the bottom
        // is 994, so 1920 − 994 − 126 = 800.
        int softInputHeight = screenHeight - rect.bottom;

        //减去虚拟导航栏的高度
        if (Build.VERSION.SDK_INT >= 20) {
            softInputHeight = softInputHeight - getNavigationBarHeight();
        }

        if (softInputHeight < 0) {
            Logs.warn("tag", "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        // Only positive values are stored, so a closed keyboard never overwrites the last real
        // height.
        if (softInputHeight > 0) {
            preferences.edit().putInt("soft_input_height", softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * 获取虚拟按键的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //这个高度是除去虚拟键之后剩余的像素，是我们能看到和操作的
        int usableHeight = metrics.heightPixels;

        //获取屏幕的原始尺寸高度，即包含虚拟按键的屏幕高度
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * 读取保存的软键盘高度。
     */
    public int getSavedSoftInputHeight() {
        // The stored value is in pixels; the default is in dp and is converted only here.
        return preferences
                .getInt("soft_input_height", (int) DensityUtils.dpToPx(defaultSoftInputHeight));
    }

    /**
     * 根据屏幕高度计算出各手机的默认输入法高度。
     */
    public int computeDefaultSoftInputHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);//使用RealMetrics，以包括虚拟键的高度
        int phoneHeight = metrics.heightPixels;
        // Returns 284 when the real screen height is above 1920 px and 277 otherwise, both in dp;
        // a screen of exactly 1920 px gets 277.
        return phoneHeight > 1920 ? 284 : 277;
    }
}

/*
 * Static helpers that change the look and state of login and registration views. They toggle
 * password masking, move the cursor and focus, dim a button while its field is blank, and switch
 * the verification-code button between its idle and countdown looks. They also convert dp to
 * pixels and drive a count badge. The only shared state is an application context captured when
 * the class loads.
 */
package com.talnodex.user.helper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;

public class ViewUtils {

    /**
     * Captured once at class load, so SOSApplication must already hold its context the first time
     * ViewUtils is touched.
     */
    public static Context appContext = SOSApplication.getAppContext();

    public static void showPassword(TextView passwordEditText) {
        passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public static void hidePassword(TextView passwordEditText) {
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public static void moveCursorToEnd(EditText editText) {
        // Places the cursor after the last character, so text "abc" gives selection 3.
        editText.setSelection(editText.getText().toString().length());
    }

    public static void requestViewFocus(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    public static void setBackgroundByState(View view, boolean isNormal, int normalId, int selectedId) {
        if (view != null) {
            if (isNormal) {
                // Both ids go straight to setBackgroundColor, so callers must pass color values,
                // not resource ids.
                view.setBackgroundColor(normalId);
            } else {
                view.setBackgroundColor(selectedId);
            }
        }
    }

    public static void updateButtonAlpha(Button button, EditText editText) {
        // Whitespace-only text counts as empty and gives half alpha, 127 of 255. Any other text
        // restores the full 255.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            button.getBackground().setAlpha(127);//(0~255)
        } else {
            button.getBackground().setAlpha(255);
        }
    }

    /**
     * 重置发送按钮
     * @param sendCodeButton
     */
    public static void resetSendCodeButton(TextView sendCodeButton){
        // Undoes each of the four changes made by showCountdown, re-enabling the button with the
        // red style and the idle label.
        sendCodeButton.setEnabled(true);
        sendCodeButton.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
        sendCodeButton.setBackgroundResource(R.drawable.round_rect_red);
        sendCodeButton.setText(ResourceHelper.getString2(R.string.huoquyanzhengma));
    }
    /**
     * 显示发送按钮倒计时
     * @param sendCodeButton
     * @param seconds 秒
     */
    public static void showCountdown(TextView sendCodeButton, long seconds) {
        // Disables the button and grays it out. A seconds value of 60 fills the countdown string's
        // placeholder with 60, so callers refresh it once per tick.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(ResourceHelper.getColorValue(R.color.text_hit));
        sendCodeButton.setBackgroundResource(R.drawable.round_rect_gray);
        sendCodeButton.setText(String.format(ResourceHelper.getString2(R.string._miaohouchongxinhuoqu), seconds));
    }

    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // Uses the metrics of the given context, so 10 dp at density 2.0 gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        Resources mResources;
        // A null context falls back to the system resources' display metrics.
        if (context == null) {
            mResources = Resources.getSystem();
        } else {
            mResources = context.getResources();
        }
        DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
        return mDisplayMetrics;
    }

    /**
     * 设置角标数量，为0时隐藏，超过99显示99+
     * @param count
     * @param countBadgetv
     */
    public static void setCountBadge(int count, TextView countBadgetv) {
        // Zero hides the badge, 1 to 99 show the number, and 100 or more show "99+".
        if (count==0){
            countBadgetv.setVisibility(View.GONE);
        } else{
            countBadgetv.setVisibility(View.VISIBLE);
            if (count<100) {
                countBadgetv.setText(String.valueOf(count));
            } else {
                countBadgetv.setText("99+");
            }
        }
    }
}

/*
 * Static helpers for the verification-code controls. One loads the image captcha from the tenancy
 * server into an ImageView through Glide. The other two switch the request button between its
 * enabled red state and a disabled gray countdown state.
 */
package com.talnodex.user.captcha;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnodex.ResourceHelper;
import com.talnodex.host.ServerManager;
import com.talnodex.mgm.jdy.R;

public class VerifyCodeViewHelper {

    public static void loadVerifyCodeImage(Activity activity, String verifyCodeType, ImageView imageView) {
        // The URL is the tenancy base URL plus the captcha path, with verifyCodeType as the env
        // query value; if loading fails, the refresh icon is shown instead.
        Glide.with(activity)
                .load(ServerManager.getInstance().getTenancyUrl() + "user/getVerifyCodeImg.do?env="+verifyCodeType)// 获取图形验证码链接
                .error(ResourceHelper.getDrawableById(R.drawable.icon_refresh))
                .into(imageView);
    }

    public static void resetVerifyButton(TextView verifyButton) {
        verifyButton.setEnabled(true);
        verifyButton.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
        verifyButton.setBackgroundResource(R.drawable.round_rect_red);
        verifyButton.setText(ResourceHelper.getString2(R.string.huoquyanzhengma));
    }

    /**
     * Sets the disabled look and formats totalSeconds into the label only once; it does not count
     * down, so updating the number and calling resetVerifyButton at the end are left to the
     * caller.
     */
    public static void startCountdown(TextView verifyButton, long totalSeconds) {
        verifyButton.setEnabled(false);
        verifyButton.setTextColor(ResourceHelper.getColorValue(R.color.text_hit));
        verifyButton.setBackgroundResource(R.drawable.round_rect_gray);
        verifyButton.setText(String.format(ResourceHelper.getString2(R.string._miaohouchongxinhuoqu), totalSeconds));
    }

}

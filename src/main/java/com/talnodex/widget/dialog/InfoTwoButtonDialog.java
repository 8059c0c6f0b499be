/*
 * Two-button dialog with a title and an info message, where each button calls an optional
 * View.OnClickListener and then dismisses. The constructors chain toward the five-argument one,
 * each adding a default from string resources: info R.string.tishineirong, title
 * R.string.wenxintishi, buttons R.string.quxiao and R.string.queren. After construction,
 * setInfoText hides the info line when given an empty string or a zero resource id, instead of
 * showing an empty row.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class InfoTwoButtonDialog extends Dialog{

    private TextView infoView;
    private TextView leftButton;
    private TextView rightButton;

    private TextView titleView;


    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public InfoTwoButtonDialog(Context context) {
        this(context, ResourceHelper.getString2(R.string.tishineirong));
    }

    public InfoTwoButtonDialog(Context context, String infoText) {
        this(context, infoText, ResourceHelper.getString2(R.string.wenxintishi));
    }

    public InfoTwoButtonDialog(Context context, String infoText, String title) {
        this(context, infoText, title, ResourceHelper.getString2(R.string.quxiao),
                ResourceHelper.getString2(R.string.queren));
    }

    /**
     * Only this constructor inflates the layout; infoText comes before title in its argument
     * order.
     */
    public InfoTwoButtonDialog(Context context, String infoText, String title,
                               String leftButtonText, String rightButtonText) {
        super(context, R.style.dialog_style);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_title_info_two_button);
        this.setCancelable(true);

        titleView = (TextView) findViewById(R.id.tv_title);
        infoView = (TextView) findViewById(R.id.tv_info);
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        rightButton = (TextView) findViewById(R.id.tv_right_button);

        // These calls have no null checks, unlike the title and info setters, so the layout must
        // contain all four ids. The info text is set directly here, so hiding on empty input
        // happens only through setInfoText.
        titleView.setText(title);
        infoView.setText(infoText);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    // The button itself is passed on, so one listener can serve both buttons by
                    // checking v.
                    leftListener.onClick(v);
                }
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                dismiss();
            }
        });

    }

    public InfoTwoButtonDialog setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * resId is a string resource id.
     */
    public InfoTwoButtonDialog setTitleText(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
        return this;
    }

    /**
     * Goes through setTextOrHide, so empty input collapses the row with View.GONE, which also
     * frees its space.
     */
    public InfoTwoButtonDialog setInfoText(String string) {
        if (infoView != null) {
            setTextOrHide(infoView, string);
        }
        return this;
    }

    public InfoTwoButtonDialog setInfoText(int resId) {
        if (infoView != null) {
            setTextOrHide(infoView, resId);
        }
        return this;
    }

    /**
     * The button text setters take only resource ids.
     */
    public InfoTwoButtonDialog setLeftButtonText(int resId) {
        leftButton.setText(resId);
        return this;
    }

    public InfoTwoButtonDialog setLeftButtonTextColor(int color) {
        leftButton.setTextColor(color);
        return this;
    }

    public InfoTwoButtonDialog setRightButtonText(int resId) {
        rightButton.setText(resId);
        return this;
    }

    public InfoTwoButtonDialog setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }

    public InfoTwoButtonDialog setOnLeftClickListener(View.OnClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public InfoTwoButtonDialog setOnRightClickListener(View.OnClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    private void setTextOrHide(TextView textView, String string) {
        // TextUtils.isEmpty is true for both null and "", so either one hides the view.
        if (TextUtils.isEmpty(string)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(string);
        }
    }

    private void setTextOrHide(TextView textView, int resId) {
        // A resource id of 0 is never valid, so it serves as the no-text value.
        if (resId == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(resId);
        }
    }
}

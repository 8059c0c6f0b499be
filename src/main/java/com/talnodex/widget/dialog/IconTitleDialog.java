/*
 * Dialog with an icon, a title, content text and left and right buttons, each filled in by chained
 * setters that take resource ids. Both buttons work the same way: run their own optional listener,
 * then dismiss, so neither can keep the dialog open. The icon, content and left button are
 * protected for subclasses; the title and right button can only be changed through the setters.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class IconTitleDialog extends Dialog {

    protected final ImageView iconView;
    private final TextView titleView;
    protected final TextView contentView;
    protected final TextView leftButton;
    private final TextView rightButton;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public IconTitleDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        // Must come before setContentView, because window features cannot be requested once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_icon_title_content_two_button);

        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
                // Dismisses after the listener returns, so the listener still sees the dialog
                // showing.
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
                // Same path as the left button, with its own listener field.
                dismiss();
            }
        });
    }

    public IconTitleDialog setIcon(@DrawableRes int icon) {
        iconView.setImageResource(icon);
        return this;
    }

    /**
     * Takes a string resource id; the text is looked up from resources.
     */
    public IconTitleDialog setTitleText(@StringRes int stringId) {
        titleView.setText(stringId);
        return this;
    }

    public IconTitleDialog setContent(@StringRes int stringId) {
        contentView.setText(stringId);
        return this;
    }

    public IconTitleDialog setLeftButtonText(@StringRes int stringId) {
        leftButton.setText(stringId);
        return this;
    }

    public IconTitleDialog setRightButtonText(@StringRes int stringId) {
        rightButton.setText(stringId);
        return this;
    }

    /**
     * A packed ARGB value such as 0xffff0000, not a colour resource id; a resource id passed here
     * would be used as raw ARGB.
     */
    public IconTitleDialog setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }

    /**
     * Stored and read at click time, so it may be set after the dialog is shown.
     */
    public IconTitleDialog setRightClickListener(View.OnClickListener clickListener) {
        rightClickListener = clickListener;
        return this;
    }

    public IconTitleDialog setLeftClickListener(View.OnClickListener clickListener) {
        leftClickListener = clickListener;
        return this;
    }
}

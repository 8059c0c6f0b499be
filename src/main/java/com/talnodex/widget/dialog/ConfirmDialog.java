/*
 * Two-button confirmation dialog with a title and a content line, built from a fixed layout in the
 * constructor. Each setter changes one TextView and returns the dialog, so text, colors and
 * gravity can be set in any order, before or after show. The constructor wires both buttons once.
 * Their handlers read leftClickListener and rightClickListener when tapped, so listeners set later
 * still take effect, and every tap ends in dismiss whether or not a listener is set.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

/**
 * 双按钮确认对话框
 */
public class ConfirmDialog extends Dialog {

    /**
     * All four views are looked up once in the constructor, and the setters use them without null
     * checks, so the layout must contain each id.
     */
    private final TextView titleView;
    /**
     * Protected so subclasses can restyle the content and the left button directly.
     */
    protected final TextView contentView;
    protected final TextView leftButton;
    private final TextView rightButton;

    /**
     * Optional; while null, the matching button only dismisses.
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_title_content_two_button);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so while it runs the dialog is still
                // showing and its views can still be read.
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public ConfirmDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Takes a string resource id; setText with an id that is not a resource throws when the lookup
     * fails.
     */
    public ConfirmDialog setTitleText(@StringRes int titleRes) {
        titleView.setText(titleRes);
        return this;
    }

    public ConfirmDialog setTitleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public ConfirmDialog setContentText(String content) {
        contentView.setText(content);
        return this;
    }

    public ConfirmDialog setContentText(@StringRes int contentRes) {
        contentView.setText(contentRes);
        return this;
    }

    /**
     * Takes android.view.Gravity constants, for example Gravity.LEFT to left-align long content.
     */
    public ConfirmDialog setContentGravity(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    public ConfirmDialog setContentTextColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    public ConfirmDialog setLeftButtonText(String buttonText) {
        leftButton.setText(buttonText);
        return this;
    }

    public ConfirmDialog setLeftButtonText(@StringRes int buttonTextRes) {
        leftButton.setText(buttonTextRes);
        return this;
    }

    public ConfirmDialog setLeftButtonTextColor(int color) {
        leftButton.setTextColor(color);
        return this;
    }

    public ConfirmDialog setRightButtonText(String buttonText) {
        rightButton.setText(buttonText);
        return this;
    }

    public ConfirmDialog setRightButtonText(@StringRes int buttonTextRes) {
        rightButton.setText(buttonTextRes);
        return this;
    }

    public ConfirmDialog setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }

    public ConfirmDialog setOnLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public ConfirmDialog setOnRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

}

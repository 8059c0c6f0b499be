/*
 * Dialog with content text and left and right buttons, configured through chained setters that
 * accept either Strings or string resource ids. Each button runs its own optional listener and
 * then dismisses. setDismissible controls whether the dialog can be cancelled without either
 * button.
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

public class TwoButtonDialog extends Dialog {

    private final TextView contentText;

    private final TextView leftButton;

    private final TextView rightButton;

    /**
     * Separate listeners, read at click time, so each can be set or replaced at any point.
     */
    private View.OnClickListener leftClickListener;

    private View.OnClickListener rightClickListener;

    public TwoButtonDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_content_two_button);

        contentText = (TextView) findViewById(R.id.tv_content);
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        rightButton = (TextView) findViewById(R.id.tv_right_button);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
                // Dismisses after the listener, so a tap always closes the dialog.
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
                // Same as the left button: optional listener, then dismiss.
                dismiss();
            }
        });
    }

    /**
     * The String overload shows the text as given; the int overload below resolves a string
     * resource id.
     */
    public TwoButtonDialog setContentText(String content) {
        contentText.setText(content);
        return this;
    }

    public TwoButtonDialog setContentText(@StringRes int stringId) {
        contentText.setText(stringId);
        return this;
    }

    public TwoButtonDialog setLeftButtonText(String text) {
        leftButton.setText(text);
        return this;
    }

    public TwoButtonDialog setLeftButtonText(@StringRes int stringId) {
        leftButton.setText(stringId);
        return this;
    }

    /**
     * Takes a packed ARGB value, not a colour resource id.
     */
    public TwoButtonDialog setLeftButtonTextColor(int color) {
        leftButton.setTextColor(color);
        return this;
    }

    public TwoButtonDialog setRightButtonText(String text) {
        rightButton.setText(text);
        return this;
    }

    public TwoButtonDialog setRightButtonText(@StringRes int stringId) {
        rightButton.setText(stringId);
        return this;
    }

    public TwoButtonDialog setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }

    public TwoButtonDialog setLeftClickListener(View.OnClickListener clickListener) {
        leftClickListener = clickListener;
        return this;
    }

    public TwoButtonDialog setRightClickListener(View.OnClickListener clickListener) {
        rightClickListener = clickListener;
        return this;
    }

    /**
     * Passing false stops the back key and outside touches from closing the dialog, so only the
     * two buttons can dismiss it.
     */
    public TwoButtonDialog setDismissible(boolean isAllow) {
        this.setCancelable(isAllow);
        return this;
    }
}

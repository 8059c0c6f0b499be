/*
 * Shows a confirmation dialog with a title, a message and two buttons, created with a plain
 * constructor and an argument Bundle supplied by the caller. initData reads the texts, a message
 * line limit and a flag that decides whether the dialog can be closed other than through its
 * buttons. initViews applies that flag to both the container click and setCancelable, then looks
 * up the views and calls populateViews. Each button runs its listener, if one is set, and then
 * dismisses.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

public class TitleMessageTwoButtonDialog extends BaseDialogFragment {
    private TextView titleView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    private String titleText;
    private String messageText;
    private String leftText;
    private String rightText;
    private int maxMessageLines;
    private BaseDialogFragment.OnClickListener leftListener;
    private BaseDialogFragment.OnClickListener rightListener;
    /**
     * True unless the arguments set "extra_outside_cancel" to false. It governs both tapping the
     * container and the dialog's cancelable state.
     */
    private boolean cancelOnOutside = true;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_title_message_two_button;
    }

    @Override
    protected void initData() {
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_with_windowSoftInputMode_style);
        Bundle args = getArguments();
        if (args != null) {
            titleText = args.getString("extra_title");
            messageText = args.getString("extra_message");
            leftText = args.getString("extra_left_content");
            rightText = args.getString("extra_right_content");
            // A missing key gives 3 lines, while with no arguments at all the field stays 0.
            maxMessageLines = args.getInt("extra_max_message_line", 3);
            cancelOnOutside = args.getBoolean("extra_outside_cancel", true);
        }
    }

    /**
     * Returns this so the setters can be chained, for example new
     * TitleMessageTwoButtonDialog().setLeftListener(a).setRightListener(b).
     */
    public TitleMessageTwoButtonDialog setRightListener(BaseDialogFragment.OnClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    public TitleMessageTwoButtonDialog setLeftListener(BaseDialogFragment.OnClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    @Override
    protected void initViews(View view) {
        findView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag no longer changes once initData has run, so this check matches the
                // setCancelable call below.
                if (cancelOnOutside) {
                    TitleMessageTwoButtonDialog.this.dismissSafely();
                }
            }
        });
        // With false, DialogFragment also stops the back key and outside touches from dismissing
        // the dialog, so only the buttons close it.
        setCancelable(cancelOnOutside);
        // Swallow clicks on the content so they don't reach the container
        findView(R.id.content_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The views are looked up before populateViews, which uses each field.
        titleView = findViewIn(view, R.id.title);
        messageView = findViewIn(view, R.id.message);
        leftButton = findViewIn(view, R.id.left_button);
        rightButton = findViewIn(view, R.id.right_button);
        populateViews();
    }

    private void populateViews() {
        titleView.setText(titleText);
        messageView.setText(messageText);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // Long messages are cut to maxMessageLines lines.
        messageView.setMaxLines(maxMessageLines);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, and then the dialog is dismissed if one exists. A null
                // listener makes the button only dismiss.
                if (rightListener != null) {
                    rightListener.onClick(v);
                }

                if (getDialog() != null) {
                    TitleMessageTwoButtonDialog.this.dismissSafely();
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button uses the same listener-then-dismiss order.
                if (leftListener != null) {
                    leftListener.onClick(v);
                }

                if (getDialog() != null) {
                    TitleMessageTwoButtonDialog.this.dismissSafely();
                }
            }
        });
    }

}

/*
 * Shows a message with left and right buttons, each with its own optional listener. newInstance
 * stores the message and both labels in the arguments, and initData removes the title bar and
 * reads them back. initViews finds the three views and binds their text and click handlers. Either
 * button runs its listener and then dismisses the dialog; cancel behaviour is left as the base
 * class sets it.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

/**
 * 描述:创建一个dialog
 */

public class MessageWithTwoButtonDialog extends BaseDialogFragment {
    private String message;
    private String leftText;
    private String rightText;

    private TextView messageView;
    private Button leftButton;
    private Button rightButton;

    /**
     * Both listeners live only in fields and are not saved in the arguments, so a dialog recreated
     * from its arguments has neither.
     */
    private OnClickListener leftListener;
    private OnClickListener rightListener;


    public static MessageWithTwoButtonDialog newInstance(String message, String leftText, String rightText) {
        MessageWithTwoButtonDialog infoDialog = new MessageWithTwoButtonDialog();
        Bundle args = new Bundle();
        args.putString("extra_message", message);
        args.putString("extra_left_content", leftText);
        args.putString("extra_right_content", rightText);
        infoDialog.setArguments(args);
        return infoDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_message_with_two_button;
    }

    public void setLeftListener(OnClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setRightListener(OnClickListener rightListener) {
        this.rightListener = rightListener;
    }

    @Override
    protected void initData() {
        // The style must be set before the dialog is built, so it is done in initData rather than
        // initViews.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoTitle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys leave these fields null, and setText then shows empty text.
            message = bundle.getString("extra_message");
            leftText = bundle.getString("extra_left_content");
            rightText = bundle.getString("extra_right_content");
        }
    }

    @Override
    protected void initViews(View view) {
        messageView = (TextView) findViewIn(view, R.id.message);
        leftButton = (Button) findViewIn(view, R.id.left_button);
        rightButton = (Button) findViewIn(view, R.id.right_button);
        bindData();
    }

    private void bindData() {
        messageView.setText(message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // The listener runs before the dismissal, so it sees the dialog still showing.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                // getDialog is null when no dialog is attached, and dismissal is skipped in that
                // case.
                if (getDialog() != null) {
                    dismissSafely();

                }
            }
        });
        // The same order as the right button: listener first, then dismissal.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                if (getDialog() != null) {
                    dismissSafely();
                }
            }
        });
    }
}

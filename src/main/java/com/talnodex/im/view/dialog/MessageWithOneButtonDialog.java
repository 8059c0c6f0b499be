/*
 * Shows a message with one action button. newInstance puts the message, the button label and a
 * cancel flag into the arguments. initData reads them and applies the flag through setCancelable,
 * and initViews finds the text view and button and binds them. A button tap runs the optional
 * click listener first and then dismisses the dialog.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

/**
 * 描述:带确认按钮的提示信息
 */

public class MessageWithOneButtonDialog extends BaseDialogFragment {
    private String message;
    private String buttonText;
    private TextView messageView;
    private Button actionButton;
    /**
     * Held only in this field, not in the arguments, so the caller must set it on the instance
     * that is shown.
     */
    private BaseDialogFragment.OnClickListener clickListener;
    /**
     * This default applies when there are no arguments; a missing "extra_cancel" key also yields
     * true.
     */
    boolean cancelable = true;


    public static MessageWithOneButtonDialog newInstance(String message, String stringId, boolean cancel) {
        MessageWithOneButtonDialog infoDialog = new MessageWithOneButtonDialog();
        Bundle args = new Bundle();
        args.putString("extra_message", message);
        // The stringId parameter is stored as the button's text, not as a resource id.
        args.putString("extra_content", stringId);
        args.putBoolean("extra_cancel", cancel);
        infoDialog.setArguments(args);
        return infoDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_message_with_one_button;
    }

    public void setClickListener(BaseDialogFragment.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void initData() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoTitle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getString("extra_message");
            buttonText = bundle.getString("extra_content");
            cancelable = bundle.getBoolean("extra_cancel", true);
        }
        // With false, back presses and outside taps do not close the dialog; only the button
        // dismisses it.
        setCancelable(cancelable);
    }

    @Override
    protected void initViews(View view) {
        messageView = (TextView) findViewIn(view, R.id.message);
        actionButton = (Button) findViewIn(view, R.id.button);
        bindData();
    }

    private void bindData() {
        messageView.setText(message);
        actionButton.setText(buttonText);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                // Dismissal is skipped when no dialog is attached.
                if (getDialog() != null) {
                    dismissSafely();
                }
            }
        });
    }

    public void showDialog(FragmentManager manager, String tag) {
        // Any exception from show is printed and swallowed, so the caller gets no sign that the
        // dialog did not appear.
        try {
            show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Single-button alert with a title, a message and a button that calls the optional ConfirmListener
 * and then closes. The shorter constructors take the title from R.string.wenxintishi, the message
 * from R.string.tishixinxi and the button from R.string.queding. All of them end in the
 * four-argument constructor, which inflates and wires the views. Each view is null-checked, so a
 * setter on a view the layout lacks does nothing.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

/**
 * Single-button dialog like InfoDialog, but the message goes into tv_hint_text.
 */
public class MessageDialog extends Dialog{

    private TextView titleView;
    private TextView hintView;
    private TextView buttonView;
    private ConfirmListener listener;

    public MessageDialog(Context context, String title, String message, String button) {
        super(context, R.style.dialog_style);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_title_hint_alert);
        this.setCancelable(true);

        titleView = (TextView) findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        hintView = (TextView) findViewById(R.id.tv_hint_text);
        if (hintView != null) {
            // setText is used, so the message is drawn as normal text even though the view id
            // names a hint.
            hintView.setText(message);
        }
        buttonView = (TextView) findViewById(R.id.tv_button);
        if (buttonView != null) {
            buttonView.setText(button);
        }

        // A tap notifies first, then dismisses. setCancelable(true) also lets the back key close
        // the dialog without calling the listener.
        if (buttonView != null) {
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Message-only form: the title comes from R.string.wenxintishi and the button from
     * R.string.queding.
     */
    public MessageDialog(Context context, String message) {
        this(context, ResourceHelper.getString2(R.string.wenxintishi), message, ResourceHelper.getString2(R.string.queding));
    }

    public MessageDialog(Context context, String title, String message) {
        this(context, title, message, ResourceHelper.getString2(R.string.queding));
    }

    /**
     * Chains through the three-argument constructor, which adds the R.string.queding button label.
     */
    public MessageDialog(Context context) {
        this(context, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.tishixinxi));
    }

    public MessageDialog setConfirmText(String text) {
        if (buttonView != null) {
            buttonView.setText(text);
        }
        return this;
    }

    public MessageDialog setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
        return this;
    }

    /**
     * Replaces the message in tv_hint_text after construction.
     */
    public MessageDialog setHintText(String text) {
        if (hintView != null) {
            hintView.setText(text);
        }
        return this;
    }

    public MessageDialog setOnConfirmListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}

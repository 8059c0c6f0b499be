/*
 * Single-button information dialog with a title, a content text and one button that calls the
 * optional OnConfirmListener and then closes. The three-argument and one-argument constructors
 * fill the missing parts from string resources and chain to the four-argument one, which alone
 * inflates the layout and wires the click. Each view lookup is null-checked, so a layout without
 * one of the ids just skips that part.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class InfoDialog extends Dialog{

    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;
    private OnConfirmListener listener;

    public InfoDialog(Context context, String title, String content, String button) {
        super(context, R.style.dialog_style);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_title_content_button);
        this.setCancelable(true);

        titleView = (TextView) findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        contentView = (TextView) findViewById(R.id.tv_content);
        if (contentView != null) {
            contentView.setText(content);
        }
        buttonView = (TextView) findViewById(R.id.tv_button);
        if (buttonView != null) {
            buttonView.setText(button);
        }

        // Without a tv_button in the layout the only way to close is cancelling, which
        // setCancelable(true) allows.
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

    public InfoDialog(Context context, String title, String content) {
        this(context, title, content, ResourceHelper.getString2(R.string.queding));
    }

    public InfoDialog(Context context) {
        // Defaults to R.string.biaoti and R.string.tishixinxi, with the button label from
        // R.string.queding through the next constructor.
        this(context, ResourceHelper.getString2(R.string.biaoti), ResourceHelper.getString2(R.string.tishixinxi));
    }

    public InfoDialog setConfirmText(String text) {
        if (buttonView != null) {
            buttonView.setText(text);
        }
        return this;
    }

    public InfoDialog setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
        return this;
    }

    public InfoDialog setContentText(String text) {
        if (contentView != null) {
            contentView.setText(text);
        }
        return this;
    }

    /**
     * Read at tap time, so it can be set after construction or after show.
     */
    public InfoDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}

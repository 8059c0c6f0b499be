/*
 * Cancelable progress dialog that shows a message, by default a string resource. Unlike the
 * counting variant, any dismiss closes it at once.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class LoadingDialog extends Dialog {
    private TextView messageText;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.DialogNoTitle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        // Lets the back key cancel the dialog.
        setCancelable(true);

        messageText = (TextView) findViewById(R.id.tv_message);
        setMessage(message);
    }

    public LoadingDialog(Context context) {
        // Uses the string resource as the default message.
        this(context, ResourceHelper.getString2(R.string.qingdengdai));
    }

    public LoadingDialog setMessage(String msg) {
        // Skips the update when the layout has no message view.
        if (messageText != null) {
            messageText.setText(msg);
        }
        return this;
    }

}

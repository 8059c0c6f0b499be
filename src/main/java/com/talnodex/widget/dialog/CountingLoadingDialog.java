/*
 * Progress dialog that counts show and dismiss calls, so overlapping tasks can share one instance.
 * It inflates the progress layout, shows a message (a string resource by default) and is
 * cancelable.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class CountingLoadingDialog extends Dialog {
    /**
     * Number of show calls not yet matched by a dismiss; dismiss clamps it so it never stays below
     * 0.
     */
    private int showCount;
    private TextView messageText;

    public CountingLoadingDialog(Context context, String message) {
        super(context, R.style.DialogNoTitle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCancelable(true);

        messageText = (TextView) findViewById(R.id.tv_message);
        setMessage(message);
    }

    public CountingLoadingDialog(Context context) {
        // Uses the string resource as the default message.
        this(context, ResourceHelper.getString2(R.string.qingdengdai));
    }

    public CountingLoadingDialog setMessage(String msg) {
        if (messageText != null) {
            messageText.setText(msg);
        }
        return this;
    }

    // Show requests are counted; the dialog closes only once every show has been matched by a dismiss.
    @Override
    public void show() {
        // Because dismiss keeps the count at 0 or above, the increment always brings it to at
        // least 1, so super.show() runs on every call.
        showCount++;
        if (showCount > 0) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Example: show, show, dismiss leaves the count at 1 and the dialog stays visible. The
        // next dismiss brings it to 0 and closes it. A further dismiss goes to -1, is reset to 0
        // and calls super.dismiss again.
        showCount--;
        if (showCount <= 0) {
            showCount = 0;
            super.dismiss();
        }
    }
}

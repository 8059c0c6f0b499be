/*
 * Dialog with content text and a single button, configured through chained setters. The button
 * runs buttonClickListener, if one is set, and then dismisses. setDismissible controls whether the
 * dialog can be cancelled without the button.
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

public class SingleButtonDialog extends Dialog {

    private final TextView contentText;

    private final TextView buttonView;

    private View.OnClickListener buttonClickListener;

    public SingleButtonDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView adds content.
        setContentView(R.layout.dialog_content_button);

        contentText = (TextView) findViewById(R.id.tv_content);
        buttonView = (TextView) findViewById(R.id.tv_button);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(v);
                }
                // The dialog closes after every button tap; the listener cannot keep it open.
                dismiss();
            }
        });
    }

    /**
     * The String overload shows the text as given, while the int overload looks up a string
     * resource, so a number meant as text must be passed as a String.
     */
    public SingleButtonDialog setContentText(String content) {
        contentText.setText(content);
        return this;
    }

    public SingleButtonDialog setContentText(@StringRes int stringId) {
        contentText.setText(stringId);
        return this;
    }

    public SingleButtonDialog setButtonText(@StringRes int stringId) {
        buttonView.setText(stringId);
        return this;
    }

    public SingleButtonDialog setButtonClickListener(View.OnClickListener clickListener) {
        buttonClickListener = clickListener;
        return this;
    }

    /**
     * With false, neither the back key nor an outside touch closes the dialog, so only the button
     * dismisses it.
     */
    public SingleButtonDialog setDismissible(boolean isAllow) {
        this.setCancelable(isAllow);
        return this;
    }
}

/*
 * Two-button dialog that shows its message as the hint of a TextView rather than as its text. The
 * constructor sets the title, message and button labels in one go, and the shorter constructor
 * takes the button labels from R.string.quxiao and R.string.queren. Both buttons report through a
 * single ConfirmCallback, which is read at tap time, and then dismiss.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class ConfirmDialog2 extends Dialog {

    private TextView titleView;
    private TextView hintView;
    private TextView leftButton;
    private TextView rightButton;

    private ConfirmCallback listener;

    public ConfirmDialog2(Context context, String title, String hintText) {
        // Delegating keeps the layout lookup and click wiring in one constructor.
        this(context, title, hintText, ResourceHelper.getString2(R.string.quxiao), ResourceHelper.getString2(R.string.queren));
    }

    public ConfirmDialog2(Context context, String title, String hintText,
                          String leftButtonText, String rightButtonText) {
        super(context, R.style.dialog_style);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_title_hint_two_button);
        this.setCancelable(true);

        titleView = (TextView) findViewById(R.id.tv_title);
        hintView = (TextView) findViewById(R.id.tv_hint_text);
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        rightButton = (TextView) findViewById(R.id.tv_right_button);

        titleView.setText(title);
        // setHint rather than setText, so the message is drawn in hint style and only while the
        // view has no text of its own.
        hintView.setHint(hintText);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the tap only closes the dialog.
                if (listener != null) {
                    listener.onLeftClick();
                }
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
                dismiss();
            }
        });
    }

    public ConfirmDialog2 setRightButtonText(String text) {
        // The field is set in the constructor, so it is null only when the layout has no
        // tv_right_button.
        if (rightButton != null) {
            rightButton.setText(text);
        }
        return this;
    }

    public ConfirmDialog2 setOnTwoButtonListener(ConfirmCallback listener) {
        this.listener = listener;
        return this;
    }

    public ConfirmDialog2 setLeftButtonText(String text) {
        if (leftButton != null) {
            leftButton.setText(text);
        }
        return this;
    }

    public interface ConfirmCallback {
        void onLeftClick();
        void onRightClick();
    }
}

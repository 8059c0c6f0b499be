/*
 * Input dialog with a title, an optional hint line, a text field, an optional description line and
 * two buttons, set up through chained setters after the one-argument constructor. The left button
 * passes the trimmed input to onCancel and always closes. The right button passes it to onConfirm
 * and closes only when that returns true or no listener is set, so a caller can validate the input
 * and keep the dialog open. The window asks for the soft keyboard to be visible whenever the
 * dialog has focus.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

/**
 * 带输入框和两个按钮的弹窗
 *
 */

public class InputDialog2 extends Dialog {


    private TextView titleView;
    private EditText inputView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView hintView;
    private InputDialogListener listener;
    private TextView outDescView;

    public InputDialog2(Context context) {
        super(context, R.style.dialog_style);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_title_input_hint_two_button);
        this.setCancelable(true);

        titleView = (TextView) findViewById(R.id.tv_title);
        inputView = (EditText) findViewById(R.id.et_input_text);
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        rightButton = (TextView) findViewById(R.id.tv_right_button);
        hintView = (TextView) findViewById(R.id.tv_hint_text);
        outDescView = (TextView) findViewById(R.id.tv_out_desc);

        // Wired only when the layout has the button.
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The text is read at tap time and trimmed by getInputText.
                        listener.onCancel(getInputText());
                    }
                    dismiss();
                }
            });
        }

        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the listener decides whether the dialog closes
                    if (listener == null || listener.onConfirm(getInputText())) {
                        // With no listener set, the confirm button acts as a plain close.
                        dismiss();
                    }
                }
            });
        }

        Window window = getWindow();
        if (window != null) {
            // SOFT_INPUT_STATE_ALWAYS_VISIBLE shows the keyboard when the window gains focus, so
            // typing can start at once.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public InputDialog2 setTitleText(String title) {
        titleView.setText(title);
        return this;
    }



    public InputDialog2 setTitleText(@StringRes int resId) {
        titleView.setText(resId);
        return this;
    }

    /**
     * Null or empty text collapses the hint line with GONE instead of leaving a blank row.
     */
    public InputDialog2 setHintText(String text) {
        if (hintView != null) {
            if (TextUtils.isEmpty(text)) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setText(text);
            }
        }
        return this;
    }

    /**
     * Returns void, so this call cannot sit in a setter chain.
     */
    public void setHintTextColor(int color) {
        if (hintView != null) {
            hintView.setTextColor(color);
        }
    }

    /**
     * Gives callers the hint line for styling that no setter covers.
     */
    public TextView getHintView() {
        return hintView;
    }

    public InputDialog2 setInputText(String text) {
        inputView.setText(text);
        return this;
    }

    /** The grey text shown in the empty input. */
    public InputDialog2 setInputHint(String hint) {
        inputView.setHint(hint);
        return this;
    }

    public InputDialog2 setInputType(int inputType) {
        inputView.setInputType(inputType);
        return this;
    }

    public InputDialog2 setLeftButtonText(@StringRes int resId) {
        leftButton.setText(resId);
        return this;
    }

    public InputDialog2 setRightButtonText(@StringRes int resId) {
        rightButton.setText(resId);
        return this;
    }

    public InputDialog2 setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }

    /**
     * Every call makes the description line visible, including calls with empty text.
     */
    public InputDialog2 setOutDescText(String text) {
        outDescView.setVisibility(View.VISIBLE);
        outDescView.setText(text);
        return this;
    }

    /**
     * Replaces any existing filters with a single length cap: with maxLength 6, typed or pasted
     * text is cut to six characters.
     */
    public InputDialog2 setInputMaxLength(int maxLength) {
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    /**
     * Trimmed, so "  42 " becomes "42", the value both listener methods receive.
     */
    public String getInputText() {
        return inputView.getText().toString().trim();
    }

    public EditText getInputView() {
        return inputView;
    }

    public InputDialog2 setOnInputConfirmListener(InputDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only onConfirm's return value controls closing; onCancel returns nothing and the dialog
     * always closes after it.
     */
    public interface InputDialogListener {
        void onCancel(String inputText);
        boolean onConfirm(String inputText);
    }
}

/*
 * Input dialog with a title, a text field and two buttons. Both buttons pass the trimmed input to
 * an InputDialogListener and then always dismiss, so the confirm side cannot keep the dialog open.
 * The Context constructor inflates the layout and wires the buttons. The Activity constructors
 * call it first and only then set the title and button texts, because those setters need the views
 * it finds.
 */
package com.talnodex.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

/**
 * 带输入框和两个按钮的弹窗
 */

public class InputDialog3 extends Dialog {

    private TextView titleView;
    private EditText inputView;
    private TextView leftButton;
    private TextView rightButton;
    private InputDialogListener listener;

    public InputDialog3(Context context) {
        super(context, R.style.dialog_style);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_title_input_two_button);
        this.setCancelable(true);

        titleView = (TextView) findViewById(R.id.tv_title);
        inputView = (EditText) findViewById(R.id.et_input_text);
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        rightButton = (TextView) findViewById(R.id.tv_right_button);

        // Wired only when the layout has the button.
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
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
                    if (listener != null) {
                        // The result is not checked; dismiss follows on every tap.
                        listener.onConfirm(getInputText());
                    }
                    dismiss();
                }
            });
        }

        Window window = getWindow();
        if (window != null) {
            // Shows the soft keyboard when the dialog window gains focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Here leftButton and rightButton are label strings that shadow the view fields of the same
     * name, and they go to the String setters.
     */
    public InputDialog3(Activity activity, String title, String leftButton, String rightButton) {
        this(activity);
        setTitleText(title);
        setLeftButtonText(leftButton);
        setRightButtonText(rightButton);
    }

    public InputDialog3(Activity activity, String title) {
        // The button labels default to R.string.quxiao and R.string.queren.
        this(activity, title, ResourceHelper.getString2(R.string.quxiao), ResourceHelper.getString2(R.string.queren));
    }

    public InputDialog3 setTitleText(String title) {
        titleView.setText(title);
        return this;
    }


    public InputDialog3 setTitleText(@StringRes int resId) {
        titleView.setText(resId);
        return this;
    }

    /**
     * Takes a string resource id, shown greyed inside the empty field.
     */
    public InputDialog3 setInputHint(@StringRes int resId) {
        inputView.setHint(resId);
        return this;
    }

    public InputDialog3 setInputType(int inputType) {
        inputView.setInputType(inputType);
        return this;
    }

    public InputDialog3 setLeftButtonText(String leftButton) {
        // this. picks the view field over the parameter of the same name.
        this.leftButton.setText(leftButton);
        return this;
    }

    public InputDialog3 setLeftButtonText(@StringRes int resId) {
        leftButton.setText(resId);
        return this;
    }

    public InputDialog3 setRightButtonText(String rightButton) {
        this.rightButton.setText(rightButton);
        return this;
    }

    public InputDialog3 setRightButtonText(@StringRes int resId) {
        rightButton.setText(resId);
        return this;
    }

    public InputDialog3 setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }

    /**
     * Trimmed, so spaces typed around the value are not passed to the listener.
     */
    public String getInputText() {
        return inputView.getText().toString().trim();
    }

    public InputDialog3 setOnInputTwoButtonListener(InputDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both methods return void, so neither affects whether the dialog closes.
     */
    public interface InputDialogListener {
        void onCancel(String inputText);
        void onConfirm(String inputText);
    }
}

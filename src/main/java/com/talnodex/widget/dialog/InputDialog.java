/*
 * Two-button dialog with a title, a hint line and a text field. Each button passes the field's
 * trimmed text to an InputListener and then closes. The constructors chain from three to five to
 * six arguments, defaulting the buttons to R.string.quxiao and R.string.queren and the starting
 * text to "". The listener is read when a button is tapped, so it can be set after construction.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;

public class InputDialog extends Dialog{

    private EditText inputView;

    private InputListener listener;

    private TextView titleView;
    private TextView hintView;
    private View underlineView;
    private TextView leftButton;
    private TextView rightButton;

    public InputDialog(Context context, String title, String hintText) {
        this(context, title, hintText, ResourceHelper.getString2(R.string.quxiao), ResourceHelper.getString2(R.string.queren));
    }

    public InputDialog(Context context, String title, String hintText,
                       String leftButtonText, String rightButtonText) {
        // An empty default leaves the field blank, so the user starts typing from nothing.
        this(context, title, hintText, "", leftButtonText, rightButtonText);
    }

    public InputDialog(Context context, String title, String hintText, String defaultText,
                       String leftButtonText, String rightButtonText) {
        super(context, R.style.dialog_style);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_title_hint_input_two_button);
        this.setCancelable(true);

        titleView = (TextView) findViewById(R.id.tv_title);
        hintView = (TextView) findViewById(R.id.tv_hint_text);
        inputView = (EditText) findViewById(R.id.et_input);
        underlineView = findViewById(R.id.v_input_under_line);
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        rightButton = (TextView) findViewById(R.id.tv_right_button);

        titleView.setText(title);
        // hintText goes to the separate hint line, not into the EditText.
        hintView.setHint(hintText);
        inputView.setText(defaultText);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The cancel side also receives the text, so a caller can keep what was typed.
                    listener.onLeftClick(getInputText());
                }
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(getInputText());
                }
                dismiss();
            }
        });

    }

    /**
     * Never returns null: a null Editable gives "", otherwise the string passes through
     * StringUtils.nullToEmpty and is trimmed, so "  abc " arrives as "abc" and a field holding
     * only spaces arrives as "".
     */
    private String getInputText() {
        Editable editable = inputView.getText();
        return editable == null ? "" : StringUtils.nullToEmpty(editable.toString()).trim();
    }

    public InputDialog setOnInputListener(InputListener listener) {
        this.listener = listener;
        return this;
    }

    public interface InputListener {
        void onLeftClick(String inputText);
        void onRightClick(String inputText);
    }
}

/*
 * Shows a dialog with a title, a message, a text field and two buttons, all configured from the
 * arguments. initData reads the texts and a line limit. initViews looks up the views without
 * ButterKnife and hands them to populateViews, which sets the texts, the input's maximum lines and
 * the button handlers. A button press stores non-empty input in the button's tag under R.id.data,
 * runs the matching listener and then dismisses. onResume asks for the keyboard on the input once
 * the main thread is idle.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.im.utils.KeyboardUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

public class TitleMessageInputTwoButtonDialog extends BaseDialogFragment {

    private TextView titleView;
    private TextView messageView;
    private EditText inputEditText;
    private Button leftButton;
    private Button rightButton;
    private String titleText;
    private String messageText;
    private String inputHint;
    private String leftText;
    private String rightText;
    /**
     * Maximum number of lines for the input, which is 3 when the argument key is absent.
     */
    private int maxInputLines;

    private BaseDialogFragment.OnClickListener leftListener;
    private BaseDialogFragment.OnClickListener rightListener;

    public static TitleMessageInputTwoButtonDialog newInstance(Bundle args) {
        TitleMessageInputTwoButtonDialog dialogFragment = new TitleMessageInputTwoButtonDialog();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_title_message_input_two_button;
    }

    public void setRightListener(BaseDialogFragment.OnClickListener rightListener) {
        this.rightListener = rightListener;
    }

    /**
     * Either setter may be left unused, in which case that button only dismisses the dialog.
     */
    public void setLeftListener(BaseDialogFragment.OnClickListener leftListener) {
        this.leftListener = leftListener;
    }

    @Override
    protected void initData() {
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_with_windowSoftInputMode_style);
        Bundle args = getArguments();
        if (args != null) {
            titleText = args.getString("extra_title");
            messageText = args.getString("extra_message");
            inputHint = args.getString("extra_input_hint");
            leftText = args.getString("extra_left_content");
            rightText = args.getString("extra_right_content");
            // A Bundle without the key gives 3, and one holding 5 gives 5. With no arguments at
            // all the block is skipped and the field keeps its default of 0.
            maxInputLines = args.getInt("extra_max_input_line", 3);
        }
    }


    @Override
    protected void initViews(View view) {
        // A click received by the container itself dismisses the dialog without calling any
        // listener.
        findView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleMessageInputTwoButtonDialog.this.dismissSafely();
            }
        });
        // All five lookups must happen before populateViews, which dereferences each field.
        titleView = findViewIn(view, R.id.title);
        messageView = findViewIn(view, R.id.message);
        leftButton = findViewIn(view, R.id.left_button);
        rightButton = findViewIn(view, R.id.right_button);
        inputEditText = findViewIn(view, R.id.input);
        populateViews();
    }


    @Override
    public void onResume() {
        super.onResume();
        Looper.getMainLooper();
        // The idle handler runs once the main queue has no pending messages, and returning false
        // unregisters it, so each onResume requests the keyboard a single time.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                KeyboardUtils.showKeyboard(activity, inputEditText);
                return false;
            }
        });
    }

    private void populateViews() {
        titleView.setText(titleText);
        messageView.setText(messageText);
        inputEditText.setHint(this.inputHint);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // Limits how many lines the input can show, using the value read in initData.
        inputEditText.setMaxLines(maxInputLines);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = inputEditText.getText().toString();
                // Only non-empty input is stored. "hi" becomes the tag, while an empty field
                // leaves the tag untouched.
                if (!TextUtils.isEmpty(inputText)) {
                    v.setTag(R.id.data, inputText);
                }
                // Called before dismissing so the listener can still read the tag and the input.
                if (rightListener != null) {
                    rightListener.onClick(v);
                }

                // Dismissal is skipped when getDialog returns null.
                if (getDialog() != null) {
                    TitleMessageInputTwoButtonDialog.this.dismissSafely();
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the right button: tag, then listener, then dismiss.
                String inputText = inputEditText.getText().toString();
                if (!TextUtils.isEmpty(inputText)) {
                    v.setTag(R.id.data, inputText);
                }
                if (leftListener != null) {
                    leftListener.onClick(v);
                }

                if (getDialog() != null) {
                    TitleMessageInputTwoButtonDialog.this.dismissSafely();
                }
            }
        });
    }

}

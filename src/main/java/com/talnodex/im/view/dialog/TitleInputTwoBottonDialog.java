/*
 * Shows a dialog with a title, a text field and left and right buttons, with all labels coming
 * from the arguments. initData copies the strings, initViews binds the views with ButterKnife and
 * makes a click on the container dismiss, and populateViews sets the texts and button handlers.
 * Each button stores the typed text, if any, in its tag under R.id.data, calls its listener and
 * then dismisses. onResume schedules the soft keyboard for the text field once the main thread
 * goes idle.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.utils.KeyboardUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

/**
 * 标题、输入框、两个按钮的Dialog
 */
public class TitleInputTwoBottonDialog extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    TextView mTitleView;

    @BindView(R.id.et_input_text)
    EditText mInputEditText;

    @BindView(R.id.tv_left_button)
    TextView mLeftButton;
    @BindView(R.id.tv_right_button)
    TextView mRightButton;

    private String title;
    private String inputHint;
    private String leftText;
    private String rightText;

    /**
     * A null listener means the button only dismisses the dialog.
     */
    private BaseDialogFragment.OnClickListener leftListener;
    private BaseDialogFragment.OnClickListener rightListener;

    public static TitleInputTwoBottonDialog newInstance(Bundle args) {
        TitleInputTwoBottonDialog dialogFragment = new TitleInputTwoBottonDialog();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialogfragment_title_input_two_button;
    }

    public void setRightListener(BaseDialogFragment.OnClickListener rightListener) {
        this.rightListener = rightListener;
    }

    @Override
    protected void initData() {
        // Set while reading data, before the dialog exists, because setStyle has no effect on a
        // dialog that has already been created.
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_with_windowSoftInputMode_style);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("extra_title");
            this.inputHint = args.getString("extra_input_hint");
            leftText = args.getString("extra_left_content");
            rightText = args.getString("extra_right_content");
        }
    }


    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
        findView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click the container itself receives closes the dialog, and no listener is
                // called.
                TitleInputTwoBottonDialog.this.dismissSafely();
            }
        });
        // Must follow ButterKnife.bind, since populateViews dereferences the bound fields.
        populateViews();
    }


    @Override
    public void onResume() {
        super.onResume();
        Looper.getMainLooper();
        // onResume runs on the main thread, so myQueue is the main queue. The handler fires only
        // when that queue has no pending messages, so the keyboard request waits until queued
        // work, such as showing the dialog, has been handled.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                KeyboardUtils.showKeyboard(activity, mInputEditText);
                // Returning false removes the handler after one run, so each resume asks for the
                // keyboard once.
                return false;
            }
        });
    }

    private void populateViews() {
        mTitleView.setText(title);
        mInputEditText.setHint(this.inputHint);
        mLeftButton.setText(leftText);
        mRightButton.setText(rightText);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = mInputEditText.getText().toString();
                // Empty input adds no tag. Typing "abc" tags the button with "abc", while typing
                // nothing leaves the tag as it was, which is null on a first press.
                if (!TextUtils.isEmpty(inputText)) {
                    v.setTag(R.id.data, inputText);
                }
                // The listener runs before dismissal so it can read the tag from the same view.
                if (rightListener != null) {
                    rightListener.onClick(v);
                }

                // Nothing is dismissed when getDialog returns null.
                if (getDialog() != null) {
                    TitleInputTwoBottonDialog.this.dismissSafely();
                }
            }
        });
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button follows the same tag, listener, dismiss order as the right one.
                String inputText = mInputEditText.getText().toString();
                if (!TextUtils.isEmpty(inputText)) {
                    v.setTag(R.id.data, inputText);
                }
                if (leftListener != null) {
                    leftListener.onClick(v);
                }

                if (getDialog() != null) {
                    TitleInputTwoBottonDialog.this.dismissSafely();
                }
            }
        });
    }
}

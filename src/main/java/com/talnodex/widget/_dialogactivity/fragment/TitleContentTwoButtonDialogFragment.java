/*
 * Shows a title, content and a left and right button, with texts from the title, content,
 * left_button_text and right_button_text keys. Each button calls its own TwoButtonListener method
 * if a listener is set, then closes the host through the inherited close listener. It backs events
 * 2 and 3. With event 3 the right button logs the user out and the left does nothing; with event 2
 * neither button does anything beyond closing.
 */
package com.talnodex.widget._dialogactivity.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget._dialogactivity.listener.DialogButtonListener;

/**
 * Desc：两个按钮的提示框（包含一个标题，一个内容显示，两个按钮）
 */
public class TitleContentTwoButtonDialogFragment extends BaseDialogFragment {
    private TextView titleView;
    private TextView contentView3;
    private TextView leftButton;
    private TextView rightButton;
    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;

    public static BaseDialogFragment newInstance(Bundle bundle) {
        TitleContentTwoButtonDialogFragment instance =
                new TitleContentTwoButtonDialogFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_activity_title_content_two_button;
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoTitle);
        if(arguments != null) {
            title = arguments.getString("title");
            content = arguments.getString("content");
            // Bundles from DialogBundleBuilder always hold both keys, defaulting to that builder's
            // two resource strings.
            leftButtonText = arguments.getString("left_button_text");
            rightButtonText = arguments.getString("right_button_text");
        }
    }

    @Override
    protected void bindViews(View contentView) {
        titleView = findView(R.id.tv_title);
        contentView3 = findView(R.id.tv_content);
        leftButton = findView(R.id.tv_left_button);
        rightButton = findView(R.id.tv_right_button);

        titleView.setText(title);
        contentView3.setText(content);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogButtonListener _listener = getDialogListener();
                // A null listener means no action; a listener that is not a TwoButtonListener
                // throws IllegalArgumentException from isValidListener.
                if(isValidListener(_listener)) {
                    TwoButtonListener listener = (TwoButtonListener)_listener;
                    listener.onLeftClick();
                }
                // Refers to the inherited DialogCloseListener, not the local TwoButtonListener,
                // whose scope ends with the if block.
                if(listener != null) {
                    listener.close();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogButtonListener _listener = getDialogListener();
                if(isValidListener(_listener)) {
                    TwoButtonListener listener = (TwoButtonListener)_listener;
                    // For event 3 this logs out and opens WelcomeActivity before the close below
                    // finishes the host.
                    listener.onRightClick();
                }

                // Both buttons close the host the same way, so neither can keep the dialog open.
                if(listener != null) {
                    listener.close();
                }
            }
        });
    }




    /**
     * 判定监听器是否合法
     * @param listener
     * @return 如果合法返回true，如果监听器为空，直接返回false，如果类型不符合，
     * 自动抛出IllegalArgumentException
     */
    private boolean isValidListener(DialogButtonListener listener) {
        boolean valid;
        if(listener == null) {
            valid = false;
        } else if(listener instanceof TwoButtonListener) {
            valid = true;
        } else {
            throw new IllegalArgumentException("error listener");
        }
        return valid;
    }

    public interface TwoButtonListener extends DialogButtonListener {
        void onLeftClick();
        void onRightClick();
    }
}

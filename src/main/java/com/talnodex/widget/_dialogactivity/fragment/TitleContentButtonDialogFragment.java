/*
 * Shows a title, a content text and one button, filled from the title, content and button_text
 * keys. A click runs the optional ButtonListener and then closes the host through the inherited
 * close listener. This is the fragment for events 1, 4, 5, 7 and 9.
 */
package com.talnodex.widget._dialogactivity.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget._dialogactivity.listener.DialogButtonListener;

/**
 * Desc：标题，内容，一个按钮的对话框
 */
public class TitleContentButtonDialogFragment extends BaseDialogFragment {
    private TextView titleView;
    private TextView contentView2;
    private TextView button;
    private String title;
    private String content;
    private String buttonText;


    public static BaseDialogFragment newInstance(Bundle arguments) {
        TitleContentButtonDialogFragment buttonDialogFragment = new TitleContentButtonDialogFragment();
        buttonDialogFragment.setArguments(arguments);
        return buttonDialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_title_content_button;
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoTitle);
        if(arguments != null) {
            title = arguments.getString("title");
            content = arguments.getString("content");
            buttonText = arguments.getString("button_text");

        }
    }

    @Override
    protected void bindViews(View contentView) {
        titleView = findView(R.id.tv_title);
        titleView.setText(title);
        contentView2 = findView(R.id.tv_content);
        contentView2.setText(content);
        button = findView(R.id.tv_button);
        button.setText(buttonText);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogButtonListener _listener = getDialogListener();
                // A null listener, as for an unknown event ID, skips the callback, but the host is
                // still closed.
                if(isValidListener(_listener)) {
                    ButtonListener listener = (ButtonListener)_listener;
                    // The callback runs before the close, so an action such as the event-5
                    // listener starting a new host happens while this host is still alive.
                    listener.onButtonClick();
                }
                // This is the inherited DialogCloseListener field, because the local
                // ButtonListener above is scoped to the if block. It is null once the fragment has
                // detached.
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
        } else if(listener instanceof ButtonListener) {
            valid = true;
        } else {
            // A non-null listener of another interface throws on click, so the event ID must map
            // to a ButtonListener in DialogListenerFactory.
            throw new IllegalArgumentException("error listener");
        }
        return valid;
    }

    public interface ButtonListener extends DialogButtonListener {
        void onButtonClick();
    }
}

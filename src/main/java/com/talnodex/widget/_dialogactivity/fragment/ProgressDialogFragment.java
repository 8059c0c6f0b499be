/*
 * Shows a message-only dialog while the listener's onAction runs on a worker thread from
 * ThreadPools, then closes the host on the main thread. It is the dialog for events 6 and 8, which
 * are opened as the next step after the event-5 and event-7 buttons.
 */
package com.talnodex.widget._dialogactivity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.talnodex.base.ThreadPools;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget._dialogactivity.listener.DialogButtonListener;

/**
 * Desc：进度条的对话框，同时执行后台操作
 */
public class ProgressDialogFragment extends BaseDialogFragment {
    private String message;
    private TextView messageView;

    public static ProgressDialogFragment newInstance(Bundle bundle) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_progress_dialog;
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        // parseArguments runs inside onCreate, so this style is set before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoTitle);
        if(arguments != null) {
            // The message comes from the title key; the builder's content and button texts are not
            // shown here.
            message = arguments.getString("title");
        }
    }

    @Override
    protected void bindViews(View contentView) {
        messageView = findView(R.id.tv_message);
        messageView.setText(message);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final DialogButtonListener _listener = getDialogListener();
        // Runs in onActivityCreated, after onAttach has set the close listener that both branches
        // use.
        if(isValidListener(_listener)) {
            final ProgressListener progressListener = (ProgressListener)_listener;
            // onAction runs on a pooled worker thread. close() is then posted to the main thread
            // once onAction returns, and is skipped if the host has detached meanwhile.
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    progressListener.onAction();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null) {
                                listener.close();
                            }
                        }
                    });
                }
            });
        } else {
            // With no listener there is no work, so the host is closed at once and the dialog
            // never stays up.
            listener.close();
        }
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
        } else if(listener instanceof ProgressListener) {
            valid = true;
        } else {
            // A listener of any other type, such as a one-button listener, throws here inside
            // onActivityCreated instead of being ignored.
            throw new IllegalArgumentException("error listener");
        }
        return valid;
    }

    public interface ProgressListener extends DialogButtonListener {
        void onAction();
    }
}

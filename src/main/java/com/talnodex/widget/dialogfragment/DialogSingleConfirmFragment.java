/*
 * Shows a message dialog with an optional title and a single confirm button. newInstance stores
 * the title, message and button label in the arguments, and onCreate reads them back. onCreateView
 * fills the layout, and onViewCreated attaches the button's click handler. A click calls the
 * DialogListener passed to setCallback, if any, then dismisses. onStart only delegates to the
 * superclass.
 */
package com.talnodex.widget.dialogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialogfragment.listener.DialogListener;

public class DialogSingleConfirmFragment extends DialogFragment {
    private static final String PARAM_TITLE = "PARAM_TITLE";
    private static final String PARAM_CONTENT = "PARAM_CONTENT";
    private static final String PARAM_CONFIRM = "PARAM_CONFIRM";

    private String title;
    private String content;
    private String confirmText;

    private DialogListener callback;
    private Button confirmButton;

    public static DialogSingleConfirmFragment newInstance(String title, String content, String confirmText) {
        DialogSingleConfirmFragment fragment = new DialogSingleConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TITLE, title);
        bundle.putString(PARAM_CONTENT, content);
        bundle.putString(PARAM_CONFIRM, confirmText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The plain getString calls have no defaults, so a missing or null value stays null.
            title = getArguments().getString(PARAM_TITLE);
            content = getArguments().getString(PARAM_CONTENT);
            confirmText = getArguments().getString(PARAM_CONFIRM);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_single_confirm, container, false);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
        confirmButton = (Button) v.findViewById(R.id.btnDetermin);

        // A null title hides the title view. A null message or label is still passed to setText,
        // which shows empty text.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvMessage.setText(content);
        confirmButton.setText(confirmText);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is attached here, after onCreateView has assigned confirmButton.
        // dismissAllowingStateLoss lets a click after the host saved its state close the dialog
        // without throwing.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onConfirm();
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setCallback(DialogListener callback) {
        this.callback = callback;
    }
}

/*
 * Shows a message dialog with a single confirm button, like the short variant, but for long text.
 * The message is a CharSequence, so styled text can be passed, and it scrolls inside its own view.
 * newInstance stores the title, message and label, and onCreate reads them back. onCreateView
 * builds the view, and onViewCreated wires the button. A click notifies the DialogListener from
 * setCallback, if any, and dismisses.
 */
package com.talnodex.widget.dialogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialogfragment.listener.DialogListener;

public class DialogSingleConfirmLongContentFragment extends DialogFragment {
    private static final String PARAM_TITLE = "PARAM_TITLE";
    private static final String PARAM_CONTENT = "PARAM_CONTENT";
    private static final String PARAM_CONFIRM = "PARAM_CONFIRM";

    private String title;
    private CharSequence content;
    private String confirmText;

    private DialogListener callback;
    private Button confirmButton;

    public static DialogSingleConfirmLongContentFragment newInstance(String title, CharSequence content, String confirmText) {
        DialogSingleConfirmLongContentFragment fragment = new DialogSingleConfirmLongContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TITLE, title);
        // putCharSequence is used for the message, in place of putString, so that a Spanned value
        // keeps its type on the way through the arguments.
        bundle.putCharSequence(PARAM_CONTENT, content);
        bundle.putString(PARAM_CONFIRM, confirmText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(PARAM_TITLE);
            content = getArguments().getCharSequence(PARAM_CONTENT);
            confirmText = getArguments().getString(PARAM_CONFIRM);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is already non-null when onCreateView runs. Inflating against the window's
        // content view, without attaching, gives the layout root its layout params from that
        // parent.
        View v = inflater.inflate(R.layout.dialog_single_confirm_long_content,
                (ViewGroup)getDialog().getWindow().findViewById(android.R.id.content),
                false);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
        // ScrollingMovementMethod lets the message scroll inside the TextView once it is taller
        // than the view. The button stays in place instead of being pushed off screen.
        tvMessage.setMovementMethod(new ScrollingMovementMethod());
        confirmButton = (Button) v.findViewById(R.id.btnDetermin);

        // A null title hides the title view. A null message or label shows as empty text.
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
        // The handler is attached after onCreateView has assigned confirmButton. The callback runs
        // before the dialog is dismissed.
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
